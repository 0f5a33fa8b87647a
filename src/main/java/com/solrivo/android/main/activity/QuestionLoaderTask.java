/*
 * Replaces activity.words using Util.loadWords, the activity's dbHandler and two ints read from
 * Prefs with 0 and 20 passed as defaults, then restarts the list from its beginning.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.utility.Prefs;
import com.solrivo.android.main.utility.Util;

/** Loads the pronunciation test's words (a26 of them, from the source stored under a24) and shows the first. */
class QuestionLoaderTask implements Runnable {
    final ActivityProntest activity;

    QuestionLoaderTask(ActivityProntest activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.words = Util.loadWords(activity.dbHandler, Prefs.getInt(activity, "a24", 0), Prefs.getInt(activity, "a26", 20));
        // The index is set one before the first word, ahead of showNextWord.
        activity.wordIndex = -1;
        activity.showNextWord();
    }
}
