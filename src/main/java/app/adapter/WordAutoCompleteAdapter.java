/*
 * Feeds the suggestion drop-down of a search box from the words table. The Filter's
 * performFiltering runs findWords on the filter's worker thread, and publishResults swaps in the
 * suggestions list on the main thread. getCount and getItem read that list instead of
 * ArrayAdapter's own storage.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import database.DatabaseHelper;

/**
 * The word suggestions of a search box: the dictionary's words that match the typed text by the
 * suggestion type (b12: -1 none, 0 starts with, 1 contains, 2 sounds like), at most (K28+1)*5.
 */
public class WordAutoCompleteAdapter extends ArrayAdapter<String> {
    final DatabaseHelper database;
    List<String> suggestions = new ArrayList<>();

    public WordAutoCompleteAdapter(Context context, DatabaseHelper database) {
        super(context, android.R.layout.simple_dropdown_item_1line);
        this.database = database;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                // Null text is treated as empty, and surrounding spaces are dropped.
                List<String> words = findWords(text == null ? "" : text.toString().trim());
                results.values = words;
                results.count = words.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                suggestions = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /** Runs off the main thread. */
    List<String> findWords(String text) {
        List<String> words = new ArrayList<>();
        int type = AppPrefs.getInt(getContext(), "b12", AppConstants.defaultSuggestionType);
        // A K28 of 0 gives 5 suggestions, and a K28 of 2 gives 15.
        int limit = (AppPrefs.getInt(getContext(), "K28", 0) + 1) * 5;
        // With no suggestion type or with empty text, no query runs at all.
        if (type < 0 || text.isEmpty()) return words;
        String sound = soundCode(text);
        // Type 2 matches every word, which the loop then filters by sound code in word order until
        // the limit is reached.
        Cursor c = database.rawQuery("select word from words where word like ? order by word collate nocase",
                type == 0 ? text + "%" : type == 1 ? "%" + text + "%" : "%");
        while (words.size() < limit && c.moveToNext())
            if (type != 2 || soundCode(c.getString(0)).equals(sound)) words.add(c.getString(0));
        c.close();
        return words;
    }

    /** Soundex: the first letter, then the digits of the next consonant sounds, four in all. */
    static String soundCode(String word) {
        String digits = "01230120022455012623010202";
        // Only A to Z remain, so digits and accented letters are dropped; a word with none of
        // these letters gives "", which any two such words share.
        String letters = word.toUpperCase().replaceAll("[^A-Z]", "");
        if (letters.isEmpty()) return "";
        StringBuilder code = new StringBuilder().append(letters.charAt(0));
        // last starts at the first letter's digit, so a second letter with the same digit is not
        // written.
        char last = digits.charAt(letters.charAt(0) - 'A');
        for (int i = 1; i < letters.length() && code.length() < 4; i++) {
            char digit = digits.charAt(letters.charAt(i) - 'A');
            // A '0' digit is never written but still resets last, so equal digits on either side
            // of it are both written. The loop stops at four characters, and shorter codes are
            // then padded with zeros to four.
            if (digit != '0' && digit != last) code.append(digit);
            // H and W do not part two letters of the same sound
            if (letters.charAt(i) != 'H' && letters.charAt(i) != 'W') last = digit;
        }
        while (code.length() < 4) code.append('0');
        return code.toString();
    }
}
