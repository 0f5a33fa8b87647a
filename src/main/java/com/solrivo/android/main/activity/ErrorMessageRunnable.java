/*
 * A Runnable that carries an error text; when run, it removes the activity's loading dialog and
 * shows the text as a long toast.
 */
package com.solrivo.android.main.activity;

import android.widget.Toast;

import com.solrivo.android.main.utility.Util;

/** The word game's data could not be built: the progress dialog goes and the error is shown. */
class ErrorMessageRunnable implements Runnable {
    final ActivityWordMatching activity;
    final String message;

    ErrorMessageRunnable(ActivityWordMatching activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) activity.loadingDialog.dismiss();
        // Clearing the field as well as dismissing the dialog means the null check above skips it
        // on any later run.
        activity.loadingDialog = null;
        Util.showToast(activity, message, Toast.LENGTH_LONG);
    }
}
