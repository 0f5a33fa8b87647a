/*
 * Robolectric tests of the main screen's controls, driven through taps, menu items, intents and
 * dialogs on DictionaryActivity. Results are checked against what its tab fragments list and what
 * the database holds. Rows are added with TestUtil.insert, whose returned long is used as a
 * session id. The helpers here tap a control, pick an item in the chooser it opens and confirm it,
 * or type into the latest dialog's text field. Text sizes live in one shared DisplaySettings
 * object, so it is reset after every test.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.MainScreenTest.start;
import static com.solrivo.android.main.MainScreenTest.tab;
import static com.solrivo.android.main.MainTabsTest.list;
import static com.solrivo.android.main.MainTabsTest.withText;
import static com.solrivo.android.main.MainTabsTest.words;
import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.shownDialog;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.ActivityBackupRestore;
import com.solrivo.android.main.activity.ActivitySettings;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapter.WordListAdapter2;
import app.settings.HistoryListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenControlsTest {
    /**
     * The Robolectric application, used for preferences that outlive any one activity in a test.
     */
    final Context app = RuntimeEnvironment.getApplication();

    /** The text sizes are one app-wide object: give the next tests the default ones. */
    @After
    public void resetTextSizes() {
        // commit rather than apply, so the cleared preferences are written before reload reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Without reloading, the shared object would keep a changed text size for the tests that
        // follow.
        DisplaySettings.getInstance(app).reload(app);
    }

    static HistoryListFragment history(DictionaryActivity activity) {
        return (HistoryListFragment) tab(activity, DictionaryActivity.HISTORY_TAB);
    }

    /** Taps the footer control, picks the item in the chooser and confirms it. */
    static void choose(DictionaryActivity activity, View control, String item) {
        control.performClick();
        settle();
        View dialog = shownDialog(activity);
        withText(dialog, item).performClick();
        withText(dialog, "OK").performClick();
        settle();
    }

    static EditText input(View view) {
        // A depth-first search that returns the first EditText it meets, or null when the tree has
        // none.
        if (view instanceof EditText) return (EditText) view;
        EditText found = null;
        // found == null in the loop condition stops the search at the first match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found = input(((ViewGroup) view).getChildAt(i));
        return found;
    }

    @Test
    public void sessionsChooserNarrowsHistoryToOneSessionAndBackToAll() {
        // The returned row ids become the session_id values of the history rows below.
        long s1 = insert("bsession", "word", "Morning");
        long s2 = insert("bsession", "word", "Evening");
        insert("wn_history_new", "word", "brave", "b_meaning", "ready", "ins_time", 1000, "session_id", s1);
        insert("wn_history_new", "word", "calm", "b_meaning", "quiet", "ins_time", 2000, "session_id", s2);
        DictionaryActivity activity = start();
        HistoryListFragment history = history(activity);
        // The chooser labels each session with its word count. Both text_1 and icon_1 must open
        // it.
        choose(activity, history.getView().findViewById(R.id.text_1), "Morning (1)");
        assertEquals("[brave]", words(history.getAdapter()).toString());
        choose(activity, history.getView().findViewById(R.id.icon_1), "All Sessions (2)");
        // All sessions lists the newer word first: calm, stored at 2000, comes before brave at
        // 1000.
        assertEquals("[calm, brave]", words(history.getAdapter()).toString());
    }

    @Test
    public void clearHistoryMenuItemEmptiesTheHistory() {
        insert("wn_history_new", "word", "calm", "b_meaning", "quiet", "ins_time", 2000, "session_id", 1);
        DictionaryActivity activity = start();
        HistoryListFragment history = history(activity);
        // Clearing must empty both the shown list and the table.
        shadowOf(activity).clickMenuItem(R.id.clear_history);
        settle();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(0, Util.countRows(Util.getDatabaseHelper(activity), "wn_history_new", ""));
        // with the History tab left out of k97
        insert("wn_history_new", "word", "calm", "b_meaning", "quiet", "ins_time", 2000, "session_id", 1);
        insert("wn_history_new", "word", "brave", "b_meaning", "ready", "ins_time", 3000, "session_id", 1);
        // The menu item must still empty the table when no History fragment is on screen.
        AppPrefs.putString(app, "k97", "0:3:2");
        activity = start();
        shadowOf(activity).clickMenuItem(R.id.clear_history);
        settle();
        assertEquals(0, Util.countRows(Util.getDatabaseHelper(activity), "wn_history_new", ""));
    }

    @Test
    public void deletingAWordSeenInTwoSessionsLeavesNoneOfIt() {
        insert("wn_history_new", "word", "brave", "b_meaning", "ready", "ins_time", 1000, "session_id", 1);
        insert("wn_history_new", "word", "calm", "b_meaning", "quiet", "ins_time", 2000, "session_id", 2);
        insert("wn_history_new", "word", "brave", "b_meaning", "ready", "ins_time", 3000, "session_id", 2);
        // The top row is brave, the newest entry at 3000. Deleting it must remove brave from both
        // sessions, leaving only calm.
        HistoryListFragment history = history(start());
        list(history).getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals("[calm]", words(history.getAdapter()).toString());
    }

    @Test
    public void sharedTextOpensOnTheScanTabWithItsWordsAndClearAllEmptiesIt() {
        // An ACTION_SEND intent with plain text must select the scan tab and list the words taken
        // from the text, here brave and ant only.
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class,
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "The brave ant.")).setup();
        settle();
        DictionaryActivity activity = controller.get();
        assertTrue(activity.isTabSelected(DictionaryActivity.WORDS_TAB));
        HistoryListFragment scan = (HistoryListFragment) tab(activity, DictionaryActivity.WORDS_TAB);
        assertEquals("[brave, ant]", words(scan.getAdapter()).toString());
        // text_3 on the scan tab is Clear All, which must empty the list.
        scan.getView().findViewById(R.id.text_3).performClick();
        settle();
        assertEquals(0, scan.getAdapter().getItemCount());

        tab(activity, DictionaryActivity.HOME_TAB);
        // newIntent delivers the intent to the running activity, so this covers a second share.
        // The scan tab must be selected again and hold only the new word.
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "calm"));
        settle();
        assertTrue(activity.isTabSelected(DictionaryActivity.WORDS_TAB));
        assertEquals("[calm]", words(scan.getAdapter()).toString());
    }

    /** Types the pattern into the word list's Custom dialog and searches. */
    static void custom(Fragment words, String pattern) {
        // text_3 on the word-list tab opens the Custom dialog.
        words.getView().findViewById(R.id.text_3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // input finds the first EditText in the dialog's view tree.
        input(dialog.getWindow().getDecorView()).setText(pattern);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void customPatternShowsOnlyItsMatchesAndOneWithNoMatchChangesNothing() {
        Fragment words = tab(start(), DictionaryActivity.DICTIONARY_TAB);
        WordListAdapter2 adapter = (WordListAdapter2) list(words).getAdapter();
        // The pattern d_g must leave exactly two entries, with dog at index 2.
        custom(words, "d_g");
        assertEquals(2, adapter.getCount());
        assertEquals("dog", adapter.getWordAt(2).getWord());
        // a quote stays text in the SQL
        custom(words, "o'clock");
        // A pattern that matches nothing must show a toast and keep the previous two results.
        assertEquals("No word matches", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getCount());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void letterTapHighlightsTheFirstWordOfTheLetter() {
        DictionaryActivity activity = start();
        Fragment words = tab(activity, DictionaryActivity.DICTIONARY_TAB);
        RecyclerView letters = words.getView().findViewById(R.id.english_char_layout);
        // The letter bar is scrolled first, so the H cell is laid out before it is tapped.
        letters.scrollToPosition(8);
        settle();
        withText(letters, "H").performClick();
        settle();
        // After H and then G, only G's first word, gain, may stay highlighted.
        withText(letters, "G").performClick();
        settle();
        RecyclerView rv = list(words);
        // A row counts as highlighted when its background is a plain colour equal to tab_selected.
        int lit = ContextCompat.getColor(activity, R.color.tab_selected);
        StringBuilder highlighted = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++)
            if (rv.getChildAt(i).getBackground() instanceof ColorDrawable && ((ColorDrawable) rv.getChildAt(i).getBackground()).getColor() == lit)
                highlighted.append(texts(rv.getChildAt(i)).get(0));
        assertEquals("gain", highlighted.toString());
    }

    @Test
    public void largerTextSizeOnTheDisplayPageGivesLargerWordRows() {
        insert("favorite", "word", "zeal", "b_meaning", "great energy", "ins_time", 1000);
        // The controller is kept so the main screen can be stopped and restarted around the
        // settings change.
        ActivityController<DictionaryActivity> main = Robolectric.buildActivity(DictionaryActivity.class).setup();
        settle();
        Fragment favorites = tab(main.get(), DictionaryActivity.FAVORITE_TAB);
        float before = ((TextView) list(favorites).getChildAt(0).findViewById(R.id.word)).getTextSize();
        main.pause().stop();
        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent(app, ActivitySettings.class).putExtra("page", ActivitySettings.DISPLAY_PAGE)).setup();
        ((SeekBar) settings.get().findViewById(R.id.slider_font_size)).setProgress(6);
        settings.pause().stop().destroy();
        main.restart().resume();
        settle();
        float after = ((TextView) list(favorites).getChildAt(0).findViewById(R.id.word)).getTextSize();
        // The word must use exactly the shared listWordSize, not just any larger size.
        assertEquals(DisplaySettings.getInstance(app).listWordSize, after, 0.01);
        // The message shows both sizes if the check fails.
        assertTrue(before + " < " + after, after > before);
    }

    @Test
    public void exitWarningAsksWithA11OnAndNotWithItOff() {
        DictionaryActivity activity = start();
        // With a11 on, Back must show a dialog, and its negative button must keep the activity
        // open.
        AppPrefs.putBoolean(activity, "a11", true);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        // With a11 off, Back must finish the activity at once.
        AppPrefs.putBoolean(activity, "a11", false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyAndFavoritesShowRestoredWordsAfterARestore() {
        ActivityController<DictionaryActivity> main = Robolectric.buildActivity(DictionaryActivity.class).setup();
        settle();
        // The rows are inserted after the main screen is set up, so its lists start without them
        // and must reload after the restore.
        insert("favorite", "word", "ant", "b_meaning", "a small insect", "ins_time", 1000);
        insert("wn_history_new", "word", "zeal", "b_meaning", "great energy", "ins_time", 1000, "session_id", 1);
        shadowOf(main.get()).clickMenuItem(R.id.action_backup);
        ActivityController<ActivityBackupRestore> screen = Robolectric.buildActivity(ActivityBackupRestore.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // The main screen is paused and stopped, as it would be behind the backup screen.
        main.pause().stop();
        settle();
        screen.get().findViewById(R.id.execute_backup).performClick();
        // Both tables are emptied between the backup and the restore, so only the restore can
        // bring the words back.
        Util.getDatabaseHelper(app).delete("favorite", null, null);
        Util.getDatabaseHelper(app).delete("wn_history_new", null, null);
        screen.get().findViewById(R.id.restore_from_local).performClick();
        screen.pause().stop().destroy();
        // Restarting the main screen must refresh Favorites and History from the restored tables.
        main.restart().resume();
        settle();
        assertEquals("[ant]", words(((HistoryListFragment) tab(main.get(), DictionaryActivity.FAVORITE_TAB)).getAdapter()).toString());
        assertEquals("[zeal]", words(history(main.get()).getAdapter()).toString());
    }
}
