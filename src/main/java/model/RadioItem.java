/*
 * A fixed name with a mutable checked flag. Nothing here keeps only one item of a list checked, so
 * callers must clear the others.
 */
package model;

/** A named choice of a radio list. */
public class RadioItem {
    final String name;
    boolean checked;

    public RadioItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
