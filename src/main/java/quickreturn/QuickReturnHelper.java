/*
 * Listens to a RecyclerView's scrolling and keeps one translation, clamped between minOffset
 * (fully hidden, at or below 0) and 0 (fully shown). Each scroll step moves it by minus dy. The
 * header is moved by exactly that amount, and the footer by the same hidden fraction of
 * maxFooterOffset. With snapping on, a list that stops partway moves both views to the nearer end.
 * The builder only gathers settings, and build copies them into the helper.
 */
package quickreturn;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides a header up and a footer down while a list scrolls down, and back while it scrolls up.
 * The translation runs from the minimum offset (hidden) to 0 (shown).
 */
public class QuickReturnHelper extends RecyclerView.OnScrollListener {
    View header;
    View footer;
    int minOffset;
    int maxFooterOffset;
    boolean snappable;
    boolean animated;
    /**
     * Starts at 0, with both views fully shown.
     */
    float translation;
    ScrollCallback scrollCallback;

    /** Told of each scroll step of the list. */
    public interface ScrollCallback {
        /**
         * Receives the raw dy of each step, after the header and footer have been moved.
         */
        void onScrolled(int dy);
    }

    /**
     * Only the fields read here reach the helper: mode and screenHeight stay in the builder.
     */
    QuickReturnHelper(QuickReturnBuilder builder) {
        header = builder.header;
        footer = builder.footer;
        minOffset = builder.minOffset;
        maxFooterOffset = builder.maxFooterOffset;
        snappable = builder.snappable;
        animated = builder.animated;
    }

    /**
     * Returns the same value as getTranslation.
     */
    public float getOffset() {
        return translation;
    }

    public float getTranslation() {
        return translation;
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With minOffset -200 and translation -50, a dy of 30 gives -80, and a dy of -100 gives
        // 50, which is clamped to 0.
        translation = Math.max(minOffset, Math.min(0, translation - dy));
        apply(false);
        if (scrollCallback != null) scrollCallback.onScrolled(dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (snappable && newState == RecyclerView.SCROLL_STATE_IDLE && translation != 0 && translation != minOffset) {
            // The midpoint is minOffset / 2f. With -200, a translation of -120 snaps to -200 and
            // -80 snaps back to 0.
            translation = translation < minOffset / 2f ? minOffset : 0;
            apply(true);
        }
    }

    void apply(boolean snap) {
        // shown is 1 at translation 0 and 0 at minOffset. A minOffset of 0 counts as fully shown,
        // which also avoids dividing by zero.
        float shown = minOffset == 0 ? 1 : 1 - translation / minOffset;
        move(header, translation, snap);
        // The footer moves down by the hidden fraction: -50 of -200 hides a quarter, so a
        // maxFooterOffset of 120 moves it 30.
        move(footer, (1 - shown) * maxFooterOffset, snap);
    }

    void move(View view, float y, boolean snap) {
        if (view == null) return;
        // Snaps always animate over 100 ms; ordinary scroll steps animate only when animated is
        // set and otherwise jump at once.
        if (animated || snap) view.animate().translationY(y).setDuration(100);
        else view.setTranslationY(y);
    }

    public static class QuickReturnBuilder {
        final int mode;
        View header;
        View footer;
        int minOffset;
        int maxFooterOffset;
        int screenHeight;
        boolean snappable;
        boolean animated;

        public QuickReturnBuilder(int mode) {
            this.mode = mode;
        }

        public void setHeader(View header) {
            this.header = header;
        }

        public void setFooter(View footer) {
            this.footer = footer;
        }

        /**
         * This setter and setMinOffset write the same field, so whichever is called last wins.
         */
        public void setMinHeaderTranslation(int offset) {
            minOffset = offset;
        }

        public void setMinOffset(int offset) {
            minOffset = offset;
        }

        /**
         * This setter and setMaxOffset both set maxFooterOffset, so the later call wins.
         */
        public void setMinFooterTranslation(int offset) {
            maxFooterOffset = offset;
        }

        public void setMaxOffset(int offset) {
            maxFooterOffset = offset;
        }

        public void setScreenHeight(int height) {
            screenHeight = height;
        }

        public void setSnappable(boolean snappable) {
            this.snappable = snappable;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public QuickReturnHelper build() {
            return new QuickReturnHelper(this);
        }
    }
}
