/*
 * Lets a list tab ask its host for the screen height and the header view used for quick return.
 */
package callback;

import android.view.View;

/** What the list tabs need from their host activity. */
public interface ActivityCallback {
    int getScreenHeight();

    View getQuickReturnHeader();
}
