/*
 * A Runnable that redraws every row of the given WordListAdapter; because it notifies the adapter,
 * it has to run on the main thread.
 */
package app.adapter;

/** Redraws the words once their translations and definitions are filled in. */
class DetailsLoadedCallback implements Runnable {
    final WordListAdapter adapter;

    DetailsLoadedCallback(WordListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
