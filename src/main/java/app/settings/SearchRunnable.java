/*
 * Finds the word's index off the main thread, then posts the scroll to the fragment's handler. The
 * index is shifted by one because list position 0 is the adapter's header row. For example, word 4
 * scrolls to position 5, with offset pixels between it and the top. An empty list gives index -1,
 * which becomes the header.
 */
package app.settings;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Finds a word in a word list off the main thread, then scrolls the list to it. */
class SearchRunnable implements Runnable {
    final BaseWordListFragment fragment;
    final String word;
    final int offset;

    SearchRunnable(BaseWordListFragment fragment, String word, int offset) {
        this.fragment = fragment;
        this.word = word;
        this.offset = offset;
    }

    @Override
    public void run() {
        final int index = fragment.wordAdapter.indexOfPrefix(word);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                ((LinearLayoutManager) fragment.layoutManager).scrollToPositionWithOffset(index + 1, offset);
            }
        });
    }
}
