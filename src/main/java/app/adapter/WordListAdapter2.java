/*
 * Loads one word list from the words table twice, once ordered by word and once by meaning, both
 * ignoring case. It serves one of the two to a RecyclerView behind an empty header row. load runs
 * off the main thread and sets ready once both lists are in. setEnglishMode and clear swap back to
 * the full list of the chosen side, while applySearch replaces the shown list with a fresh
 * filtered query. The shown order drives indexOfPrefix and the highlight, but the letter lists
 * always come from the two full lists, so a search never changes them.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;
import model.WordEntry;

/**
 * The dictionary's words (all, or those of a filter), sorted by the English word or by the
 * meaning, with the first letters of each side for the letter index. Position 0 is an empty
 * header row, so word i is at position i + 1 and its row carries i as its tag.
 */
public class WordListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    final DatabaseHelper database;
    final String filter;
    final View.OnClickListener clickListener;
    final View.OnLongClickListener longClickListener;
    List<WordEntry> englishWords = new ArrayList<>();
    List<WordEntry> meaningWords = new ArrayList<>();
    /**
     * words starts as the same list object as englishWords. load and clear point it back at one of
     * the full lists, and applySearch points it at a separate query result.
     */
    List<WordEntry> words = englishWords;
    boolean englishMode = true;
    /**
     * volatile so the main thread sees writes made by the loading thread. busy is true only while
     * load runs, and ready stays true once any load has finished.
     */
    volatile boolean busy;
    volatile boolean ready;
    String lastQuery;
    /**
     * Holds a word index, not a list position, whose row gets the tab_selected background. -1
     * lights no row.
     */
    int highlighted = -1;

    /** filter: an SQL condition on the words table, or null for all words. */
    public WordListAdapter2(Context context, DatabaseHelper database, String filter,
                            View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.database = database;
        this.filter = filter;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /** Reads the words; runs off the main thread. */
    public void load() {
        busy = true;
        englishWords = query(filter, "word");
        meaningWords = query(filter, "meaning");
        // Needed because the two assignments above create new lists: without this line, words
        // would still point at the old, empty list.
        words = englishMode ? englishWords : meaningWords;
        ready = true;
        busy = false;
    }

    /**
     * Builds "select word, meaning from words [where cond] order by field collate nocase". For
     * example, where null with order "word" gives every row sorted by word, ignoring case. Each
     * row becomes a WordEntry of column 0 and column 1, and the cursor is closed once read.
     */
    List<WordEntry> query(String where, String order) {
        List<WordEntry> list = new ArrayList<>();
        Cursor c = database.rawQuery("select word, meaning from words" + (where == null ? "" : " where " + where)
                + " order by " + order + " collate nocase");
        while (c.moveToNext()) list.add(new WordEntry(c.getString(0), c.getString(1)));
        c.close();
        return list;
    }

    /**
     * Returns the side that the current list is sorted on, so the prefix search below compares
     * against the same column as the SQL order.
     */
    String key(WordEntry entry) {
        return englishMode ? entry.getEnglish() : entry.getBangla();
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnglishMode() {
        return englishMode;
    }

    /** Sorts the list by the English words or by the meanings. */
    public void setEnglishMode(boolean english) {
        // Returning early means choosing the side already shown keeps any search result and skips
        // a redraw.
        if (english == englishMode) return;
        englishMode = english;
        clear();
    }

    /** Shows all the words again, in the order of the current side. */
    public void clear() {
        // Drops any search result by pointing back at the full list of the current side.
        words = englishMode ? englishWords : meaningWords;
        resetSearch();
        notifyDataSetChanged();
    }

    public void resetSearch() {
        lastQuery = null;
        highlighted = -1;
    }

    public List<String> getEnglishLetters() {
        return letters(englishWords, true);
    }

    public List<String> getBanglaLetters() {
        return letters(meaningWords, false);
    }

    /**
     * Walks the list in its sorted order and keeps the upper-cased first character of each
     * non-empty text, once each. For example, apple, Ant, bee gives A, B. Because it follows the
     * list order, the index letters come out in the same order as the words.
     */
    static List<String> letters(List<WordEntry> list, boolean english) {
        List<String> letters = new ArrayList<>();
        for (WordEntry entry : list) {
            String text = english ? entry.getEnglish() : entry.getBangla();
            String letter = text.isEmpty() ? "" : text.substring(0, 1).toUpperCase();
            if (!letter.isEmpty() && !letters.contains(letter)) letters.add(letter);
        }
        return letters;
    }

    /** The index of the first word at or after the prefix in the current order. */
    public int indexOfPrefix(String prefix) {
        // Linear scan with compareToIgnoreCase. With ant, bee, cat and prefix "b", it returns 1
        // because "bee" is the first word not below "b". With prefix "z", every word sorts before
        // it, so it returns the last index, 2. An empty list gives -1.
        for (int i = 0; i < words.size(); i++)
            if (key(words.get(i)).compareToIgnoreCase(prefix) >= 0) return i;
        return words.size() - 1;
    }

    /** Lights the word after the index: the letter index passes the word before its first word. */
    public void setHighlighted(int index, boolean on) {
        // Turning off clears only if the same word is still lit, so an off for an older index
        // doesn't clear a newer highlight. For example, setHighlighted(4, true) lights word 5,
        // which sits at list position 6.
        if (on) highlighted = index + 1;
        else if (highlighted == index + 1) highlighted = -1;
    }

    public String getLastQuery() {
        return lastQuery;
    }

    public void setCurrentQuery(String query) {
        lastQuery = query;
    }

    /**
     * Runs the given SQL and reads the first column of the first row. A result with no rows counts
     * as 0.
     */
    public int countWords(String sql) {
        Cursor c = database.rawQuery(sql);
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /** Shows only the words whose English word (or meaning) is like the quoted pattern. */
    public void applySearch(String query, boolean isEnglish) {
        // Sets the side directly, without clear, so the field searched, the sort order and later
        // key() calls all follow the searched side.
        englishMode = isEnglish;
        String field = isEnglish ? "word" : "meaning";
        // The pattern goes into the SQL as given, so callers pass it already quoted. For example,
        // filter speciality='1' with an English search 'ab%' gives "speciality='1' and word like
        // 'ab%'" ordered by word.
        words = query((filter == null ? "" : filter + " and ") + field + " like " + query, field);
        resetSearch();
        notifyDataSetChanged();
    }

    /** The word at a list position (the header is position 0); null past the ends. */
    public WordEntry getWordAt(int position) {
        // Position 1 gives word 0. Position 0 (the header) and positions above words.size() give
        // null.
        return position > 0 && position <= words.size() ? words.get(position - 1) : null;
    }

    public int getCount() {
        return words.size();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header at position 0.
        return words.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is a bare empty View. ViewHolder is abstract, so an empty anonymous subclass
        // wraps it.
        if (viewType == 0) return new RecyclerView.ViewHolder(new View(context)) {
        };
        return new SessionViewHolder(LayoutInflater.from(context).inflate(R.layout.word_row, parent, false), clickListener, longClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 0) return;
        SessionViewHolder holder = (SessionViewHolder) viewHolder;
        // The tag is the word index, not the list position, so the click listeners can find the
        // word without subtracting the header.
        holder.itemView.setTag(position - 1);
        // Color 0 (transparent) for unlit rows clears a highlight left on a recycled row.
        holder.itemView.setBackgroundColor(position - 1 == highlighted ? ContextCompat.getColor(context, R.color.tab_selected) : 0);
        holder.word.setText(words.get(position - 1).getEnglish());
        holder.meaning.setText(words.get(position - 1).getBangla());
        holder.applyTextSizes();
    }
}
