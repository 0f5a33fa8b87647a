/*
 * Writes activity.lives into the life TextView; since the field is read when the task runs,
 * posting it after a change shows the latest count.
 */
package com.solrivo.android.main.activity;

import android.widget.TextView;

import com.mobtop.android.english.R;

/** Shows the pronunciation test's lives left. */
class RefreshLifeTask implements Runnable {
    final ActivityProntest activity;

    RefreshLifeTask(ActivityProntest activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.life)).setText(String.valueOf(activity.lives));
    }
}
