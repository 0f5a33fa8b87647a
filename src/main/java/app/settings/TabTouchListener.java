/*
 * Item-touch listener that copies each touch point, in the list's coordinates, into
 * TabReorderFragment.touchPoint as events pass through interception.
 */
package app.settings;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the last touch on the tab order list, where a drag's shadow is held. */
class TabTouchListener implements RecyclerView.OnItemTouchListener {
    final TabReorderFragment fragment;

    TabTouchListener(TabReorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        fragment.touchPoint.set(event.getX(), event.getY());
        // Never takes over the gesture, so the list keeps handling scrolling and clicks, and
        // onTouchEvent below is never called for it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
