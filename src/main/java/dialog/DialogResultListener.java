/*
 * A single-method callback through which a choice dialog hands back the confirmed position.
 */
package dialog;

/** Told which item of a choice dialog was picked when the dialog is confirmed. */
public interface DialogResultListener {
    void onResult(int selectedIndex);
}
