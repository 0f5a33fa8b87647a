package com.solrivo.android.main.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.mobtop.android.english.R;

import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.receiver.BootTimeReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import broadcast.LocalBroadcasts;
import database.DatabaseHelper;
import model.Word;
import model.WordEntry;
import model.WordFilter;
import model.WordGroup;
import model.WordListItem;
import theme.ThemeBackgrounds;

public class Util {
    /** Read by DisplaySettings; holds no data. */
    public static byte[] dataBytes = new byte[0];
    static final String[] TAB_NAMES = {"Home", "Scan", "Favorite", "Words", "Important", "History", "Word of Day"};
    private static DatabaseHelper databaseHelper;
    private static Context databaseContext;

    /** The one database helper of the running application. */
    public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        if (databaseContext != context.getApplicationContext()) {
            databaseContext = context.getApplicationContext();
            databaseHelper = new DatabaseHelper(databaseContext);
        }
        return databaseHelper;
    }

    /** No purchase can be made in this build, so the app always runs in limited mode. */
    public static boolean isLimitedMode(Context context) {
        return true;
    }

    public static int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Gives an activity the stored theme, called before its onCreate: the colour b52 in the layout
     * of k99 (fixed search bar) and kl00 (iconic tabs).
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(ThemeBackgrounds.styles[AppPrefs.getInt(activity, "b52", 0)]);
        if (AppPrefs.getBoolean(activity, "k99", false)) activity.getTheme().applyStyle(R.style.FixedSearch, true);
        if (AppPrefs.getBoolean(activity, "kl00", false)) activity.getTheme().applyStyle(R.style.IconicTabs, true);
    }

    /** Light unless the device is in night mode. */
    public static boolean isLightTheme(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The name of the language the meanings are in (AppConstants.targetLanguage). */
    public static String getLanguageName(Context context) {
        return new Locale(AppConstants.targetLanguage).getDisplayLanguage(Locale.ENGLISH);
    }

    public static boolean isEnglishText(String text, Context context) {
        return text.matches("\\p{ASCII}*");
    }

    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** The text on the clipboard; null when nothing is copied. */
    public static String getClipboardText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).coerceToText(context));
    }

    /** This build has one drawer header image. */
    public static int getDrawerHeaderIndex(Context context) {
        return 0;
    }

    public static PopupMenu createPopupMenu(Context context, View anchor) {
        return new PopupMenu(context, anchor);
    }

    /** Shows a toast from any thread. */
    public static void showToast(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static int getDividerColor(Context context) {
        return 0x1F000000;
    }

    public static void setIcon(Context context, ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    /** The footer's three labels take the bottom text size of the stored text scale. */
    public static void styleFooterTexts(Context context, TextView title, TextView second, TextView third) {
        float size = DisplaySettings.getInstance(context).bottomTextSize;
        for (TextView text : new TextView[]{title, second, third})
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static String getTabName(Context context, int tabId) {
        return TAB_NAMES[tabId];
    }

    public static String formatHistoryDetail(Context context, long time) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
    }

    public static String formatMinutes(String minutes) {
        return minutes + " minutes";
    }

    public static String formatSeconds(String seconds) {
        return seconds + " seconds";
    }

    /** The language of the meanings the dictionary gives (AppConstants.targetLanguage). */
    public static String getLookupLanguage(Context context) {
        return AppConstants.targetLanguage;
    }

    /** The word's meaning; the database holds its meanings in the one lookup language. Null for an unknown word. */
    public static String getMeaning(String word, String language) {
        Cursor cursor = getDatabaseHelper(DictionaryApplication.getInstance()).rawQuery("select meaning from words where word = ? collate nocase", word);
        String meaning = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return meaning;
    }

    /** Shows the word with its meaning, as a word opened from a list. */
    public static void showWordDetails(Activity activity, WordListItem word) {
        openWord(activity, word);
    }

    public static Dialog showProgressDialog(Context context, String title, String message) {
        return ProgressDialog.show(context, title, message);
    }

    public static void hideKeyboard(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The id of the player of this name in the users table; a new name is added. */
    public static int getUserId(DatabaseHelper database, String name, Context context) {
        Cursor cursor = database.rawQuery("select _id from users where name = ?", name);
        int id = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        if (id >= 0) return id;
        ContentValues values = new ContentValues();
        values.put("name", name);
        return (int) database.insert("users", values);
    }

    public static int countRows(DatabaseHelper database, String table, String where) {
        Cursor cursor = database.rawQuery("select count(*) from " + table + where);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    public static void deleteWord(String word, DatabaseHelper database) {
        database.delete("wn_history_new", "word=?", new String[]{word});
    }

    /** The word's translation in the dictionary; null when the word isn't there. */
    public static String getTranslation(String word, DatabaseHelper database) {
        return lookUp("meaning", word, database);
    }

    /** The word's English definition in the dictionary; null when it has none. */
    public static String getDefinition(String word, DatabaseHelper database) {
        return lookUp("definition", word, database);
    }

    static String lookUp(String column, String word, DatabaseHelper database) {
        Cursor cursor = database.rawQuery("select " + column + " from words where word = ?", word);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** Adds the word to the favourites; false when it is there already. */
    public static boolean saveWord(String english, String bangla, DatabaseHelper database, Context context) {
        ContentValues values = new ContentValues();
        values.put("word", english);
        values.put("b_meaning", bangla);
        values.put("ins_time", System.currentTimeMillis());
        return database.getDatabase().insertWithOnConflict("favorite", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * Shows the word's meaning, on the main screen's Home tab too, and, while saving history (k79)
     * is on, records the word in the history under this run's session.
     */
    public static void openWord(Activity activity, WordEntry word) {
        if (word == null) return;
        new AlertDialog.Builder(activity).setTitle(word.getWord()).setMessage(word.getMeaning())
                .setPositiveButton("OK", null).show();
        if (activity instanceof DictionaryActivity && ((DictionaryActivity) activity).homeFragment != null)
            ((DictionaryActivity) activity).homeFragment.setCurrentWord(word);
        if (!AppPrefs.getBoolean(activity, "k79", true)) return;
        DatabaseHelper database = getDatabaseHelper(activity);
        DictionaryApplication app = (DictionaryApplication) activity.getApplication();
        ContentValues values = new ContentValues();
        if (app.sessionId < 0) {
            values.put("word", DateFormat.getDateTimeInstance().format(new Date()));
            app.sessionId = database.insert("bsession", values);
            values.clear();
        }
        values.put("word", word.getWord());
        values.put("b_meaning", word.getMeaning());
        values.put("ins_time", System.currentTimeMillis());
        values.put("session_id", app.sessionId);
        database.insert("wn_history_new", values);
        if (activity instanceof DictionaryActivity && ((DictionaryActivity) activity).historyFragment != null)
            ((DictionaryActivity) activity).historyFragment.reloadData();
    }

    /** The word sources of the tests, by their stored index: all words, important words, favourites, history. */
    static final String[] WORD_SOURCES = {"select word, meaning from words",
            "select word, meaning from words where speciality='1'", "select word, b_meaning from favorite",
            "select distinct word, b_meaning from wn_history_new"};

    /** Up to count words of the source, in random order. */
    public static List<WordEntry> loadWords(DatabaseHelper database, int source, int count) {
        List<WordEntry> words = new ArrayList<>();
        Cursor cursor = database.rawQuery(WORD_SOURCES[source] + " order by random() limit ?", String.valueOf(count));
        while (cursor.moveToNext()) words.add(new WordEntry(cursor.getString(0), cursor.getString(1)));
        cursor.close();
        return words;
    }

    /**
     * As many meaning, synonym and antonym questions from the source as the filter counts, or fewer when
     * it has fewer: each a group of its own, its clue the meaning, a synonym or the opposite.
     */
    public static List<WordGroup> loadWordGroups(DatabaseHelper database, Context context, int source, WordFilter filter) {
        List<WordGroup> groups = new ArrayList<>();
        List<WordEntry> words = loadWords(database, source, filter.getMeaningCount());
        String[] columns = {"synonym", "antonym"};
        int[] counts = {filter.getSynonymCount(), filter.getAntonymCount()};
        for (int i = 0; i < 2; i++) {
            Cursor cursor = database.rawQuery("select s.word, w." + columns[i] + " from (" + WORD_SOURCES[source]
                    + ") s join words w on w.word = s.word where w." + columns[i] + " is not null order by random() limit ?",
                    String.valueOf(counts[i]));
            while (cursor.moveToNext()) words.add(new WordEntry(cursor.getString(0), cursor.getString(1)));
            cursor.close();
        }
        for (WordEntry word : words)
            groups.add(new WordGroup(word.getMeaning(), Collections.singletonList(new Word(word.getWord()))));
        return groups;
    }

    /** The volume keys of a screen set the volume its speech plays at. */
    public static void initScreen(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /** A list screen shows its rows on the list background. */
    public static void initListScreen(Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(R.color.ice_white);
    }

    /** Tints the menu's icons white, to show on the action bar. */
    public static void tintMenuIcons(Context context, Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) icon.mutate().setTint(ContextCompat.getColor(context, R.color.white));
        }
    }

    /** A time in another pattern: "14:30", "HH:mm", "hh:mm aa" gives "02:30 PM"; unparsable stays. */
    public static String convertTimeFormat(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /** Shows the floating icon's opacity (0..100) on its preview. */
    public static void setIndicatorAlpha(Context context, ImageView indicator, int alpha) {
        indicator.setImageAlpha(alpha * 255 / 100);
    }

    /** Turns the activity as k37 says: 0 as the device does, 1 portrait, 2 landscape. */
    public static void applyScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(new int[]{ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE}[AppPrefs.getInt(activity, "k37", 0)]);
    }

    /** Whether the home screen keeps its sections' state when nothing is stored. */
    public static boolean getDefaultSaveState(Context context) {
        return true;
    }

    /** The in-app keyboard is offered on devices without a hardware keyboard. */
    public static boolean isKeyboardSupported(Context context) {
        return context.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS;
    }

    /** The keyboard option (b27) when nothing is stored: the device's default keyboard. */
    public static int defaultKeyboardOption(Context context) {
        return 1;
    }

    /** The theme previews' messenger switch, in the theme's colour. */
    public static Drawable getSwitchBackground(Context context, int theme) {
        return new ColorDrawable(ContextCompat.getColor(context, ThemeBackgrounds.primaryColors[theme]));
    }

    /** Gives the view the square size of the dimension. */
    public static void setIconSize(Context context, View view, int dimenRes) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = params.height = context.getResources().getDimensionPixelSize(dimenRes);
        view.setLayoutParams(params);
    }

    /** Whether the wallpaper shown is this app's live wallpaper. */
    public static boolean isWallpaperEnabled(Context context) {
        WallpaperInfo wallpaper = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaper != null && wallpaper.getPackageName().equals(context.getPackageName());
    }

    /** The time frames of the wallpaper's words (k102). */
    public static String[] getTimeFrameOptions() {
        return new String[]{"All Time", "Today", "Last 7 Days", "Last 30 Days"};
    }

    /** The wallpaper's text size (K12) when nothing is stored, in pixels. */
    public static int getDefaultStatusTextSize(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
    }

    /** Sends the intent as a broadcast at the given time (System.currentTimeMillis's clock). */
    public static void scheduleBroadcast(Context context, long triggerAtMillis, Intent intent, int requestCode) {
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending);
    }

    /** The floating icon is the one the Background page previews, at the stored transparency (a1, 0..100). */
    public static void setupBubbleIcon(Context context, ImageView icon, int alpha) {
        icon.setImageResource(R.drawable.tab_home);
        setIndicatorAlpha(context, icon, alpha);
    }

    /** A notification of the channel (made on API 26+) that opens the app when tapped. */
    static NotificationCompat.Builder notification(Context context, String channel, String name, int importance, int icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(channel, name, importance));
        return new NotificationCompat.Builder(context, channel).setSmallIcon(icon).setContentIntent(
                PendingIntent.getActivity(context, 0, new Intent(context, DictionaryActivity.class), PendingIntent.FLAG_IMMUTABLE));
    }

    /** "Keep running app by notification" (b13): while on, an ongoing notification (id 1) that opens the app. */
    public static void initService(Context service) {
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!AppPrefs.getBoolean(service, "b13", true)) {
            notifications.cancel(1);
            return;
        }
        notifications.notify(1, notification(service, "background", "Background Features", NotificationManager.IMPORTANCE_LOW, R.drawable.tab_home)
                .setContentTitle(service.getString(R.string.app_name)).setContentText("Background features are running").setOngoing(true).build());
    }

    /**
     * The word of the day (k46): once a reminder time of today ("HH:mm", the reminder table) has
     * passed with no word of the day stored since, a word of the b36 source is stored and shown in
     * notification 3; the service starts again at the next reminder time.
     */
    public static void startScheduledWork(Context context) {
        if (!AppPrefs.getBoolean(context, "k46", true)) return;
        DatabaseHelper database = getDatabaseHelper(context);
        Calendar now = Calendar.getInstance();
        long passed = 0, next = Long.MAX_VALUE;
        Cursor cursor = database.rawQuery("select time from reminder");
        while (cursor.moveToNext()) {
            String[] time = cursor.getString(0).split(":");
            Calendar at = (Calendar) now.clone();
            at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            at.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            if (!at.after(now)) {
                passed = Math.max(passed, at.getTimeInMillis());
                at.add(Calendar.DATE, 1);
            }
            next = Math.min(next, at.getTimeInMillis());
        }
        cursor.close();
        if (next == Long.MAX_VALUE) return;
        // request code 1: the service's restart alarm (0) stays as it is
        scheduleBroadcast(context, next, new Intent(context, BootTimeReceiver.class), 1);
        cursor = database.rawQuery("select count(*) from wn_word_of_day where ins_time >= ?", String.valueOf(passed));
        cursor.moveToFirst();
        boolean due = passed > 0 && cursor.getInt(0) == 0;
        cursor.close();
        if (!due) return;
        // b36: 0 favourites, 1 GRE words (WordTable), 2 TOEFL words (the dictionary), 3 history
        int source = AppPrefs.getInt(context, "b36", 2);
        cursor = source == 1 ? database.rawQuery("select word, meaning from words where word = ?", WordTable.entries[new Random().nextInt(WordTable.entries.length)][0])
                : database.rawQuery(WORD_SOURCES[new int[]{2, 0, 0, 3}[source]] + " order by random() limit 1");
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("word", cursor.getString(0));
            values.put("b_meaning", cursor.getString(1));
            values.put("ins_time", System.currentTimeMillis());
            database.insert("wn_word_of_day", values);
            // the main screen's Word-of-day tab lists it at once
            LocalBroadcasts.getInstance(context).send(new Intent("com.alex.servicecomponent.updated")
                    .putExtra("word", cursor.getString(0)).putExtra("meaning", cursor.getString(1)));
            // the settings' word-of-day section (layout_id 36) takes the notification away
            Intent settings = new Intent(context, ActivitySettings.class).putExtra("page", ActivitySettings.BACKGROUND_PAGE).putExtra("layout_id", 36);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(3,
                    notification(context, "word_of_day", "Word of the day", NotificationManager.IMPORTANCE_DEFAULT, R.drawable.calender)
                            .setContentTitle(cursor.getString(0)).setContentText(cursor.getString(1)).setAutoCancel(true)
                            .addAction(R.drawable.ic_settings_black_24dp, "Settings", PendingIntent.getActivity(context, 0, settings,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        }
        cursor.close();
    }

    /** The backup folder: k61, else the default one. */
    public static File getBackupFolder(Context context) {
        return new File(AppPrefs.getString(context, "k61", AppConstants.getDefaultBackupPath(context)));
    }

    /** Writes a backup: a copy of the app's database in the backup folder, named by the time it was made. */
    public static void backupDatabase(Context context) throws IOException {
        File folder = getBackupFolder(context);
        folder.mkdirs();
        // closed, the file holds all that was written; the helper opens it again when next used
        getDatabaseHelper(context).close();
        copyFile(context.getDatabasePath(DatabaseHelper.NAME), new File(folder, "backup_" + System.currentTimeMillis() + ".db"));
    }

    public static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }

    /**
     * The SD card auto backup (b5): a backup is written when the newest one in the backup folder is
     * older than the b49 schedule (a day, a week, a month), or there is none.
     */
    public static void startBackgroundWork(Context context) throws IOException {
        if (!AppPrefs.getBoolean(context, "b5", false)) return;
        long newest = 0;
        File[] backups = getBackupFolder(context).listFiles();
        for (int i = 0; backups != null && i < backups.length; i++) newest = Math.max(newest, backups[i].lastModified());
        Calendar due = Calendar.getInstance();
        due.add(new int[]{Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH}[AppPrefs.getInt(context, "b49", 0)], -1);
        if (newest <= due.getTimeInMillis()) backupDatabase(context);
    }
}
