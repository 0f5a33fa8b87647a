/*
 * An immutable name, id and icon resource. The two-argument constructor leaves iconRes at 0, which
 * is never a valid resource id. No equals is defined, so list lookups such as indexOf match only
 * the same object.
 */
package model;

/** An entry of a reorderable list: its name, its id (a tab id or a search result part) and its icon. */
public class TabItem {
    final String name;
    final int id;
    final int iconRes;

    public TabItem(String name, int id) {
        this(name, id, 0);
    }

    public TabItem(String name, int id, int iconRes) {
        this.name = name;
        this.id = id;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /** The icon's drawable id. */
    public int getIconRes() {
        return iconRes;
    }
}
