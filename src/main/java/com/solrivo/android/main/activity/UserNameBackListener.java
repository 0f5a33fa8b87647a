/*
 * Calls ActivityWordMatching.commitUserName when MyAutoComplete reports back, the same commit that
 * the action key and the panel's minimize make.
 */
package com.solrivo.android.main.activity;

import com.solrivo.android.main.view.MyAutoComplete;

/** Back while the player's name is edited keeps the name. */
class UserNameBackListener implements MyAutoComplete.OnBackListener {
    final ActivityWordMatching activity;

    UserNameBackListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        ActivityWordMatching.commitUserName(activity);
    }
}
