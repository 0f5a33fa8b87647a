/*
 * Turns a text into a list of its distinct dictionary words. queryItems splits the text into
 * letter runs, looks each new word up in the words table and sorts the hits by sortIndex.
 * setParagraph or setWords change the text, and reload, run on a worker thread by BaseWordAdapter,
 * rebuilds the list. The favourite and delete actions read the entry at a row's position and write
 * to the database; only deleteItem also changes the list.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import database.DatabaseHelper;
import listener.AdapterChangeListener;
import model.WordEntry;
import model.WordListItem;

/**
 * The words of a text (shared to the app or copied), each once and with its meaning, for those
 * the dictionary holds. Sort options: initial order, word asc/desc, length asc/desc. In history
 * mode (the word game's list) each row has buttons to add the word to the favourites, remove it
 * from them and delete it; they call the activity's handlers with the row's position as tag.
 */
public class ParagraphWordList extends BaseWordAdapter {
    final DatabaseHelper database;
    String paragraph;
    boolean historyMode;

    public ParagraphWordList(Context context, Handler handler) {
        super(context, handler);
        database = Util.getDatabaseHelper(context);
    }

    public ParagraphWordList(Context context, Handler handler, String paragraph, RecyclerView recyclerView, final AdapterChangeListener listener) {
        this(context, handler);
        this.paragraph = paragraph;
        // Only whole-list changes reach the listener; deleteItem and clear use
        // notifyDataSetChanged, so the listener hears them too.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listener.onChanged();
            }
        });
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    /**
     * The row layout is chosen when views are created, so set this before the list is shown; rows
     * that already exist keep their layout.
     */
    public void setHistoryMode(boolean historyMode) {
        this.historyMode = historyMode;
    }

    /** Shows these words, with their meanings, in their order. */
    public void setWords(List<String> words) {
        // The words are joined with spaces and split again by queryItems, so they are still
        // deduplicated and looked up.
        paragraph = String.join(" ", words);
        reload();
    }

    public void clear() {
        // Empties only the shown list. paragraph is kept, so the next reload brings the words
        // back.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public WordEntry addToFavorite(int position) {
        WordEntry entry = getItem(position);
        Util.saveWord(entry.getWord(), entry.getMeaning(), database, context);
        return entry;
    }

    /** Null when no word is at the position. */
    public WordEntry removeFromFavorite(int position) {
        WordEntry entry = getItem(position);
        // Deletes every favorite row with that word.
        if (entry != null) database.delete("favorite", "word=?", new String[]{entry.getWord()});
        return entry;
    }

    /** Takes the word off the list and out of the history. */
    public void deleteItem(int position) {
        WordEntry entry = getItem(position);
        if (entry == null) return;
        Util.deleteWord(entry.getWord(), database);
        // Removes the row without a reload; getItem has already checked that the position is in
        // range.
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected List<WordEntry> queryItems() {
        List<WordEntry> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Splitting on runs of non-letters turns "The cat, the dog!" into The, cat, the and dog. A
        // text that starts with a non-letter gives an empty first piece, which the next line
        // skips.
        for (String word : paragraph == null ? new String[0] : paragraph.split("\\P{L}+")) {
            // seen holds lowercase forms, so the second "the" is skipped and the first spelling is
            // the one looked up.
            if (word.isEmpty() || !seen.add(word.toLowerCase())) continue;
            // collate nocase matches regardless of case, and the row's own spelling and meaning
            // are shown; words not in the table are left out.
            Cursor c = database.rawQuery("select word, meaning from words where word = ? collate nocase", word);
            if (c.moveToFirst()) list.add(new WordListItem(c.getString(0), c.getString(1)));
            c.close();
        }
        // Index 0 keeps the text order. For 1 to 4, the index picks the key (1 and 2 compare
        // words, 3 and 4 compare lengths) and its parity picks the direction. For example, 2
        // compares words and, being even, negates the result, which gives word desc.
        if (sortIndex > 0) Collections.sort(list, new Comparator<WordEntry>() {
            @Override
            public int compare(WordEntry a, WordEntry b) {
                int order = sortIndex < 3 ? a.getWord().compareToIgnoreCase(b.getWord()) : a.getWord().length() - b.getWord().length();
                return sortIndex % 2 == 1 ? order : -order;
            }
        });
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionViewHolder(LayoutInflater.from(context).inflate(historyMode ? R.layout.game_word_row : R.layout.word_row, parent, false), onItemClickListener, onItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SessionViewHolder holder = (SessionViewHolder) viewHolder;
        holder.itemView.setTag(position);
        holder.word.setText(items.get(position).getWord());
        holder.meaning.setText(items.get(position).getMeaning());
        holder.applyTextSizes();
        // Only history mode tags the three buttons, which game_word_row must hold; their handlers
        // read the position from these tags.
        if (historyMode)
            for (int id : new int[]{R.id.add_favorite, R.id.remove_favorite, R.id.delete})
                holder.itemView.findViewById(id).setTag(position);
    }
}
