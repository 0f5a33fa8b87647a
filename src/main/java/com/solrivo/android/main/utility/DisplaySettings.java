/*
 * Caches integer and boolean preferences and the app's text sizes in one lazily created instance.
 * loadSettings reads the prefs and replaces stored zeros in the integer ones with 1000. It then
 * calls loadFlags for the clipboard timing values and scales dimension resources by factors picked
 * with the b50 index. Values are computed once and kept, so after a preference changes the caller
 * must call reload, or loadFlags for the flag group alone, before the instance reflects it.
 */
package com.solrivo.android.main.utility;

import android.content.Context;

import com.mobtop.android.english.R;

public class DisplaySettings {
    public float listWordSize;
    public float listMeaningSize;
    public float listDateSize;
    public float searchHeaderSize;
    public float searchMeaningSize;
    public float searchPronunciationSize;
    public float searchLevelSize;
    public float searchExampleEnglishSize;
    public float searchExampleMeaningSize;
    public float searchMoreLessSize;
    public float drawerTextSize;
    public float shareItemTextSize;
    public float settingTitleSize;
    public float settingSubTitleSize;
    public float settingDescriptionSize;
    public float settingScreenItemTitleSize, settingScreenItemSize, settingScreenItemSubtitleSize, settingScreenItemSmallSize, settingScreenItemDescriptionSize, settingScreenDescriptionSize;
    public float gameEndStateSize;
    public float upperTextSize;
    public float bottomTextSize;
    public boolean prefB59;
    public boolean prefB58;
    public int prefK19;
    public int prefK18;
    public int prefK21;
    public int prefK20;
    public int prefA28;
    public int prefA27;
    public int prefA29;
    public int clipDelay;
    public int clipInterval;
    /**
     * Set on the first getInstance call and then kept for the life of the process.
     */
    private static DisplaySettings instance;
    public float homeWordSize;
    public float homeMeaningSize;
    public float homeInstantScanSize;
    public float homeSettingTextSize;
    public boolean prefB60;
    public boolean prefK54;
    public boolean prefK53;
    public boolean prefK55;
    public boolean prefB61;
    public boolean prefK56;
    public boolean prefA32;
    public float copyScanSize;
    public float emptyViewSize;
    public float circleTextSize;
    public float homeTitleSize;

    /**
     * Only this constructor loads values; the no-argument one leaves every field at zero or false.
     */
    private DisplaySettings(Context context) {
        loadSettings(context);
    }

    private DisplaySettings() {

    }


