/*
 * Long-press handler for HomeFragment's action button: each press flips the stored boolean k77,
 * swaps the button icon between search and add, and announces the new mode in a long toast.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import com.mobtop.android.english.R;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

class SearchToggleListener implements View.OnLongClickListener {
    final HomeFragment fragment;

    SearchToggleListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // An unset k77 falls back to AppConstants.defaultSearchToggle; the flip is saved before
        // the icon changes, and a null fab still gets the save and the toast.
        boolean wasSearchButton = AppPrefs.getBoolean(fragment.getActivity(), "k77", AppConstants.defaultSearchToggle);
        AppPrefs.putBoolean(fragment.getActivity(), "k77", !wasSearchButton);
        boolean isSearchButton = !wasSearchButton;
        FloatingActionButton fab = fragment.fab;
        if (fab != null) {
            if (isSearchButton) {
                fab.setImageResource(R.drawable.ic_search_white_24dp);
            } else {
                fab.setImageResource(R.drawable.ic_add_white_24dp);
            }
        }
        if (isSearchButton) {
            Util.showToast(fragment.getActivity(), "Action button is now search button", Toast.LENGTH_LONG);
            return true;
        }
        Util.showToast(fragment.getActivity(), "Action button is now more button", Toast.LENGTH_LONG);
        return true;
    }
}
