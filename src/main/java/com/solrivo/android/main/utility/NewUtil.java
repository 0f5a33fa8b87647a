package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

import com.mobtop.android.english.R;
import com.rey.material.app.SimpleDialog;

import dialog.DialogResultListener;

import java.io.File;

public class NewUtil {

    /**
     * Shows a themed single-choice dialog. The two builder subclasses differ only in style, and
     * both pass m() to the listener after the builder's own b handling.
     */
    public static void showSimpleDialog(Activity activity, String title, String positiveLabel, String negativeLabel, CharSequence[] items, int selectedIndex, DialogResultListener dialogResultListener) {
        SimpleDialog.Builder simpleDialog;
        if (Util.isLightDialogTheme(activity)) {
            simpleDialog = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                @Override
                public void a(com.rey.material.app.a_2 fragment) {
                    super.a(fragment);
                }

                @Override
                public void b(com.rey.material.app.a_2 fragment) {
                    super.b(fragment);
                    DialogResultListener listener = dialogResultListener;
                    if (listener != null) {
                        listener.onResult(m());
                    }
                }
            };
        } else {
            simpleDialog = new SimpleDialog.Builder(R.style.SimpleDialog) {
                @Override
                public void a(com.rey.material.app.a_2 fragment) {
                    super.a(fragment);
                }

                @Override
                public void b(com.rey.material.app.a_2 fragment) {
                    super.b(fragment);
                    DialogResultListener listener = dialogResultListener;
                    if (listener != null) {
                        listener.onResult(m());
                    }
                }
            };
        }
        // selectedIndex marks which entry of items starts selected.
        simpleDialog.n(items, selectedIndex);
        simpleDialog.l(title);
        simpleDialog.k(positiveLabel);
        simpleDialog.g(negativeLabel);
        // Display errors, such as a fragment manager that can no longer show dialogs, are logged
        // and swallowed, so the listener is never called.
        DialogFragment fragment = com.rey.material.app.a_2.a(simpleDialog);
        try {
            fragment.show(activity.getFragmentManager(), (String) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name follows the header index: index 3 gives drawer_header3.png in the storage
     * directory. Returns null if the directory lookup throws. The file may not exist.
     */
    public static File getDrawerHeaderFile(Context context) {
        int headerIndex = Util.getDrawerHeaderIndex(context);
        File file = null;
        try {
            File dir = AppConstants.getStorageDir(context);
            return new File(dir, "drawer_header" + headerIndex + ".png");
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
    }
}
