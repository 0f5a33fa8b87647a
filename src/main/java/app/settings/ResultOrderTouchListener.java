/*
 * Item-touch listener that copies each touch point, in the list's own coordinates, into
 * DisplaySettingsFragment.dragOffset as events pass through interception.
 */
package app.settings;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the last touch on the result order list, where a drag's shadow is held. */
class ResultOrderTouchListener implements RecyclerView.OnItemTouchListener {
    final DisplaySettingsFragment fragment;

    ResultOrderTouchListener(DisplaySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        fragment.dragOffset.set(event.getX(), event.getY());
        // Returning false never claims the gesture, so scrolling and row clicks carry on as usual.
        // For the same reason, RecyclerView never calls onTouchEvent below for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
