/*
 * Shows one page of 50 words from WordTable.entries below a header row, so adapter position p
 * holds words[p - 1]. loadPage builds the page's WordItem objects on the calling thread and posts
 * WordsLoadedCallback. A background thread then fills each item's translation and definition from
 * the database and posts DetailsLoadedCallback. The click and long-click listeners are handed to
 * word holders when they are created, so they need to be set before the list first lays out.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.utility.WordTable;
import inflater.ViewInflater;
import model.WordEntry;
import model.WordItem;
import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<WordEntry> words;
    Context context;

    Handler handler;
    AdapterCallbacks callbacks;
    DatabaseHelper database;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public WordListAdapter(Context context, Handler handler, DatabaseHelper database, AdapterCallbacks callbacks,
                           AutoCompleteTextView autoCompleteTextView, WordAutoCompleteAdapter wordAutoCompleteAdapter) {
        super();

        try {
            this.context = context;
            this.handler = handler;
            this.callbacks = callbacks;
            this.database = database;
            words = new ArrayList<>();

            DisplaySettings displaySettings = DisplaySettings.getInstance(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // One extra row for the header, so an empty page still has a count of 1.
        return words.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WordViewHolder) {
            // Position 3 shows words[2]; the tag stores that word index, not the adapter position.
            int itemPosition = position - 1;
            WordViewHolder wordViewHolder = (WordViewHolder) holder;
            WordItem wordItem = (WordItem) words.get(itemPosition);
            wordViewHolder.itemView.setTag(Integer.valueOf(itemPosition));
            if (wordItem != null) {
                wordViewHolder.word.setText(wordItem.getWord());
                wordViewHolder.engMeaning.setText(wordItem.getEngMeaning());
                wordViewHolder.meaning.setText(wordItem.getMeaning());
                wordViewHolder.details.setText(wordItem.getDetail());

            }
        } else if (holder instanceof HeaderViewHolder) {

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // View types come from getItemViewType: 0 for the header and 1 for a word.
        if (viewType == 1) {

            v = ViewInflater.inflate(parent, R.layout.item_gre_word, parent, false);

            vh = new WordViewHolder(v, clickListener, longClickListener);
        } else if (viewType == 0) {

            v = ViewInflater.inflate(parent, R.layout.view_header_placeholder, parent, false);

            vh = new HeaderViewHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return vh;
    }

    /**
     * Page n covers table rows n * 50 to n * 50 + 49, so page 2 is rows 100 to 149. The loop stops
     * at the end of the table, so a last short page has fewer items and a page past the end is
     * empty.
     */
    public void loadPage(int page) {
        if(words!= null){
            words = new ArrayList<>();
        }
        for (int row = page * 50; row < (page * 50) + 50; row++) {
            if (row >= WordTable.entries.length) {
                break;
            }
            WordItem item = new WordItem(WordTable.entries[row][0]);

            // Only columns 1 to 4 are checked and numeric ones are skipped; a row whose four
            // columns all parse as numbers gets no example.
            for (int column = 1; column < 5; column++) {
                try {
                    Integer.parseInt(WordTable.entries[row][column]);
                } catch (NumberFormatException e) {
                    // the first non-numeric column holds the example
                    item.setExample(WordTable.entries[row][column]);
                    break;
                }
            }
            words.add(item);
        }

        // Posted before any translation is looked up, so rows first appear with just the word and
        // example.
        handler.post(new WordsLoadedCallback(this));

        // Fills translation and definition on the same WordItem objects the adapter is showing,
        // then posts a second callback so the rows can be redrawn. A later page gets a new list.
        final List<WordEntry> pageWords = words;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pageWords.size(); i++) {
                    WordItem wordModel = (WordItem) pageWords.get(i);
                    // A null entry ends the loop and the thread without posting
                    // DetailsLoadedCallback.
                    if (wordModel == null) {
                        return;
                    }
                    // Two lookups per word; a null result leaves that field as it was.
                    String translation = Util.getTranslation(wordModel.getWord(), database);
                    if (translation != null) {
                        wordModel.setTranslation(translation);
                    }
                    String definition = Util.getDefinition(wordModel.getWord(), database);
                    if (definition != null) {
                        wordModel.setDefinition(definition);
                    }
                }

                handler.post(new DetailsLoadedCallback(WordListAdapter.this));
            }
        }).start();
    }

    /**
     * Takes an adapter position; position 0 is the header and gives index -1, which throws.
     */
    public WordEntry getWord(int position) {
        return words.get(position - 1);
    }

    /**
     * Read only when a word holder is created; holders made earlier keep the listener they got.
     */
    public void setClickListener(View.OnClickListener recyclerViewClickListener) {
        clickListener = recyclerViewClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a word row.
        boolean isPositionHeader = position == 0;
        if (isPositionHeader) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Attaches both listeners to the whole row; the row's tag, set in onBindViewHolder, tells the
     * listener which word was hit.
     */
    static class WordViewHolder extends RecyclerView.ViewHolder {
        TextView word;
        TextView engMeaning, meaning, details;

        WordViewHolder(View itemView, View.OnClickListener clicklistener, View.OnLongClickListener longClickListener) {
            super(itemView);
            itemView.setOnClickListener(clicklistener);

            itemView.setOnLongClickListener(longClickListener);

            word= itemView.findViewById(R.id.word);
            engMeaning = itemView.findViewById(R.id.eng_meaning);
            meaning = itemView.findViewById(R.id.meaning);
            details = itemView.findViewById(R.id.details);

        }
    }
    /**
     * Holds the placeholder view at position 0; binding leaves it unchanged.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
