/*
 * Hides instantResultView when the animation it listens to ends, so each word's result leaves the
 * screen after it zooms out.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.view.animation.Animation;

/** The word's result, once zoomed out, is hidden. */
class ResultAnimationListener implements Animation.AnimationListener {
    final ActivityWordMatching activity;

    ResultAnimationListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view takes no space in the layout until it is shown
        // again.
        activity.instantResultView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