    /**
     * The context is used only on the first call; later calls return the cached instance without
     * reading it.
     */
    public static DisplaySettings getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplaySettings.class) {
                // The second check inside the lock keeps two threads from each building an
                // instance on the first call.
                if (instance == null)
                    return instance = new DisplaySettings(context);
            }
        }
        return instance;
    }
    private void loadSettings(Context context) {
        prefB60 = AppPrefs.getBoolean(context, "b60", true);
        prefB61 = AppPrefs.getBoolean(context, "b61", false);
        prefK22 = AppPrefs.getBoolean(context, "K22", true);
        prefK15 = AppPrefs.getBoolean(context, "K15", true);
        byte[] bytes = Util.dataBytes;
        prefK16 = AppPrefs.getBoolean(context, "K16", true);
        prefK17 = AppPrefs.getBoolean(context, "K17", true);
        prefB59 = AppPrefs.getBoolean(context, "b59", true);
        prefB58 = AppPrefs.getBoolean(context, "b58", true);
        prefA32 = AppPrefs.getBoolean(context, "a32", true);
        // A missing key gives 100 while a stored 0 becomes 1000 below, so stored 0, stored 50 and
        // absent read as 1000, 50 and 100.
        prefK18 = AppPrefs.getInt(context, "K18", 100);
        prefK19 = AppPrefs.getInt(context, "K19", 100);
        prefK21 = AppPrefs.getInt(context, "K21", 100);
        prefK20 = AppPrefs.getInt(context, "K20", 100);
        prefA27 = AppPrefs.getInt(context, "a27", 100);
        prefA28 = AppPrefs.getInt(context, "a28", 100);
        prefA29 = AppPrefs.getInt(context, "a29", 100);
        prefA30 = AppPrefs.getInt(context, "a30", 100);
        prefA31 = AppPrefs.getInt(context, "a31", 100);
        // a stored value of 0 falls back to 1000
        if (prefK18 == 0) {
            prefK18 = 1000;
        }
        if (prefK19 == 0) {
            prefK19 = 1000;
        }
        if (prefK21 == 0) {
            prefK21 = 1000;
        }
        if (prefK20 == 0) {
            prefK20 = 1000;
        }
        if (prefA28 == 0) {
            prefA28 = 1000;
        }
        if (prefA27 == 0) {
            prefA27 = 1000;
        }
        if (prefA29 == 0) {
            prefA29 = 1000;
        }
        if (prefA30 == 0) {
            prefA30 = 1000;
        }
        if (prefA31 == 0) {
            prefA31 = 1000;
        }
        // Called here so a full reload also refreshes the flag group.
        loadFlags(context);
        // The same b50 index, default 3, picks the primary, secondary and tertiary scales. It must
        // lie within all three arrays or loading throws.
        float primaryScale = AppConstants.primaryTextScales[AppPrefs.getInt(context, "b50", 3)];
        float secondaryScale = AppConstants.secondaryTextScales[AppPrefs.getInt(context, "b50", 3)];
        float tertiaryScale = AppConstants.tertiaryTextScales[AppPrefs.getInt(context, "b50", 3)];
        // The primary scale drives the home, list, search and game sizes; the secondary scale
        // drives the empty view, copy scan, date, drawer, share and settings sizes; the tertiary
        // scale drives only the upper and bottom text.
        circleTextSize = DimenUtil.getScaledDimension(context, R.dimen.circle_text_size, primaryScale);
        homeTitleSize = DimenUtil.getScaledDimension(context, R.dimen.home_screen_title, primaryScale);
        homeWordSize = DimenUtil.getScaledDimension(context, R.dimen.home_screen_word, primaryScale);
        homeMeaningSize = DimenUtil.getScaledDimension(context, R.dimen.home_screen_meaning, primaryScale);
        homeInstantScanSize = DimenUtil.getScaledDimension(context, R.dimen.home_screen_instant_scanning, primaryScale);
        emptyViewSize = DimenUtil.getScaledDimension(context, R.dimen.empty_view_size, secondaryScale);
        copyScanSize = DimenUtil.getScaledDimension(context, R.dimen.copy_scan_size, secondaryScale);
        homeSettingTextSize = DimenUtil.getScaledDimension(context, R.dimen.home_screen_setting_text, primaryScale);
        context.getResources().getDimension(R.dimen.home_screen_mcq_option_text_size);
        // Multiplies the raw dimension directly instead of going through DimenUtil, as the search
        // meaning and example English sizes also do.
        listWordSize = primaryScale * context.getResources().getDimension(R.dimen.list_word);
        listMeaningSize = DimenUtil.getScaledDimension(context, R.dimen.list_meaning, primaryScale);
        listDateSize = DimenUtil.getScaledDimension(context, R.dimen.list_date, secondaryScale);
        searchHeaderSize = DimenUtil.getScaledDimension(context, R.dimen.search_item_header, primaryScale);
        context.getResources().getDimension(R.dimen.search_item_tense);
        context.getResources().getDimension(R.dimen.search_item_tense1);
        searchMeaningSize = primaryScale * context.getResources().getDimension(R.dimen.search_item_meaning);
        searchPronunciationSize = DimenUtil.getScaledDimension(context, R.dimen.search_item_uccharon, primaryScale);
        searchLevelSize = DimenUtil.getScaledDimension(context, R.dimen.search_item_level, primaryScale);
        context.getResources().getDimension(R.dimen.search_item_numbering);
        searchExampleEnglishSize = primaryScale * context.getResources().getDimension(R.dimen.search_item_example_english);
        searchExampleMeaningSize = DimenUtil.getScaledDimension(context, R.dimen.search_item_example_meaning, primaryScale);
        searchMoreLessSize = DimenUtil.getScaledDimension(context, R.dimen.search_item_more_or_less, primaryScale);
        drawerTextSize = DimenUtil.getScaledDimension(context, R.dimen.drawer_text_new_size, secondaryScale);
        shareItemTextSize = DimenUtil.getScaledDimension(context, R.dimen.share_item_text, secondaryScale);
        settingTitleSize = DimenUtil.getScaledDimension(context, R.dimen.setting_screen_item_title, secondaryScale);
        settingSubTitleSize = DimenUtil.getScaledDimension(context, R.dimen.setting_screen_item_sub_title, secondaryScale);
        settingDescriptionSize = DimenUtil.getScaledDimension(context, R.dimen.setting_screen_item_description, secondaryScale);
        // the settings pages read these sizes under their own names
        settingScreenItemTitleSize = settingScreenItemSize = settingTitleSize;
        settingScreenItemSubtitleSize = settingScreenItemSmallSize = settingSubTitleSize;
        settingScreenItemDescriptionSize = settingScreenDescriptionSize = settingDescriptionSize;
        gameEndStateSize = DimenUtil.getScaledDimension(context, R.dimen.game_end_state, primaryScale);
        upperTextSize = DimenUtil.getScaledDimension(context, R.dimen.upper_text, tertiaryScale);
        bottomTextSize = DimenUtil.getScaledDimension(context, R.dimen.bottom_text, tertiaryScale);

    }

    /**
     * Recomputes every field on the same instance, so holders of the shared reference see new
     * values without fetching it again.
     */
    public void reload(Context context) {
        loadSettings(context);
    }


    /**
     * Public so the flag group and clip timings can be refreshed without recomputing the text
     * sizes.
     */
    public void loadFlags(Context context) {
        prefK55 = AppPrefs.getBoolean(context, "k55", true);
        prefK56 = AppPrefs.getBoolean(context, "k56", true);
        prefK54 = AppPrefs.getBoolean(context, "k54", false);
        prefK53 = AppPrefs.getBoolean(context, "k53", false);
        // An absent key gives 100, and a stored zero becomes 1000 below, so k32 stored as 0 yields
        // a clipDelay of 1000.
        clipDelay = AppPrefs.getInt(context, "k32", 100);
        clipInterval = AppPrefs.getInt(context, "k33", 100);
        if (clipDelay == 0) {
            clipDelay = 1000;
        }
        if (clipInterval == 0) {
            clipInterval = 1000;
        }
    }


    /**
     * Declared apart from the others but filled the same way in loadSettings, including the
     * zero-to-1000 rule for prefA30 and prefA31.
     */
    public int prefA30;
    public int prefA31;
    public boolean prefK22;
    public boolean prefK15;
    public boolean prefK16;
    public boolean prefK17;

}
