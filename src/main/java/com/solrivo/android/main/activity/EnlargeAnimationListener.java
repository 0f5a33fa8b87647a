/*
 * Chains the found-word chip's two animations: when the enlarge ends, the activity's settle
 * animation starts on whichever view is highlighted at that moment.
 */
package com.solrivo.android.main.activity;

import android.view.animation.Animation;

/** A found word's chip, once enlarged, settles back to its size. */
class EnlargeAnimationListener implements Animation.AnimationListener {
    final ActivityWordMatching activity;

    EnlargeAnimationListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If highlightedView is null when the enlarge ends, nothing settles.
        if (activity.highlightedView != null) activity.highlightedView.startAnimation(activity.settleAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
