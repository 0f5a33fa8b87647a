/*
 * Sends every editor action on the name field to ActivityWordMatching.commitUserName, whatever the
 * actionId or key event.
 */
package com.solrivo.android.main.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key on the player's name keeps the name. */
class UserNameActionListener implements TextView.OnEditorActionListener {
    final ActivityWordMatching activity;

    UserNameActionListener(ActivityWordMatching activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ActivityWordMatching.commitUserName(activity);
        // Returning true consumes the action, so the keyboard's default handling of it does not
        // run.
        return true;
    }
}
