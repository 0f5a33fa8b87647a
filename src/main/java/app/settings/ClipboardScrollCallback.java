/*
 * Links quick-return scroll events to the fragment's action button: a positive dy hides it, and
 * zero or negative shows it.
 */
package app.settings;

import android.view.View;

import quickreturn.QuickReturnHelper;

/** Hides the Scan tab's action button while its list scrolls down, and shows it when it scrolls up. */
class ClipboardScrollCallback implements QuickReturnHelper.ScrollCallback {
    final ClipboardFragment fragment;

    ClipboardScrollCallback(ClipboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int dy) {
        // The null check skips scroll events while the fragment has no fab.
        if (fragment.fab != null) fragment.fab.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
    }
}
