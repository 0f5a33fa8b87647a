/*
 * Runnable that redraws a WordListAdapter once words are loaded, so it belongs on the main thread.
 */
package app.adapter;

/** Shows a newly loaded page of words. */
class WordsLoadedCallback implements Runnable {
    final WordListAdapter adapter;

    WordsLoadedCallback(WordListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
