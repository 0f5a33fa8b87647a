/*
 * Resets the pronunciation test after the last life: tells the player, restores ten lives, zeroes
 * the score and combo, then asks the activity for new questions.
 */
package com.solrivo.android.main.activity;

import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

/** The last life is lost: the pronunciation test starts again with full lives, no points and new words. */
class LifeLostTask implements Runnable {
    final ActivityProntest activity;

    LifeLostTask(ActivityProntest activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Util.showToast(activity, "Game over: no life left", Toast.LENGTH_LONG);
        activity.lives = 10;
        activity.totalScore = 0;
        activity.comboCount = 0;
        // The activity's handler is called with null rather than with a clicked view.
        activity.onGenerateQuestionAgain(null);
    }
}
