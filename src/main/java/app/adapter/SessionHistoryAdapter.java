/*
 * Lists word history from the wn_history_new table and lets the user narrow it to one session from
 * the bsession table. Session labels and ids are loaded off the main thread and swapped in as
 * whole lists. selectSession turns a picked label into an index into sessionIds, and applyFilter
 * adds the matching session_id condition when the query is rebuilt. Deleting a word or clearing
 * all history runs on a worker thread, posts the list change through the handler, and then reloads
 * the session counts. Gloss visibility and the display count are kept in AppPrefs.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;
import model.WordEntry;
import model.WordOfTheDayEntry;

import java.util.ArrayList;
import java.util.List;

public class SessionHistoryAdapter extends RefreshableWordList {
    /**
     * Volatile because loadSessions assigns new lists from a worker thread while getSessionNames
     * and applyFilter read them on another. This list has one more entry than sessionIds.
     */
    volatile List<String> sessionNames = new ArrayList<>();
    volatile List<Integer> sessionIds = new ArrayList<>();
    /**
     * Index into sessionIds, not into sessionNames; -1 stands for All Sessions.
     */
    int selectedSession = -1;

    public SessionHistoryAdapter(Context context, Handler mainThread, RecyclerView recyclerView) {
        super(context, mainThread, recyclerView);
        refreshSessions();
    }

    /**
     * Builds sessionIds and sessionNames in step, then puts "All Sessions" at index 0 of the names
     * only. As a result, names[i + 1] labels ids[i]. The total is the sum of the per-session
     * counts: sessions with 3 and 5 rows give "All Sessions (8)". Both lists are built apart and
     * then replace the shown ones, which stay empty until the first load.
     */
    static void loadSessions(SessionHistoryAdapter sessionHistoryAdapter) {
        // With no database, both lists keep their previous values.
        if (sessionHistoryAdapter.database != null) {
            int historyCount = 0;
            List<String> sessionNames = new ArrayList<>();
            List<Integer> sessionIds = new ArrayList<>();
            Cursor cursor = sessionHistoryAdapter.database.rawQuery("SELECT * from bsession");
            // A missing or empty cursor leaves both lists empty, so only "All Sessions (0)" is
            // offered.
            if (cursor != null && cursor.moveToFirst()) {
                int wordIndex = cursor.getColumnIndex("word");
                int idIndex = cursor.getColumnIndex("_id");
                do {
                    int id = cursor.getInt(idIndex);
                    // One count query per session, filtered by that session's id.
                    int count = Util.countRows(sessionHistoryAdapter.database, "wn_history_new", " where session_id=" + id);
                    historyCount += count;
                    sessionIds.add(id);
                    sessionNames.add(cursor.getString(wordIndex) + " (" + count + ")");
                } while (cursor.moveToNext());
            }
            sessionNames.add(0, "All Sessions (" + historyCount + ")");
            if (cursor != null) {
                cursor.close();
            }
            sessionHistoryAdapter.sessionIds = sessionIds;
            sessionHistoryAdapter.sessionNames = sessionNames;
        }
    }

    private void refreshSessions() {
        // Runs asynchronously; getSessionNames offers no entry until this first load ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadSessions(SessionHistoryAdapter.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The position is captured at click time and read here on the worker thread.
                final WordEntry entry = getItem(position);
                if (entry == null) {
                    return;
                }
                try {
                    Util.deleteWord(entry.getWord(), database);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The row removal is posted to the handler, and then the session counts are
                // reloaded on this thread so the labels show one fewer row.
                handler.post(new HistoryWordDeletedCallback(SessionHistoryAdapter.this, position));
                loadSessions(SessionHistoryAdapter.this);
            }
        }).start();
    }

    @Override
    public void clearHistory() {
        // Paging restarts from the first row once the table is emptied.
        offset = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No where clause is given, so rows of every session are removed, not just the
                    // selected one.
                    database.delete("wn_history_new", null, null);
                } catch (SQLiteReadOnlyDatabaseException e) {
                    e.printStackTrace();
                    // On a read-only database the shown list and counts are left unchanged.
                    Util.showToast(context, "There is an error, Please close " + context.getString(R.string.app_name) + " using device back button and re-open", Toast.LENGTH_LONG);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler's thread, so the list is emptied and redrawn there;
                        // refreshSessions then starts a reload so the labels show the new counts.
                        items.clear();
                        SessionHistoryAdapter.this.notifyDataSetChanged();
                        refreshSessions();
                    }
                });
            }
        }).start();
    }

    @Override
    protected boolean isGlossEnabled() {
        // Defaults to true when the key was never written; setGlossEnabled writes the same key.
        return AppPrefs.getBoolean(context, "k72", true);
    }

    @Override
    public int getDisplayCount() {
        // Defaults to 3 when unset; setDisplayCount writes the same key.
        return AppPrefs.getInt(context, "b22", 3);
    }

    @Override
    protected SessionViewHolder createViewHolder(View v,
                                                 View.OnClickListener clickListener,
                                                 View.OnLongClickListener longClickListener,
                                                 View.OnClickListener glossClickListener) {
        return new SessionRowViewHolder(context, v, clickListener, longClickListener, glossClickListener);
    }

    @Override
    protected void bindViewHolder(SessionViewHolder holder, int position) {
        SessionRowViewHolder viewHolder = (SessionRowViewHolder) holder;
        final WordOfTheDayEntry entry = (WordOfTheDayEntry) getItem(position);
        // Each bind sets visibility both ways, so a recycled row never keeps the state of the row
        // it showed before.
        if (showCount) {
            viewHolder.countText.setVisibility(View.VISIBLE);
            viewHolder.countText.setText(Util.formatHistoryDetail(context, entry.getDetail()));
        } else {
            viewHolder.countText.setVisibility(View.GONE);
        }
        if (showDetails) {
            // Position tags go on the session, delete and select views, and the entry itself goes
            // on the row and gloss views, so the shared listeners passed to createViewHolder can
            // find what was tapped.
            viewHolder.sessionView.setTag(position);
            viewHolder.deleteView.setTag(position);
            viewHolder.selectView.setTag(position);
            viewHolder.rowView.setTag(entry);
            viewHolder.glossView.setTag(entry);
            viewHolder.glossContainer.setVisibility(View.VISIBLE);
            bindRow(position, entry, viewHolder.selectView, viewHolder.deleteView);
            return;
        }
        viewHolder.glossContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setGlossEnabled(boolean enabled) {
        AppPrefs.putBoolean(context, "k72", enabled);
    }

    @Override
    protected void setDisplayCount(int count) {
        AppPrefs.putInt(context, "b22", count);
    }

    @Override
    protected void applyFilter(long startTime, long endTime) {
        super.applyFilter(startTime, endTime);
        if (selectedSession != -1) {
            try {
                // A selectedSession of 2 reads sessionIds[2], the session labelled at
                // sessionNames[3].
                String sessionId = String.valueOf(sessionIds.get(selectedSession));
                // Appends to the clause built by super.applyFilter, so it must run after that
                // call. If the lookup throws, the clause stays unfiltered and "All Sessions" is
                // selected.
                whereClause = whereClause + " and session_id=" + sessionId;
            } catch (Exception e) {
                e.printStackTrace();
                selectedSession = -1;
            }
        }
    }

    public CharSequence[] getSessionNames() {
        // Copies the current list into an array; before the first load finishes it is empty.
        return sessionNames.toArray(new CharSequence[sessionNames.size()]);
    }

    /**
     * Returns the sessionIds index; add 1 to get the matching position in getSessionNames.
     */
    public int getSelectedSession() {
        return selectedSession;
    }

    public void selectSession(int index) {
        // index 0 of the session list is the "All Sessions" entry
        selectedSession = index - 1;
        // Example: index 3 selects sessionIds[2]; updateQuery and refreshView then rebuild and
        // redraw the list.
        updateQuery();
        refreshView();
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.history_row;
    }

    @Override
    public String getTableName() {
        return "wn_history_new";
    }
}
