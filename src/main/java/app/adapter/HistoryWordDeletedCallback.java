package app.adapter;

/** Removes a deleted history word from the list once the database delete is done. */
class HistoryWordDeletedCallback implements Runnable {
    final SessionHistoryAdapter adapter;
    final int position;

    HistoryWordDeletedCallback(SessionHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        if (position >= adapter.items.size()) return;
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.items.size() - position);
    }
}
