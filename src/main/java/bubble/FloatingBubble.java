/*
 * Wraps a caller's view as an overlay window. Builder collects the view, callback, close icon and
 * options, and the constructor fixes the window parameters and attaches TouchListener. show adds
 * the bubble window and dismiss removes whichever windows are attached. TouchListener, snap and
 * dismiss share one params object and the shown and dragging flags, which record which of the two
 * windows is currently attached.
 */
package bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A small view shown over other apps through the WindowManager. A tap calls the callback. While
 * touch is enabled the bubble can be dragged: a close target shows at the bottom of the screen,
 * dropping the bubble on it removes the bubble, and dropped elsewhere it snaps to the nearer side
 * edge when snapping is on.
 */
public class FloatingBubble {
    /** What the bubble tells its owner. */
    public interface Callback {
        void onBubbleClick();

        void onBubbleRemoved();
    }

    final Context context;
    final WindowManager windowManager;
    final View bubbleView;
    final Callback callback;
    final ImageView closeView;
    final boolean touchEnabled;
    final boolean snapToEdge;
    /**
     * Anchored at the top-left, so x and y are pixel offsets from the screen's top-left corner.
     * The same object goes to every updateViewLayout, so changing x or y takes effect at the next
     * update.
     */
    final WindowManager.LayoutParams params = layoutParams(Gravity.TOP | Gravity.LEFT);
    /**
     * visible is the wanted visibility, applied by refresh. shown records whether the bubble's
     * window is attached.
     */
    boolean visible = true;
    boolean shown;
    /**
     * True exactly while the close target's window is attached.
     */
    boolean dragging;

    FloatingBubble(Builder builder) {
        context = builder.context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        bubbleView = builder.bubbleView;
        callback = builder.callback;
        touchEnabled = builder.touchEnabled;
        snapToEdge = builder.snapToEdge;
        closeView = new ImageView(context);
        closeView.setImageResource(builder.closeIcon);
        closeView.setBackgroundResource(builder.closeBackground);
        params.x = builder.x;
        params.y = builder.y;
        // Attached here, so taps and drags work as soon as show adds the view.
        bubbleView.setOnTouchListener(new TouchListener());
    }

    static WindowManager.LayoutParams layoutParams(int gravity) {
        // TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it. FLAG_NOT_FOCUSABLE
        // leaves key input and focus to the app beneath. Each call makes a fresh object, so the
        // close target never shares the bubble's params.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    public void show() {
        windowManager.addView(bubbleView, params);
        shown = true;
        // Applies any setVisible made before the bubble was shown.
        refresh();
    }

    /** Takes effect at the next refresh. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void refresh() {
        bubbleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dismiss() {
        // Each removal is guarded by its flag, so a second dismiss, or a dismiss before show,
        // removes nothing.
        if (dragging) windowManager.removeView(closeView);
        if (shown) windowManager.removeView(bubbleView);
        dragging = shown = false;
    }

    /** After a rotation the bubble goes back to the nearer side edge of the new screen. */
    public void handleConfigurationChange() {
        // Checks shown because updateViewLayout needs the bubble's window to be attached.
        if (shown) snap();
    }

    void snap() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Compares the bubble's centre with the screen's centre. With a width of 1080 and a bubble
        // 120 wide at x 400, 400 + 60 = 460 < 540, so x becomes 0. At x 500, 560 is not below 540,
        // so x becomes 960. With snapping off, the layout is still updated with the current
        // params.
        if (snapToEdge) params.x = params.x + bubbleView.getWidth() / 2 < width / 2 ? 0 : width - bubbleView.getWidth();
        windowManager.updateViewLayout(bubbleView, params);
    }

    /** A touch that doesn't move is a tap; one that moves drags the bubble while touch is enabled. */
    class TouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the finger, and the bubble's position, captured at
         * ACTION_DOWN. Moves are measured from these.
         */
        float downX, downY;
        int startX, startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Computed for every event, but only meaningful after an ACTION_DOWN has set the
            // origin.
            float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move within the scaled touch slop keeps the gesture a possible tap. Once
                    // dragging starts, the slop check is skipped, so the bubble keeps following
                    // even if the finger returns near its start.
                    if (!touchEnabled || !dragging && Math.hypot(dx, dy) < ViewConfiguration.get(context).getScaledTouchSlop()) break;
                    // The close target is added once, when the drag starts, at the bottom centre.
                    if (!dragging) windowManager.addView(closeView, layoutParams(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                    dragging = true;
                    // Uses the total movement from the start rather than step-by-step changes, so
                    // rounding never builds up. For example, start x 100 with the finger moved
                    // 37.6 px gives x 137.
                    params.x = startX + (int) dx;
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(bubbleView, params);
                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that never passed the slop, or any gesture with touch disabled,
                    // counts as a click.
                    if (!dragging) {
                        callback.onBubbleClick();
                        break;
                    }
                    // Checked before removing the close target, because isOver reads its on-screen
                    // location.
                    boolean onClose = isOver(closeView, event);
                    windowManager.removeView(closeView);
                    // Cleared before dismiss so that dismiss does not remove the close target a
                    // second time.
                    dragging = false;
                    if (!onClose) {
                        snap();
                        break;
                    }
                    dismiss();
                    callback.onBubbleRemoved();
            }
            // Consumes every event so the bubble receives the whole gesture, including the moves
            // and the up.
            return true;
        }
    }

    /**
     * Hit test on raw screen coordinates, with the right and bottom edges excluded. A view at x
     * 500 and 100 wide covers raw x from 500 to 599.
     */
    static boolean isOver(View view, MotionEvent event) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return event.getRawX() >= at[0] && event.getRawX() < at[0] + view.getWidth()
                && event.getRawY() >= at[1] && event.getRawY() < at[1] + view.getHeight();
    }

    public static class Builder {
        final Context context;
        View bubbleView;
        Callback callback;
        int closeIcon, closeBackground, x, y;
        /**
         * By default dragging is on, snapping is off, and the start position is 0, 0, the top-left
         * corner.
         */
        boolean touchEnabled = true, snapToEdge;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBubbleView(View view) {
            bubbleView = view;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /** The icon of the close target shown while the bubble is dragged. */
        public Builder setCloseIcon(int drawableRes) {
            closeIcon = drawableRes;
            return this;
        }

        public Builder setCloseBackground(int drawableRes) {
            closeBackground = drawableRes;
            return this;
        }

        /** Whether the bubble can be dragged; a tap works either way. */
        public Builder setTouchEnabled(boolean enabled) {
            touchEnabled = enabled;
            return this;
        }

        public Builder setSnapToEdge(boolean snap) {
            snapToEdge = snap;
            return this;
        }

        /** This bubble has no expanded view: it always starts as the bubble alone. */
        public Builder setStartExpanded(boolean expanded) {
            return this;
        }

        public Builder setStartPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /**
         * setBubbleView must be called before build, because the constructor attaches the touch
         * listener to that view.
         */
        public FloatingBubble build() {
            return new FloatingBubble(this);
        }
    }
}
