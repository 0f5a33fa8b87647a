/*
 * Runs the settings screen as a row of tabs over one page fragment at a time, and receives the
 * clicks of the pages' controls. onCreate adds a tab for each PAGE_NAMES entry and shows the
 * requested page, and onPostCreate scrolls it to its section. Each page is created once into pages
 * and swapped into settings_container. currentFragment always names the page shown, and most on*
 * handlers cast it to the type they expect, so each handler must only fire from its own page.
 * Choices are saved through AppPrefs under the key in the control's tag; the page then reloads,
 * and keys the background service reads trigger updateService.
 */
package com.solrivo.android.main.activity;

import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.service.LiveWallpaperService;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.NewUtil;
import com.solrivo.android.main.utility.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.settings.BackgroundFeaturesFragment;
import app.settings.DisplaySettingsFragment;
import app.settings.GeneralSettingsFragment;
import app.settings.TabReorderFragment;
import app.settings.ThemeChangerFragment;
import app.settings.ThemeSettingsFragment;
import app.settings.WallpaperSettingsFragment;
import dialog.DialogResultListener;

/**
 * The settings screen: a strip of page names over the page shown. The intent's int extra "page"
 * (GENERAL_PAGE, ...) picks the first page and "layout_id" the section it scrolls to. The pages'
 * controls reach their handlers through the on* methods below (android:onClick in the layouts);
 * each check box and radio button carries its preference key as its tag.
 */
public class ActivitySettings extends DBhandlerActivityActivity {
    public static final int GENERAL_PAGE = 0;
    public static final int DISPLAY_PAGE = 1;
    public static final int BACKGROUND_PAGE = 2;
    public static final int WALLPAPER_PAGE = 3;
    public static final int TAB_ORDER_PAGE = 4;
    public static final int THEME_PAGE = 5;
    public static final int THEME_CHANGER_PAGE = 6;
    /**
     * The index of each name is its page constant, because tab i's click shows page i; reordering
     * these names without the constants would open the wrong pages.
     */
    static final String[] PAGE_NAMES = {"General", "Display", "Background Features", "Wallpaper", "Tab Order", "Theme", "Theme Changer"};
    /**
     * A radio's position here is the index passed on or stored: rb_1 gives 0 and rb_3 gives 2.
     */
    static final List<Integer> RADIOS = Arrays.asList(R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4);
    /**
     * The position is the rotation handed to setScreenRotation: screen_landscape gives 2.
     */
    static final List<Integer> ROTATIONS = Arrays.asList(R.id.screen_default, R.id.screen_portrait, R.id.screen_landscape);
    /**
     * The position selects the wallpaper word source: rb_toefl gives 3.
     */
    static final List<Integer> WALLPAPER_TABS = Arrays.asList(R.id.rb_favorite, R.id.rb_history, R.id.rb_log, R.id.rb_toefl, R.id.rb_gre);
    /** The wallpaper's word counts to choose from; "All" is stored as 0. */
    static final String[] COUNTS = {"All", "1", "2", "3", "5", "8", "10"};
    /** The wallpaper's intervals (time), margins (K8, K9: steps of 10 px) and backgrounds (k31 or K10). */
    static final String[] INTERVALS = {"5", "10", "15", "30", "60"};
    /**
     * These labels don't match \d+, so onWallpaperChoice stores the chosen place: "30 px" becomes
     * 3.
     */
    static final String[] MARGINS = {"0 px", "10 px", "20 px", "30 px", "40 px", "50 px", "60 px", "70 px", "80 px", "90 px", "100 px"};
    /**
     * BACKGROUNDS and COLOURS are parallel. "Grey" at 2 pairs with Color.DKGRAY. The 0 under
     * "Picture" is never written, because choosing a picture only sets k31.
     */
    static final String[] BACKGROUNDS = {"Picture", "Black", "Grey", "Blue", "Green"};
    static final int[] COLOURS = {0, Color.BLACK, Color.DKGRAY, 0xff0d47a1, 0xff1b5e20};
    /** The Background page's boxes that the background service reads. */
    static final List<String> SERVICE_KEYS = Arrays.asList("k67", "k108", "b13", "k46", "b5");

