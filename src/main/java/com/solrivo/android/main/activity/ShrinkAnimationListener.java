/*
 * Ends the board's shrink, which DragViewListener starts when the result is maximized: the board
 * becomes invisible and the tap overlay is removed, leaving the result panel alone.
 */
package com.solrivo.android.main.activity;

import android.view.View;
import android.view.animation.Animation;

import com.mobtop.android.english.R;

/** The board, shrunk away under the maximized result, is hidden with its overlay. */
class ShrinkAnimationListener implements Animation.AnimationListener {
    final ActivityWordMatching activity;

    ShrinkAnimationListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If a game is still on when the shrink ends, the board and overlay stay as they are.
        if (!activity.gameOver) return;
        // INVISIBLE rather than GONE keeps the board's space in the layout.
        activity.findViewById(R.id.game_screen).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.game_screen_overlay).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
