/*
 * Runs on the Timer's thread: onLoadData builds and fills a new adapter there. reloadWords is then
 * posted to the fragment's handler, so the views change on the handler's thread. If anything
 * throws, the error is printed and nothing is posted.
 */
package app.settings;

import java.util.TimerTask;

/**
 * Timer task that loads a word-list tab's words off the main thread, then shows them with their
 * letter index and scrolls to the current word.
 */
class DelayedScrollTask extends TimerTask {
    final BaseWordListFragment fragment;

    DelayedScrollTask(BaseWordListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.onLoadData();
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.reloadWords();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
