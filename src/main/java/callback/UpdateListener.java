/*
 * Single-method callback: its holder calls onUpdate to report that something changed.
 */
package callback;

public interface UpdateListener {
    void onUpdate();
}
