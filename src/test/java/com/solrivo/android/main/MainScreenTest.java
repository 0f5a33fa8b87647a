/*
 * Robolectric tests that start the dictionary's main activity and drive it through its tab strip,
 * checking the startup settings, the history and favorite tabs, and what happens when a word is
 * opened. Each test seeds rows with TestUtil.insert before calling start, so the activity loads
 * them when it is created. After every click or reload, settle runs the main looper so background
 * loads reach the views before the assertions read them. The static helpers start, tab, page and
 * list are imported by the other test classes, so their behaviour matters beyond this file.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.adapter.SessionHistoryAdapter;
import app.settings.HistoryListFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Builds and fully sets up a new activity, then settles so that work queued during creation,
     * such as list loads, has finished before the caller reads any view.
     */
    static DictionaryActivity start() {
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Taps the tab and returns its fragment. */
    public static Fragment tab(DictionaryActivity activity, int tabId) {
        // The tab's position is found by matching the strip's visible texts against the tab's
        // display name; if the label is not shown, indexOf gives -1, getChildAt returns null and
        // the click throws a NullPointerException.
        int index = texts(activity.findViewById(R.id.tabs_strip)).indexOf(Util.getTabName(activity, tabId));
        ((ViewGroup) activity.findViewById(R.id.tabs_strip)).getChildAt(index).performClick();
        settle();
        // The page fragment is matched by a tag that ends in ':' plus the tab position, so it must
        // already be attached when settle returns; if no tag matches, the AssertionError below
        // names the missing tab id.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f.getTag().endsWith(":" + index)) return f;
        throw new AssertionError("no tab " + tabId);
    }

    static View page(DictionaryActivity activity, int tabId) {
        return tab(activity, tabId).getView();
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.rv);
    }

    @Test
    public void startShowsTabsWithSettingsAndDefaults() {
        DictionaryActivity activity = start();
        List<String> tabs = texts(activity.findViewById(R.id.tabs_strip));
        // Only the relative order is checked: Favorite must be present and come before History,
        // and the other tabs may sit anywhere.
        assertTrue(tabs.toString(), tabs.indexOf("Favorite") >= 0 && tabs.indexOf("Favorite") < tabs.indexOf("History"));
        DisplaySettings settings = DisplaySettings.getInstance(activity);
        float listMeaning = activity.getResources().getDimension(R.dimen.list_meaning);
        // The default list meaning size must equal the list_meaning dimension times entry 3 of
        // primaryTextScales, with a 0.01 tolerance for float rounding.
        assertEquals(listMeaning * AppConstants.primaryTextScales[3], settings.listMeaningSize, 0.01);
        assertEquals(settings.settingTitleSize, settings.settingScreenItemTitleSize, 0);
        assertEquals("EN", AppConstants.sourceLanguage);
        assertEquals(5, AppConstants.defaultLimit);
        assertFalse("no purchase: limited mode", AppConstants.optionEnabled);
    }

    @Test
    public void historyTabListsSessionsDeletesClearsAndReloads() {
        // The sessions are inserted first because their returned ids become the session_id of the
        // history rows, and ins_time values 1000, 2000 and 3000 fix the expected newest-first
        // order: eager, calm, brave.
        long s1 = insert("bsession", "word", "Morning");
        long s2 = insert("bsession", "word", "Evening");
        insert("wn_history_new", "word", "brave", "b_meaning", "ready to face danger", "ins_time", 1000, "session_id", s1);
        insert("wn_history_new", "word", "calm", "b_meaning", "quiet", "ins_time", 2000, "session_id", s2);
        insert("wn_history_new", "word", "eager", "b_meaning", "wanting", "ins_time", 3000, "session_id", s2);
        DictionaryActivity activity = start();
        View page = page(activity, DictionaryActivity.HISTORY_TAB);
        RecyclerView rv = list(page);
        assertEquals(3, rv.getAdapter().getItemCount());
        List<String> first = texts(rv.getChildAt(0));
        assertEquals("eager", first.get(0));
        // The second text of the row is the formatted time, built by the same Util helper from
        // eager's ins_time of 3000.
        assertEquals(Util.formatHistoryDetail(activity, 3000), first.get(1));
        assertTrue(first.contains("wanting"));
        assertEquals("Sessions", ((TextView) page.findViewById(R.id.text_1)).getText().toString());
        assertEquals("Time Desc", ((TextView) page.findViewById(R.id.text_2)).getText().toString());
        assertEquals("History", ((TextView) page.findViewById(R.id.text_3)).getText().toString());

        SessionHistoryAdapter adapter = (SessionHistoryAdapter) rv.getAdapter();
        // Each session name carries its row count: 3 in all, 1 for Morning (brave) and 2 for
        // Evening (calm and eager), with the all-sessions entry at index 0.
        assertEquals("[All Sessions (3), Morning (1), Evening (2)]", java.util.Arrays.toString(adapter.getSessionNames()));
        adapter.selectSession(1);
        settle();
        assertEquals(1, adapter.getItemCount());
        assertEquals("brave", adapter.getWordAt(0).getWord());
        // The selection goes back to index 0 so that the delete and reload steps below work on
        // every session's rows.
        adapter.selectSession(0);
        settle();

        // Deleting the top row removes eager from the adapter and from the table; countRows with
        // an empty condition counts the whole table, so 3 minus 1 gives 2.
        rv.getChildAt(0).findViewById(R.id.delete).performClick();
        settle();
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, Util.countRows(Util.getDatabaseHelper(activity), "wn_history_new", ""));

        // A row written straight to the table appears only after reloadData, raising the count
        // from 2 to 3.
        insert("wn_history_new", "word", "wise", "b_meaning", "having good judgement", "ins_time", 4000, "session_id", s1);
        HistoryListFragment fragment = activity.historyFragment;
        fragment.reloadData();
        settle();
        assertEquals(3, adapter.getItemCount());

        // Clearing leaves no rows, so the no-data layout is shown with the no_history text.
        adapter.clearHistory();
        settle();
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals(activity.getString(R.string.no_history), ((TextView) page.findViewById(R.id.empty)).getText().toString());
    }

    @Test
    public void favoritesTabListsFavoritesOrItsEmptyMessage() {
        DictionaryActivity activity = start();
        HistoryListFragment fragment = (HistoryListFragment) tab(activity, DictionaryActivity.FAVORITE_TAB);
        View page = fragment.getView();
        // A new database holds no favorites, so the page opens on its empty layout.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals(activity.getString(R.string.no_favorite), ((TextView) page.findViewById(R.id.empty)).getText().toString());

        // saveWord returns true for the first save and false for the duplicate, so exactly one
        // zeal row is listed after the reload.
        assertTrue(Util.saveWord("zeal", "great energy", Util.getDatabaseHelper(activity), activity));
        assertFalse(Util.saveWord("zeal", "great energy", Util.getDatabaseHelper(activity), activity));
        fragment.reloadData();
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.layout_no_data).getVisibility());
        assertEquals("[zeal, great energy]", texts(list(page).getChildAt(0)).toString());
    }

    @Test
    public void openingAWordShowsItsMeaningAndRecordsItInTheSessionHistory() {
        // The word is saved through the application context before the activity exists, so the
        // favorites tab lists vast from the start.
        Util.saveWord("vast", "very large", Util.getDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()), org.robolectric.RuntimeEnvironment.getApplication());
        DictionaryActivity activity = start();
        View favorites = page(activity, DictionaryActivity.FAVORITE_TAB);
        list(favorites).getChildAt(0).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("very large", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The join proves that the opened word was stored with a session_id that points at an
        // existing bsession row, not just added to the history table.
        Cursor c = Util.getDatabaseHelper(activity).rawQuery("select h.word, s._id from wn_history_new h join bsession s on s._id = h.session_id");
        assertTrue(c.moveToFirst());
        assertEquals("vast", c.getString(0));
        c.close();
        View history = page(activity, DictionaryActivity.HISTORY_TAB);
        assertEquals("vast", texts(list(history).getChildAt(0)).get(0));
    }
}
