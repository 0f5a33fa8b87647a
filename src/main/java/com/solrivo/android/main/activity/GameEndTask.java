/*
 * Brings the result panel up by posting to the activity's uiHandler, so maximize runs on that
 * handler's thread whichever thread runs this task.
 */
package com.solrivo.android.main.activity;

/** After a game ends, the result panel comes up over the board. */
class GameEndTask implements Runnable {
    final ActivityWordMatching activity;

    GameEndTask(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when it is queued: if gameOver is false or the
                // activity is finishing by then, the panel stays down.
                if (activity.gameOver && !activity.isFinishing()) activity.draggableView.maximize();
            }
        });
    }
}
