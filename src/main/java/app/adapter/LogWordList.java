/*
 * Lists the wn_word_of_day table through RefreshableWordList, using the caller's handler to post
 * loads.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import model.WordOfTheDayEntry;

/** The words of the day the app has shown. */
public class LogWordList extends RefreshableWordList {

    public LogWordList(Context context, Handler handler, RecyclerView recyclerView) {
        super(context, handler, recyclerView);
    }

    @Override
    public String getTableName() {
        return "wn_word_of_day";
    }

    /** Shows a new word of the day at the top of the list at once. */
    public void addEntry(WordOfTheDayEntry entry) {
        // Placed at index 0 to match the default ins_time desc order. The list is not reloaded, so
        // the entry is not checked against the current filter or sort.
        items.add(0, entry);
        notifyItemInserted(0);
    }
}
