/*
 * Lists the favorite table with RefreshableWordList's time filter and sort. Loaded results are
 * posted through a handler on the main looper, so reloads update the views there.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;

/** The user's favourite words. */
public class FavoriteWordList extends RefreshableWordList {

    public FavoriteWordList(Context context, DatabaseHelper database, RecyclerView recyclerView) {
        super(context, new Handler(Looper.getMainLooper()), recyclerView);
        // Replaces the helper the superclass fetched; no query runs before initialize, so every
        // load uses this one.
        this.database = database;
    }

    @Override
    public String getTableName() {
        return "favorite";
    }
}
