/*
 * Handles drags over a RecyclerView's rows. It reads the dragged item from the DragItemData local
 * state and looks up its adapter position. It reports the drag start to the adapter's listener
 * and, on drop, asks the adapter to move the item to the row under the drop point.
 */
package drag;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReorderableAdapter;

/**
 * Receives the drags of a reorderable list's rows: an item dropped on another row takes that
 * row's place. Does nothing until enabled.
 */
public class DragReorderListener implements View.OnDragListener {
    final RecyclerView recyclerView;
    final ReorderableAdapter adapter;
    boolean enabled;

    public DragReorderListener(RecyclerView recyclerView, ReorderableAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Returning false for foreign drags, or while disabled, tells the system this view does
        // not want the drag's later events.
        if (!enabled || !(event.getLocalState() instanceof DragItemData)) return false;
        // The position is looked up by indexOf on every event. TabItem does not override equals,
        // so this matches the same object only, and gives -1 if that object is no longer in the
        // list.
        int from = adapter.items.indexOf(((DragItemData) event.getLocalState()).item);
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            adapter.listener.onDragStarted(from);
        } else if (event.getAction() == DragEvent.ACTION_DROP) {
            View target = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // A drop with no row under the point, such as in a gap, changes nothing.
            if (target != null) adapter.moveItem(from, recyclerView.getChildAdapterPosition(target));
        }
        return true;
    }
}