    /**
     * The page now in settings_container. showPage and setCurrentFragment set it, and the handlers
     * cast it.
     */
    public Fragment currentFragment;
    public GeneralSettingsFragment generalSettingsFragment;
    public WallpaperSettingsFragment wallpaperSettingsFragment;
    public TabReorderFragment tabReorderFragment;
    public ThemeSettingsFragment themeSettingsFragment;
    public ThemeChangerFragment themeChangerFragment;
    /**
     * Pages cached by page constant, so revisiting a tab reuses the same fragment instance.
     */
    final Fragment[] pages = new Fragment[PAGE_NAMES.length];
    LinearLayout tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        tabStrip = findViewById(R.id.tabs_strip);
        for (int i = 0; i < PAGE_NAMES.length; i++) {
            final int page = i;
            addTab(tabStrip, PAGE_NAMES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(page);
                }
            });
        }
        // after a restart the fragment manager brings the shown page back
        if (savedInstanceState != null) return;
        // A missing "page" extra reads as -1, which Math.max turns into GENERAL_PAGE.
        showPage(Math.max(getInitialSection(), GENERAL_PAGE));
    }

    /** Once the page's view is built, it scrolls to the section the intent names. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only a fresh start scrolls. A missing layout_id gives -1, which scrollPage ignores.
        if (savedInstanceState == null) scrollPage(getIntent().getIntExtra("layout_id", -1));
    }

    /** Shows a page; each page is built once and keeps its view. */
    public void showPage(int page) {
        // The fragment is created only on the first visit. Later visits replace the container with
        // the cached instance.
        if (pages[page] == null) pages[page] = createPage(page);
        currentFragment = pages[page];
        // commitNow applies the swap before returning, so the page is attached by the time markTab
        // and later handlers run.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, currentFragment).commitNow();
        // Highlights the tab at the same index as the page.
        markTab(tabStrip, page);
    }

    /**
     * GENERAL_PAGE and any unmatched number both fall to the default and get the General page.
     */
    Fragment createPage(int page) {
        switch (page) {
            case DISPLAY_PAGE:
                return new DisplaySettingsFragment();
            case BACKGROUND_PAGE:
                return new BackgroundFeaturesFragment();
            case WALLPAPER_PAGE:
                return new WallpaperSettingsFragment();
            case TAB_ORDER_PAGE:
                return new TabReorderFragment();
            case THEME_PAGE:
                return new ThemeSettingsFragment();
            case THEME_CHANGER_PAGE:
                return new ThemeChangerFragment();
            default:
                return new GeneralSettingsFragment();
        }
    }

    /** Scrolls the shown page to a layout_id section (Background and Display also do so when first built). */
    void scrollPage(int section) {
        // -1 means the intent had no layout_id.
        if (section == -1) return;
        // Only these four page types can scroll. On the Tab Order and Theme pages a section number
        // is ignored.
        if (currentFragment instanceof BackgroundFeaturesFragment)
            ((BackgroundFeaturesFragment) currentFragment).scrollToSection(section);
        else if (currentFragment instanceof DisplaySettingsFragment)
            ((DisplaySettingsFragment) currentFragment).scrollToLayout(section);
        else if (currentFragment instanceof GeneralSettingsFragment)
            ((GeneralSettingsFragment) currentFragment).scrollToSection(section);
        else if (currentFragment instanceof WallpaperSettingsFragment)
            ((WallpaperSettingsFragment) currentFragment).scrollToSection(section);
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    /** The page the screen was opened on (the "page" extra); -1 when none was named. */
    public int getInitialSection() {
        return getIntent().getIntExtra("page", -1);
    }

    public Handler getUiHandler() {
        return handler;
    }

    /** The orders of the wallpaper's words (b14). */
    public CharSequence[] getSortOrderOptions() {
        // The stored b14 value is the place in this array, since the labels aren't digits: "Newest
        // First" is saved as 2.
        return new CharSequence[]{"Random", "Alphabetical", "Newest First"};
    }

    /**
     * Only valid while the Background page is shown; otherwise the cast throws ClassCastException.
     */
    BackgroundFeaturesFragment background() {
        return (BackgroundFeaturesFragment) currentFragment;
    }

    /**
     * The Background page's boxes; Copy Text and the floating icon show their options while on, and
     * a change the background service reads sends it a start command.
     */
    public void onBackgroundCheck(View box) {
        // A check box has already toggled when onClick runs, so isChecked is the new state.
        boolean on = ((Checkable) box).isChecked();
        // togglePref receives the state from before this tap (the inverse of on), together with
        // the box's id and its key.
        background().togglePref(!on, box.getId(), (String) box.getTag());
        if (box.getId() == R.id.cb_instant_scanning || box.getId() == R.id.cb_floating_icon)
            background().setViewVisible(on, true, ((View) box.getParent().getParent()).findViewById(R.id.parent_layout));
        // Only the keys in SERVICE_KEYS restart the service. For example, toggling the "k108" box
        // calls updateService, while other boxes don't.
        if (SERVICE_KEYS.contains(box.getTag())) updateService();
    }

    /** The background service takes a changed setting at once. */
    void updateService() {
        // startService on a running service delivers another onStartCommand instead of creating a
        // second instance, so the service re-reads its settings.
        startService(new Intent(this, DictionaryService.class));
    }

    /** The Display page's boxes; the grouped synonym and antonym options follow their boxes. */
    public void onDisplayCheck(View box) {
        DisplaySettingsFragment page = (DisplaySettingsFragment) currentFragment;
        // Like the Background boxes, the state before the tap is passed. Both group loaders then
        // run after any box, so the grouped synonym and antonym options always match.
        page.toggleSetting(!((Checkable) box).isChecked(), box.getId(), (String) box.getTag());
        page.loadGroupSynonym();
        page.loadGroupAntonym();
    }

    /** The Display page's list and paragraph style buttons (tag k55 or k56 holds "paragraph"). */
    public void onStyleClick(View button) {
        ViewGroup row = (ViewGroup) button.getParent();
        // The two style buttons sit at children 1 and 3 of their row. Tapping child 3 stores true
        // under the tag; tapping child 1 stores false. The checks are then set so exactly one
        // button is on.
        boolean paragraph = row.indexOfChild(button) == 3;
        AppPrefs.putBoolean(this, (String) button.getTag(), paragraph);
        ((Checkable) row.getChildAt(1)).setChecked(!paragraph);
        ((Checkable) row.getChildAt(3)).setChecked(paragraph);
    }

    public void onGeneralCheck(View box) {
        // Stored directly under the tag key with no page refresh; the checked state is already the
        // new one.
        AppPrefs.putBoolean(this, (String) box.getTag(), ((Checkable) box).isChecked());
    }

    /** The radio buttons rb_1..rb_4 of the Background and General pages. */
    public void onRadioClick(View radio) {
        int index = RADIOS.indexOf(radio.getId());
        // The tag picks the preference group and must be a non-null String, since a switch on a
        // null String throws NullPointerException.
        switch ((String) radio.getTag()) {
            case "k110":
                background().onFloatingIconSelected(index);
                break;
            case "b40":
                background().onFloatingKeyboardSelected(index);
                break;
            case "a19":
                background().onRadioOneSelected(index, radio);
                break;
            case "k71":
                background().onSelectedK71(index, radio);
                break;
            case "b42":
                background().onSelectedB42(index, radio);
                break;
            case "b36":
                background().onWordOfDaySourceSelected(index);
                // The word-of-day source is read by the background service, so it is restarted.
                updateService();
                break;
            default: // b27 and b32 of the General page
                // b27 and b32 store the radio index. For b32, 0, 1 and 2 pick the US, UK or device
                // voice the next time a screen is created.
                AppPrefs.putInt(this, (String) radio.getTag(), index);
                generalSettingsFragment.updateKeyboardRadio();
                generalSettingsFragment.updateSpeechRadio();
        }
    }

    /** The Background page's schedule line (b49) offers the Backup page's schedule choice. */
    public void onScheduleClick(View label) {
        // The dialog preselects the stored b49 (0 when unset). A confirmed choice is saved, shown
        // on the page, and sent to the service.
        NewUtil.showSimpleDialog(this, "Backup schedule", "OK", "CANCEL", ActivityBackupRestore.SCHEDULES, AppPrefs.getInt(this, "b49", 0), new DialogResultListener() {
            @Override
            public void onResult(int selectedIndex) {
                AppPrefs.putInt(ActivitySettings.this, "b49", selectedIndex);
                background().setBackupSchedule(selectedIndex);
                updateService();
            }
        });
    }

    public void onRotationClick(View radio) {
        ((DisplaySettingsFragment) currentFragment).setScreenRotation(ROTATIONS.indexOf(radio.getId()));
    }

    /** The General page's suggestion and word limit labels offer their choices. */
    public void onGeneralChoice(View label) {
        final String key = (String) label.getTag();
        // K28 is the word limit. Any other tag lists AppConstants.typeNames.
        final boolean limit = key.equals("K28");
        CharSequence[] options = limit ? new CharSequence[10] : AppConstants.typeNames;
        // Fills the limit choices "5", "10", ..., "50" as (i + 1) * 5.
        for (int i = 0; limit && i < options.length; i++) options[i] = String.valueOf((i + 1) * 5);
        new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The limit stores its place, so "15" is saved as 2. The other lists store place
                // minus one, so their first entry is saved as -1.
                AppPrefs.putInt(ActivitySettings.this, key, limit ? which : which - 1);
                generalSettingsFragment.refreshSuggestionLabels();
                generalSettingsFragment.updateWordLimitText();
            }
        }).show();
    }

    /** "Add reminder time" (no tag) or a listed time (tag: its id) opens a time picker. */
    public void onReminderTime(final View view) {
        // The picker opens at 12:00 in 12-hour mode.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                // Locale.US keeps ASCII digits on any device locale. For example, 7:05 pm is
                // stored as "19:05".
                String time = String.format(Locale.US, "%02d:%02d", hour, minute);
                // With no tag, a new reminder is added. Otherwise the tag is the Integer id of an
                // existing reminder, which gets the new time.
                if (view.getTag() == null) background().addReminder(time, true);
                else background().addReminderForId((Integer) view.getTag(), time);
                updateService();
            }
        }, 12, 0, false).show();
    }

    public void onRemoveReminder(View view) {
        // The tag must hold the reminder's Integer id.
        background().removeReminderById((Integer) view.getTag());
        updateService();
    }

    /** The Wallpaper page's word source radios (rb_favorite .. rb_gre). */
    public void onWallpaperTab(View radio) {
        wallpaperSettingsFragment.selectTab(WALLPAPER_TABS.indexOf(radio.getId()));
    }

    /** The Wallpaper page's boxes: each stores its key, and the page shows the stored values again. */
    public void onWallpaperCheck(View box) {
        AppPrefs.putBoolean(this, (String) box.getTag(), ((Checkable) box).isChecked());
        // loadSettings re-reads every stored value, so lines that depend on this box update too.
        wallpaperSettingsFragment.loadSettings();
    }

    /**
     * The Wallpaper page's time frame (k102), sort order (b14), count, interval (time, timeunit), margin,
     * text size (K12) and background (K10) lines offer their choices.
     */
    public void onWallpaperChoice(View label) {
        final String key = (String) label.getTag();
        // Only the K12 choices use this. For example, a size of 16 offers 8, 12, 16, 20 and 24.
        int size = Util.getDefaultStatusTextSize(this);
        final CharSequence[] options;
        switch (key) {
            case "k102": options = Util.getTimeFrameOptions(); break;
            case "b14": options = getSortOrderOptions(); break;
            case "time": options = INTERVALS; break;
            case "timeunit": options = new CharSequence[]{getString(R.string.second), getString(R.string.minute), getString(R.string.hour)}; break;
            case "K8": case "K9": options = MARGINS; break;
            // These labels are digits, so the size itself is stored, not its place.
            case "K12": options = new CharSequence[]{"" + (size - 8), "" + (size - 4), "" + size, "" + (size + 4), "" + (size + 8)}; break;
            case "K10": options = BACKGROUNDS; break;
            // Any other tag is the word-count line.
            default: options = COUNTS;
        }
        new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // a number is stored as itself ("All" as 0), a unit as its seconds, the rest as its place
                String chosen = options[which].toString();
                // Examples: "10" stores 10; "All" fails the digit test and stores its place, 0;
                // "Minute" stores 60; "30 px" stores 3.
                int value = chosen.matches("\\d+") ? Integer.parseInt(chosen) : key.equals("timeunit") ? new int[]{1, 60, 3600}[which] : which;
                // k31 is true only for "Picture" (place 0).
                if (key.equals("K10")) AppPrefs.putBoolean(ActivitySettings.this, "k31", which == 0);
                // Choosing "Picture" leaves K10 as it was. Choosing "Black" stores Color.BLACK
                // rather than the place 1.
                if (!key.equals("K10") || which > 0) AppPrefs.putInt(ActivitySettings.this, key, key.equals("K10") ? COLOURS[which] : value);
                wallpaperSettingsFragment.loadSettings();
            }
        }).show();
    }

    public void onClearWallpaper(View button) {
        wallpaperSettingsFragment.clearWallpaper();
    }

    /** The set-as line asks the system for the app's live wallpaper, or removes it while it is set. */
    public void onSetWallpaper(View line) {
        // The same line toggles: while the wallpaper is on it is cleared; otherwise the system
        // screen opens on LiveWallpaperService.
        if (Util.isWallpaperEnabled(this)) wallpaperSettingsFragment.clearWallpaper();
        else startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, LiveWallpaperService.class)));
    }

    /** Back from the system's wallpaper screen, the Wallpaper page's switch shows whether it is set. */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the system wallpaper screen. It is
        // skipped while the field is still null.
        if (wallpaperSettingsFragment != null) wallpaperSettingsFragment.updateWallpaperEnabled();
    }

    /** The Theme changer's search and tab labels open their layout menus. */
    public void onThemeLayoutClick(View label) {
        // Only the search_type label passes true; any other label opens the tab menu.
        themeChangerFragment.showPopupMenu(label, label.getId() == R.id.search_type);
    }
}
