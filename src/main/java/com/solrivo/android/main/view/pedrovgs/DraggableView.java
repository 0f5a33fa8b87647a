/*
 * Moves a FrameLayout by its vertical translation between 0 (maximized) and its height less a 56
 * dp strip (minimized). Touch tracking starts at ACTION_DOWN, clamps the offset while moving, and
 * on release snaps to one state through maximize() or minimize(), which tell the listener.
 */
package com.solrivo.android.main.view.pedrovgs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.solrivo.android.main.utility.Util;

/**
 * A panel that covers its parent when maximized and, dragged down, shrinks to a strip at the
 * bottom (minimized); released, it goes to whichever state is nearer. close() hides it.
 */
public class DraggableView extends FrameLayout {

    public interface DragListener {
        void onMaximized();

        void onMinimized();
    }

    DragListener dragListener;
    boolean minimized;
    /**
     * touchY is the raw screen y at ACTION_DOWN and startTranslation is the translation at that
     * moment. Every move is measured from these two values.
     */
    float touchY, startTranslation;

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void maximize() {
        setVisibility(VISIBLE);
        setTranslationY(0);
        minimized = false;
        if (dragListener != null) dragListener.onMaximized();
    }

    public void minimize() {
        setTranslationY(minimizedTranslation());
        minimized = true;
        if (dragListener != null) dragListener.onMinimized();
    }

    /**
     * Resets the offset and the flag but calls no listener, unlike maximize() and minimize().
     */
    public void close() {
        setVisibility(GONE);
        setTranslationY(0);
        minimized = false;
    }

    /** Minimized, a 56 dp strip of the panel stays in sight. */
    float minimizedTranslation() {
        // This depends on getHeight(), so before the first layout the result is negative.
        return getHeight() - Util.dpToPx(getResources(), 56);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getRawY();
                startTranslation = getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view itself moves under the finger. The
                // offset is clamped to 0..minimizedTranslation(); for example, starting at 0 with
                // the finger 100 px lower gives a translation of 100.
                setTranslationY(Math.max(0, Math.min(minimizedTranslation(), startTranslation + event.getRawY() - touchY)));
                return true;
            case MotionEvent.ACTION_UP:
                // Past a third of the height the view minimizes, otherwise it maximizes. For
                // example, at a height of 900, a translation of 301 minimizes and 300 maximizes.
                if (getTranslationY() > getHeight() / 3f) minimize();
                else maximize();
                return true;
        }
        // Other actions, such as ACTION_CANCEL, are not handled, so the view stays wherever the
        // last move left it.
        return false;
    }
}
