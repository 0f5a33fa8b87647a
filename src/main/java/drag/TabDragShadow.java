/*
 * Keeps the base shadow image and size but replaces the touch point with the offset given at
 * construction, so the shadow stays where the row was grabbed.
 */
package drag;

import android.graphics.Point;
import android.view.View;

/** The dragged row's shadow, held at the point where it was touched. */
public class TabDragShadow extends View.DragShadowBuilder {
    final Point touchOffset;

    public TabDragShadow(View view, Point touchOffset) {
        super(view);
        this.touchOffset = touchOffset;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        // The base call sets size from the view, which the clamp below needs.
        super.onProvideShadowMetrics(size, touch);
        // a touch point off the row (a creeping finger, another row's touch) is held at its nearest edge
        touch.set(Math.max(0, Math.min(touchOffset.x, size.x)), Math.max(0, Math.min(touchOffset.y, size.y)));
    }
}
