/*
 * Drops from a SessionHistoryAdapter's list every row whose word equals the word at the captured
 * position, then redraws the whole list.
 */
package app.adapter;

/** Removes a deleted history word's rows from the list once the database delete is done. */
class HistoryWordDeletedCallback implements Runnable {
    final SessionHistoryAdapter adapter;
    final int position;

    HistoryWordDeletedCallback(SessionHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /** The database lost every row of the word, so the list drops them all. */
    @Override
    public void run() {
        // A position past the end, as after the list has shrunk, does nothing.
        if (position >= adapter.items.size()) return;
        String word = adapter.items.get(position).getWord();
        // Walking backward keeps the unvisited indices valid as rows are removed: for words [a, b,
        // a] and position 0, index 2 and then index 0 are removed, leaving [b].
        for (int i = adapter.items.size() - 1; i >= 0; i--)
            if (adapter.items.get(i).getWord().equals(word)) adapter.items.remove(i);
        adapter.notifyDataSetChanged();
    }
}
