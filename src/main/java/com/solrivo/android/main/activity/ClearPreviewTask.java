/*
 * Runnable that, when run, hides the preview view of the ActivityProntest it was given; its poster
 * chooses when.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.mobtop.android.english.R;

/** Hides the pronunciation test's score preview. */
class ClearPreviewTask implements Runnable {
    final ActivityProntest activity;

    ClearPreviewTask(ActivityProntest activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.preview).setVisibility(View.GONE);
    }
}
