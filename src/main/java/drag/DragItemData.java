/*
 * An immutable holder passed as a drag's local state. DragReorderListener checks its type and
 * reads the item from it.
 */
package drag;

import model.TabItem;

/** The local state of a reorder drag: the dragged item and a key naming it (its name or id). */
public class DragItemData {
    public final TabItem item;
    public final Object key;

    public DragItemData(TabItem item, Object key) {
        this.item = item;
        this.key = key;
    }
}
