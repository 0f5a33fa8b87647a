/*
 * Covers the background, general and display settings pages. Each test seeds AppPrefs values or
 * database rows, then opens ActivitySettings from the main screen's menu or with an Intent
 * carrying "page" and "layout_id" extras. It taps, drags or slides controls and checks both the
 * stored values and the page's views. open and fromMenu settle before returning so the fragments
 * have finished loading. Time pickers and list dialogs are answered through ShadowDialog's latest
 * dialog.
 */
package com.solrivo.android.main.activity;

import static com.solrivo.android.main.MainTabsTest.withText;
import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.shownDialog;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.rey.material.widget.Slider;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import drag.DragItemData;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context used for all AppPrefs reads and writes.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /** Opens the settings from the main screen's menu. */
    static ActivitySettings fromMenu() {
        // The settings menu item only records an Intent, which open then starts.
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return open(shadowOf(main).getNextStartedActivity());
    }

    static ActivitySettings open(Intent intent) {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        settle();
        return settings;
    }

    /** The text sizes are one app-wide object: give the next tests the default ones. */
    @After
    public void resetTextSizes() {
        // Clearing the preferences alone would leave already loaded sizes in the DisplaySettings
        // instance. reload reads the now empty preferences back into it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        DisplaySettings.getInstance(app).reload(app);
    }

    static boolean checked(View root, int id) {
        // Accepts any Checkable, so radio buttons and checkboxes share it; other views fail the
        // cast.
        return ((Checkable) root.findViewById(id)).isChecked();
    }

    static void tapTime(int hour, int minute) {
        // Sets the latest TimePickerDialog's time and presses its positive button. settle lets the
        // reminder list update.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void backgroundPageShowsStoresAndScrolls() {
        // "k67" on checks instant scanning, "a1" 30 sets the slider, and the seeded reminder row
        // shows as 07:00 AM.
        AppPrefs.putBoolean(app, "k67", true);
        AppPrefs.putInt(app, "a1", 30);
        insert("reminder", "time", "07:00");
        ActivitySettings settings = open(new Intent(app, ActivitySettings.class)
                .putExtra("page", ActivitySettings.BACKGROUND_PAGE).putExtra("layout_id", 39));
        View page = settings.currentFragment.getView();
        // Each option block's parent_layout is its detail area. It is shown for the checked
        // scanning option and gone for the unchecked floating icon.
        View scanning = page.findViewById(R.id.layout_instant_scanning).findViewById(R.id.parent_layout);
        View floating = page.findViewById(R.id.layout_floating_icon).findViewById(R.id.parent_layout);
        // "layout_id" 39 scrolls the page so the auto-backup block is on screen, as
        // getLocalVisibleRect reports.
        assertTrue(page.findViewById(R.id.layout_auto_backup).getLocalVisibleRect(new Rect()));
        assertTrue(checked(page, R.id.cb_word_of_day) && checked(page, R.id.cb_instant_scanning));
        assertFalse(checked(page, R.id.cb_floating_icon));
        assertEquals(View.VISIBLE, scanning.getVisibility());
        assertEquals(View.GONE, floating.getVisibility());
        assertEquals(30, ((Slider) page.findViewById(R.id.slider)).getValue());
        assertTrue(checked(page.findViewById(R.id.word_of_day_source), R.id.rb_3));
        RecyclerView reminders = page.findViewById(R.id.word_of_day_setting_rv);
        assertEquals("07:00 AM", texts(reminders.getChildAt(0)).get(0));

        page.findViewById(R.id.cb_instant_scanning).performClick();
        page.findViewById(R.id.cb_floating_icon).performClick();
        settle();
        // Unchecking scanning stores false in "k67", and checking floating icon stores true in
        // "k108". The two detail areas swap visibility.
        assertFalse(AppPrefs.getBoolean(app, "k67", true) || checked(page, R.id.cb_instant_scanning));
        assertTrue(AppPrefs.getBoolean(app, "k108", false));
        assertEquals(View.GONE, scanning.getVisibility());
        assertEquals(View.VISIBLE, floating.getVisibility());

        View positions = page.findViewById(R.id.instant_window_position);
        positions.findViewById(R.id.rb_2).performClick();
        // The second position button stores its zero-based index 1 in "k71" and clears the other
        // two.
        assertEquals(1, AppPrefs.getInt(app, "k71", 0));
        assertTrue(checked(positions, R.id.rb_2) && !checked(positions, R.id.rb_1) && !checked(positions, R.id.rb_3));

        ((Slider) page.findViewById(R.id.slider)).setValue(80, false);
        // The slider is a percentage. 80 is stored in "a1", and the indicator alpha becomes 80% of
        // 255 = 204.
        assertEquals(80, AppPrefs.getInt(app, "a1", 0));
        assertEquals(204, ((ImageView) page.findViewById(R.id.image_indicator)).getImageAlpha());

        View add = page.findViewById(R.id.word_of_day_setting_rv);
        ((ViewGroup) add.getParent()).getChildAt(((ViewGroup) add.getParent()).indexOfChild(add) - 1).performClick();
        // The add control is the view just before the reminder list in its parent. 14:30 is shown
        // as 02:30 PM and lands at the top of the list, above 07:00 AM.
        tapTime(14, 30);
        assertEquals("02:30 PM", texts(reminders.getChildAt(0)).get(0));
        ((ViewGroup) add.getParent()).getChildAt(((ViewGroup) add.getParent()).indexOfChild(add) - 1).performClick();
        tapTime(14, 30);
        // Adding the same time again is refused with a toast.
        assertEquals("This 02:30 PM is already added ", ShadowToast.getTextOfLatestToast());
        reminders.getChildAt(0).findViewById(R.id.remove).performClick();
        settle();
        // Removing the top row leaves only the seeded 07:00 AM reminder.
        assertEquals(1, reminders.getAdapter().getItemCount());
        assertEquals("07:00 AM", texts(reminders.getChildAt(0)).get(0));
    }

    @Test
    public void generalPageShowsAndStoresItsChoices() {
        // "b12" -1 shows No Suggestion (app), and "b4" on checks speaking the meaning.
        AppPrefs.putInt(app, "b12", -1);
        AppPrefs.putInt(app, "K28", 3);
        AppPrefs.putBoolean(app, "b4", true);
        View page = fromMenu().generalSettingsFragment.getView();
        assertEquals("No Suggestion (app)", ((TextView) page.findViewById(R.id.suggestion_type)).getText().toString());
        assertEquals("Suggestion (window): Starts with", ((TextView) page.findViewById(R.id.suggestion_type_window)).getText().toString());
        assertEquals("20", ((TextView) page.findViewById(R.id.words_limit)).getText().toString());
        assertTrue(checked(page, R.id.cb_allow_tts_meaning) && checked(page, R.id.cb_tts_warning_text));
        assertTrue(checked(page.findViewById(R.id.speech_pronunciation), R.id.rb_3));
        assertTrue(checked(page.findViewById(R.id.key_board), R.id.rb_2));

        page.findViewById(R.id.cb_tts_warning_text).performClick();
        // The warning checkbox starts checked, so one tap stores false in "a16".
        assertFalse(AppPrefs.getBoolean(app, "a16", true));
        View keyboard = page.findViewById(R.id.key_board);
        keyboard.findViewById(R.id.rb_3).performClick();
        // The third keyboard button stores its zero-based index 2 in "b27" and unchecks the
        // second.
        assertEquals(2, AppPrefs.getInt(app, "b27", 0));
        assertTrue(checked(keyboard, R.id.rb_3) && !checked(keyboard, R.id.rb_2));
        page.findViewById(R.id.words_limit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the words limit dialog shows 10. Item 2 of the suggestion dialog shows
        // Contains.
        assertEquals("10", ((TextView) page.findViewById(R.id.words_limit)).getText().toString());
        page.findViewById(R.id.suggestion_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("Suggestion (app): Contains", ((TextView) page.findViewById(R.id.suggestion_type)).getText().toString());

        // "layout_id" 23 without a "page" extra opens the general page scrolled to the speech
        // pronunciation block.
        ActivitySettings settings = open(new Intent(app, ActivitySettings.class).putExtra("layout_id", 23));
        page = settings.generalSettingsFragment.getView();
        assertEquals(page.findViewById(R.id.layout_speech_pronunciation).getTop(), page.findViewById(R.id.scroller).getScrollY());
    }

    @Test
    public void displayPageShowsAndStoresItsSettings() {
        // "k37" 2 means landscape, applied to the settings activity itself. "b57" 3:1:2 orders the
        // result sections as Synonyms and Antonyms, Parts of Speech, Details.
        AppPrefs.putInt(app, "k37", 2);
        AppPrefs.putInt(app, "K19", 0);
        AppPrefs.putString(app, "b57", "3:1:2");
        ActivitySettings settings = fromMenu();
        ((ViewGroup) settings.findViewById(R.id.tabs_strip)).getChildAt(ActivitySettings.DISPLAY_PAGE).performClick();
        // The display page is reached by tapping its tab, whose index in the strip equals
        // DISPLAY_PAGE.
        settle();
        View page = settings.currentFragment.getView();
        assertEquals("All", ((TextView) page.findViewById(R.id.max_verb)).getText().toString());
        assertEquals("5", ((TextView) page.findViewById(R.id.max_noun)).getText().toString());
        assertEquals("06:00 PM", ((TextView) page.findViewById(R.id.d_start_time)).getText().toString());
        assertTrue(checked(page, R.id.cb_example) && checked(page, R.id.screen_landscape) && !checked(page, R.id.screen_default));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
        RecyclerView order = page.findViewById(R.id.searching_result_order_rv);
        assertEquals("[Synonyms and Antonyms, Parts of Speech, Details]", texts(order).toString());

        page.findViewById(R.id.cb_fixed_searchbar).performClick();
        page.findViewById(R.id.cb_group_synonym).performClick();
        // Fixed search bar stores true in "k99". Unchecking group synonym stores false in "b59"
        // and hides its block.
        assertTrue(AppPrefs.getBoolean(app, "k99", false) && checked(page, R.id.cb_fixed_searchbar));
        assertFalse(AppPrefs.getBoolean(app, "b59", true));
        assertEquals(View.GONE, page.findViewById(R.id.syn_layout).getVisibility());
        page.findViewById(R.id.synonym_paragraph_style).performClick();
        // Paragraph and list styles exclude each other, and paragraph stores true in "k55".
        assertTrue(AppPrefs.getBoolean(app, "k55", false) && !checked(page, R.id.synonym_list_style));

        page.findViewById(R.id.screen_portrait).performClick();
        // Portrait stores 1 in "k37" and turns the open settings screen at once.
        assertEquals(1, AppPrefs.getInt(app, "k37", 0));
        assertTrue(checked(page, R.id.screen_portrait) && !checked(page, R.id.screen_landscape));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());

        TextView sample = page.findViewById(R.id.text_size_preview);
        float standard = sample.getTextSize();
        ((SeekBar) page.findViewById(R.id.slider_font_size)).setProgress(6);
        assertEquals(6, AppPrefs.getInt(app, "b50", 0));
        assertEquals("Text Size: Largest", sample.getText().toString());
        assertEquals(standard * 1.3f, sample.getTextSize(), 0.5f);

        View first = order.getChildAt(0);
        // The gesture is: down on the first row, a long click to start the drag, then a cancel.
        // The drop that follows carries the first item with its index 3.
        order.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.getX() + 2, first.getY() + 2, 0));
        first.performLongClick();
        order.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        Object item = new DragItemData(((app.adapter.ReorderableAdapter) order.getAdapter()).items.get(0), 3);
        View last = order.getChildAt(2);
        order.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(item).build());
        order.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(item)
                .setX(last.getX() + 1).setY(last.getY() + 1).build());
        // Dropping the first entry on the third row moves 3 to the end, so 3:1:2 becomes 1:2:3.
        assertEquals("1:2:3", AppPrefs.getString(app, "b57", null));

        // "layout_id" 27 scrolls the display page so the grouped antonym block is visible.
        settings = open(new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.DISPLAY_PAGE).putExtra("layout_id", 27));
        assertTrue(settings.currentFragment.getView().findViewById(R.id.layout_grouped_antonym).getLocalVisibleRect(new Rect()));
    }

    @Test
    public void unsetTextSizeIsStandardsAndAStepUpIsLarger() {
        View page = open(new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.DISPLAY_PAGE)).currentFragment.getView();
        assertEquals("Text Size: Standard", ((TextView) page.findViewById(R.id.text_size_preview)).getText().toString());
        DisplaySettings sizes = DisplaySettings.getInstance(app);
        float[] unset = {sizes.homeWordSize, sizes.settingTitleSize, sizes.upperTextSize};
        SeekBar bar = page.findViewById(R.id.slider_font_size);
        // With the preferences unset, the preview reads Standard. Step 4 raises every size, and
        // going back to step 3 restores the unset sizes exactly.
        bar.setProgress(4);
        assertTrue(sizes.homeWordSize > unset[0] && sizes.settingTitleSize > unset[1] && sizes.upperTextSize > unset[2]);
        bar.setProgress(3);
        assertArrayEquals(unset, new float[]{sizes.homeWordSize, sizes.settingTitleSize, sizes.upperTextSize}, 0);
    }

    @Test
    public void portraitTurnsANewlyOpenedMainScreen() {
        open(new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.DISPLAY_PAGE))
                .currentFragment.getView().findViewById(R.id.screen_portrait).performClick();
        // The portrait choice stored on the display page is applied by a main screen built
        // afterwards.
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void backgroundScheduleLineStoresAndShowsTheChoice() {
        ActivitySettings settings = open(new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.BACKGROUND_PAGE));
        TextView line = settings.currentFragment.getView().findViewById(R.id.auto_backup_schedule);
        // Choosing Weekly in the schedule dialog and confirming with OK stores 1 in "b49" and
        // relabels the line.
        assertEquals("Schedule - Daily", line.getText().toString());
        line.performClick();
        settle();
        View dialog = shownDialog(settings);
        withText(dialog, "Weekly").performClick();
        withText(dialog, "OK").performClick();
        settle();
        assertEquals(1, AppPrefs.getInt(app, "b49", 0));
        assertEquals("Schedule - Weekly", line.getText().toString());
    }
}
