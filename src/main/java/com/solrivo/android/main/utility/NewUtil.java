/*
 * Holds two static helpers. One shows a themed single-choice dialog and reports the chosen index
 * through a DialogResultListener; the other builds the path of the drawer header image in the
 * app's storage directory. Both print and swallow their failures, so a dialog that can't be shown
 * is skipped and a path that can't be built comes back null.
 */
package com.solrivo.android.main.utility;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.mobtop.android.english.R;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import dialog.DialogResultListener;

import java.io.File;

public class NewUtil {

    /**
     * Shows a themed single-choice dialog. The two builder subclasses differ only in style, and
     * both pass the selected index to the listener after the builder's own positive-action handling.
     */
    public static void showSimpleDialog(FragmentActivity activity, String title, String positiveLabel, String negativeLabel, CharSequence[] items, int selectedIndex, DialogResultListener dialogResultListener) {
        SimpleDialog.Builder simpleDialog;
        // The light theme picks SimpleDialogLight and any other theme SimpleDialog; the rest of
        // the setup is shared.
        if (Util.isLightTheme(activity)) {
            simpleDialog = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    // The listener is called only for the positive action; a negative click gives
                    // it nothing.
                    super.onPositiveActionClicked(fragment);
                    DialogResultListener listener = dialogResultListener;
                    if (listener != null) {
                        listener.onResult(getSelectedIndex());
                    }
                }
            };
        } else {
            simpleDialog = new SimpleDialog.Builder(R.style.SimpleDialog) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    DialogResultListener listener = dialogResultListener;
                    if (listener != null) {
                        listener.onResult(getSelectedIndex());
                    }
                }
            };
        }
        // selectedIndex is the row checked when the dialog opens.
        simpleDialog.items(items, selectedIndex);
        simpleDialog.title(title);
        simpleDialog.positiveAction(positiveLabel);
        simpleDialog.negativeAction(negativeLabel);
        // The fragment is created from the configured builder, so every setting must be applied
        // before this call.
        DialogFragment fragment = DialogFragment.newInstance(simpleDialog);
        try {
            // If showing fails, for example after the activity's state has been saved, the error
            // is printed and no dialog appears.
            fragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getDrawerHeaderFile(Context context) {
        // The index is read before the try, so an exception from it reaches the caller.
        int headerIndex = Util.getDrawerHeaderIndex(context);
        try {
            File dir = AppConstants.getStorageDir(context);
            // Only builds the path; nothing checks that the file exists, and an index of 2 gives
            // drawer_header2.png.
            return new File(dir, "drawer_header" + headerIndex + ".png");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
