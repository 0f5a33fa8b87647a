/*
 * Robolectric tests for the toolbar's auto-complete search box: which suggestions appear under the
 * stored preference values, how typing scrolls the word list, what a search records, and what the
 * home button does in each mode. suggestions types a text and reads the box's adapter after
 * settle, and shownMeaning reads the meaning dialog if one is still showing. Words such as brave,
 * land and zeal are never inserted, so the tests expect the app's own data to contain them.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.MainScreenTest.start;
import static com.solrivo.android.main.MainScreenTest.tab;
import static com.solrivo.android.main.MainTabsTest.topWord;
import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchBoxTest {

    static String suggestions(AutoCompleteTextView box, String text) {
        box.setText(text);
        settle();
        List<String> out = new ArrayList<>();
        // Items are read from the box's adapter rather than from the drop-down, so the result does
        // not depend on the popup being shown.
        for (int i = 0; i < box.getAdapter().getCount(); i++) out.add(box.getAdapter().getItem(i).toString());
        return out.toString();
    }

    static String shownMeaning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog has been dismissed or hidden; the tests use this to
        // mean no meaning was shown.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void suggestionsMatchByTheStoredTypeUpToTheLimit() {
        // cobra contains bra only in its middle, so it can appear only where the match is not a
        // prefix match.
        for (String word : new String[]{"brace", "brain", "brake", "branch", "brass", "cobra"})
            insert("words", "word", word, "meaning", "a word");
        DictionaryActivity activity = start();
        AutoCompleteTextView box = activity.getSearchBox();
        assertEquals("Type here", box.getHint().toString());
        // By default, brave joins the five inserted prefix matches, and alphabetical order with
        // the limit of 5 drops brave as the sixth.
        assertEquals("[brace, brain, brake, branch, brass]", suggestions(box, "bra"));
        // With b12 set to -1, no suggestions are offered at all.
        AppPrefs.putInt(activity, "b12", -1);
        assertEquals("[]", suggestions(box, "bra"));
        AppPrefs.putInt(activity, "b12", 1);
        AppPrefs.putInt(activity, "K28", 1);
        // With b12 and K28 both set to 1, all seven matches are listed: the limit no longer
        // applies, and cobra matches inside the word.
        assertEquals("[brace, brain, brake, branch, brass, brave, cobra]", suggestions(box, "bra"));
        AppPrefs.putInt(activity, "b12", 2);
        // With b12 set to 2, brayv, which is neither a prefix nor a part of brave, still suggests
        // brave.
        assertEquals("[brave]", suggestions(box, "brayv"));

        box.showDropDown();
        // Clicking item 0 shows ready to face danger, brave's meaning, so brave is the first
        // drop-down item in this mode.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        settle();
        assertEquals("ready to face danger", shownMeaning());
    }

    @Test
    public void typedWordScrollsTheWordsTabAndSearchingOpensIt() {
        DictionaryActivity activity = start();
        View home = tab(activity, DictionaryActivity.HOME_TAB).getView();
        assertEquals("[]", texts(home).toString());
        RecyclerView words = tab(activity, DictionaryActivity.DICTIONARY_TAB).getView().findViewById(R.id.rv);
        AutoCompleteTextView box = activity.getSearchBox();
        // Typing alone, with no search action, scrolls the dictionary tab so that land is the
        // first fully visible row.
        box.setText("land");
        settle();
        assertEquals("land", topWord(words));
        // The search action opens the meaning dialog, adds land to the history and shows the word
        // with its meaning on the home page at homeWordSize.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("the solid part of the earth", shownMeaning());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("land", texts(tab(activity, DictionaryActivity.HISTORY_TAB).getView().findViewById(R.id.rv)).get(0));
        assertEquals("[land, the solid part of the earth]", texts(home).toString());
        TextView word = home.findViewById(R.id.word);
        assertEquals(DisplaySettings.getInstance(activity).homeWordSize, word.getTextSize(), 0.01);

        // A word missing from the dictionary gives only a toast: no dialog, and the history still
        // holds the single land row.
        box.setText("lamp");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("lamp is not in the dictionary", ShadowToast.getTextOfLatestToast());
        assertNull(shownMeaning());
        assertEquals(1, Util.countRows(Util.getDatabaseHelper(activity), "wn_history_new", ""));
    }

    @Test
    public void homeButtonTapSearchesInSearchModeAndOpensTheMenuInMoreMode() {
        DictionaryActivity activity = start();
        View fab = tab(activity, DictionaryActivity.HOME_TAB).getView().findViewById(R.id.fab);
        activity.getSearchBox().setText("zeal");
        fab.performClick();
        settle();
        assertEquals("great energy or enthusiasm", shownMeaning());
        ShadowDialog.getLatestDialog().dismiss();

        // With k77 false, the same tap opens the toolbar's overflow menu instead of searching.
        AppPrefs.putBoolean(activity, "k77", false);
        fab.performClick();
        settle();
        Toolbar bar = activity.findViewById(R.id.action_bar);
        assertTrue(bar.isOverflowMenuShowing());
        bar.hideOverflowMenu();
    }
}
