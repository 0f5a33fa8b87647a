/*
 * Runs later: it casts the task's view to ScrollView and calls requestChildFocus with the target
 * as both the child and the focused view, which scrolls the target into view.
 */
package app.settings;

import android.view.View;
import android.widget.ScrollView;

/** Scrolls the Display page's ScrollView so that the section shows. */
class ScrollRunnable implements Runnable {
    final ScrollToLayoutTask task;
    final View target;

    ScrollRunnable(ScrollToLayoutTask task, View target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public void run() {
        ((ScrollView) task.view).requestChildFocus(target, target);
    }
}
