package com.solrivo.android.main.utility;

import android.content.Context;

import com.mobtop.android.english.R;

import java.io.File;

/** App-wide values; AppDefaults sets some of them when the app starts. */
public class AppConstants {
    /** Text scales by the stored text size index b50 (0..6; 3 is "Standard"). */
    public static float[] primaryTextScales = {0.55f, 0.7f, 0.85f, 1f, 1.15f, 1.3f, 1.45f};
    public static float[] secondaryTextScales = {0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f};
    public static float[] tertiaryTextScales = {0.85f, 0.9f, 0.95f, 1f, 1.05f, 1.1f, 1.15f};
    /** Icons of the main screen's tabs, by tab id (DictionaryActivity's *_TAB). */
    public static int[] tabIcons = {R.drawable.tab_home, R.drawable.icon_thin_camera, R.drawable.grap_chart,
            R.drawable.tab_words, R.drawable.tab_important, R.drawable.thin_history, R.drawable.calender};

    /** Messenger mode (1) is off in this build. */
    public static int MESSENGER_MODE = 0;
    /** The home action button starts as the search button (pref k77). */
    public static boolean defaultSearchToggle = true;
    /** The rows of a RadioTypeAdapter, the word suggestion types; selectItem(-1) picks "None". */
    public static String[] typeNames = {"None", "Starts with", "Contains", "Sounds like"};

    public static String ownerName;
    public static int defaultLimit;
    public static boolean extraOptionEnabled;
    public static boolean optionEnabled;
    public static String sourceLanguage;
    public static String targetLanguage;
    public static String inputHint;
    public static int defaultSelection;

    /** The folder of the app's own files. */
    public static File getStorageDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** Scales of the Display page's sample text by b50 (0..6; 3 is "Standard"). */
    public static float[] textSizeScales = {0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f};
    /** Default of k62 (keyboard at start-up). */
    public static boolean defaultStartUpKeyboard = false;
    /** 1 for a build without the in-app keyboard. */
    public static int buildType = 0;
    /** Default of b12/b44, the suggestion type: -1 is none, else typeNames[value + 1]. */
    public static int defaultSuggestionType = 0;

    /** Names of the search result parts by their ids 1..3 (b57). */
    public static int[] getStringResIds() {
        return new int[]{0, R.string.parts_of_speech, R.string.details, R.string.synonyms_antonyms};
    }

    /** The backup folder unless k61 names another. */
    public static String getDefaultBackupPath(Context context) {
        return new File(getStorageDir(context), "backup").getPath();
    }

    /** The word game's data file, built from the dictionary at the game's first start. */
    public static String getGameDataPath(Context context) {
        return new File(getStorageDir(context), "game/words.dat").getPath();
    }

    /** The theme previews' messenger switch (1) is off in this build, like MESSENGER_MODE. */
    public static int switchMode = 0;

    /** The wallpaper shows its background image (k31) when nothing is stored. */
    public static boolean getDefaultImageBackground(Context context) {
        return true;
    }

    /** The wallpaper's top margin (K8, in steps of 10 px) when nothing is stored. */
    public static int getDefaultMarginTop(Context context) {
        return 5;
    }
}
