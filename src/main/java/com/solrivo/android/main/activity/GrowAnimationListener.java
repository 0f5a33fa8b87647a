/*
 * Acts when the board's grow animation ends, which DragViewListener starts on minimize, and shows
 * the overlay that brings the result back on a tap.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.view.animation.Animation;

import com.mobtop.android.english.R;

/** The board, grown back under the minimized result, gets the overlay that brings the result back. */
class GrowAnimationListener implements Animation.AnimationListener {
    final ActivityWordMatching activity;

    GrowAnimationListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only after a finished game; while a game is on, the overlay is left as it is.
        if (activity.gameOver) activity.findViewById(R.id.game_screen_overlay).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
