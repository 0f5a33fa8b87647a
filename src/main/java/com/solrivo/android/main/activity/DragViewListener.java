/*
 * Reacts to the result panel's drag states by starting the board's shrink or grow animation, both
 * held by the activity; the shrink and grow animation listeners act when those animations end.
 */
package com.solrivo.android.main.activity;

import android.view.View;

import com.mobtop.android.english.R;
import com.solrivo.android.main.view.pedrovgs.DraggableView;

/**
 * The result panel covers the board when maximized (the board shrinks away); minimized, the
 * board grows back, with the overlay that brings the result back on a tap.
 */
class DragViewListener implements DraggableView.DragListener {
    final ActivityWordMatching activity;

    DragViewListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void onMaximized() {
        activity.findViewById(R.id.game_screen).startAnimation(activity.shrinkAnimation);
    }

    @Override
    public void onMinimized() {
        // The player's name is kept as it stands when the panel goes down, the same commit the
        // name field's action key and back make.
        ActivityWordMatching.commitUserName(activity);
        View board = activity.findViewById(R.id.game_screen);
        // The shrink listener may have made the board invisible, so it is shown again before it
        // grows.
        board.setVisibility(View.VISIBLE);
        board.startAnimation(activity.growAnimation);
    }
}
