/*
 * A callback with no arguments, so a listener must read the list again itself.
 */
package listener;

/** Told each time a list's items change. */
public interface AdapterChangeListener {
    void onChanged();
}
