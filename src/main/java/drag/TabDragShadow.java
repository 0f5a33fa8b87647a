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
        super.onProvideShadowMetrics(size, touch);
        touch.set(touchOffset.x, touchOffset.y);
    }
}
