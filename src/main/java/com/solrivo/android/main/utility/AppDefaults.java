/*
 * Fills the shared AppConstants fields with start-up values, and limited mode turns off two option
 * flags.
 */
package com.solrivo.android.main.utility;

import android.content.Context;

public class AppDefaults {

    public static void applyDefaults(Context context) {
        boolean limited = Util.isLimitedMode(context);
        AppConstants.ownerName = "Alex Morgan";
        // defaultLimit is 5 in both branches; only optionEnabled and extraOptionEnabled depend on
        // limited mode.
        if (limited) {
            AppConstants.defaultLimit = 5;
            AppConstants.extraOptionEnabled = false;
            AppConstants.optionEnabled = false;
        } else {
            AppConstants.optionEnabled = true;
            AppConstants.defaultLimit = 5;
            AppConstants.extraOptionEnabled = true;
        }
        AppConstants.sourceLanguage = "EN";
        AppConstants.targetLanguage = "AF";
        AppConstants.inputHint = "Type here";
        AppConstants.defaultSelection = 0;
    }
}
