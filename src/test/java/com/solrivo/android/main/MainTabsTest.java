/*
 * Robolectric tests for the remaining tabs: the word list with its letter index, search and side
 * switch; the home action button; the scan tab, fed from the clipboard or from a shared intent;
 * the word-of-day tab; and the sort chooser on the favorite tab. The helpers read state directly.
 * words walks a BaseWordAdapter by position, withText finds a view by its exact text, and topWord
 * asks the layout manager for the first fully visible row. SearchBoxTest imports withText's
 * neighbour topWord, and MainScreenTest's start and tab are used to reach each page.
 */
package com.solrivo.android.main;

import static com.solrivo.android.main.MainScreenTest.start;
import static com.solrivo.android.main.MainScreenTest.tab;
import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.shownDialog;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseWordAdapter;
import app.adapter.WordListAdapter2;
import app.settings.BaseWordListFragment;
import app.settings.ClipboardFragment;
import app.settings.HistoryListFragment;
import app.settings.WordOfDayFragment;
import model.WordOfTheDayEntry;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rv);
    }

    /**
     * Reads adapter data rather than laid-out views, so words scrolled off screen are still
     * included.
     */
    static List<String> words(BaseWordAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getWordCount(); i++) out.add(adapter.getWordAt(i).getWord());
        return out;
    }

    /**
     * Depth-first search that returns the first TextView, including subclasses such as buttons,
     * whose whole text equals text, or null. Unlike TestUtil.texts, it does not skip hidden views.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The word shown first in full under the list's top offset. */
    static String topWord(RecyclerView rv) {
        // Throws ClassCastException unless the list uses a LinearLayoutManager and a
        // WordListAdapter2. A row cut off at the top is skipped, and if no row is fully visible
        // the position is -1, which is then passed to getWordAt.
        int position = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        return ((WordListAdapter2) rv.getAdapter()).getWordAt(position).getWord();
    }

    @Test
    public void wordListTabIndexesSearchesSwitchesSidesAndSavesFavorites() {
        DictionaryActivity activity = start();
        BaseWordListFragment fragment = (BaseWordListFragment) tab(activity, DictionaryActivity.DICTIONARY_TAB);
        View page = fragment.getView();
        RecyclerView rv = list(fragment);
        // The second laid-out child must hold able and its meaning; child 0 is not checked.
        assertEquals("[able, having the power to do something]", texts(rv.getChildAt(1)).toString());
        RecyclerView index = page.findViewById(R.id.english_char_layout);
        assertEquals("[A, B, C]", texts(index).subList(0, 3).toString());

        // Tapping C must scroll so that calm is the first fully visible row, while bright, partly
        // shown above it, is what getNextWord reports.
        withText(index, "C").performClick();
        settle();
        assertEquals("calm", topWord(rv));
        assertEquals("the word partly shown above it", "bright", fragment.getNextWord());
        // lamp is not in the list; it sorts just before land ('m' comes before 'n'), so the first
        // word at or after it, land, ends up on top.
        activity.getSearchBox().setText("lamp");
        fragment.updateSuggestions();
        settle();
        assertEquals("land", topWord(rv));

        // Tapping the direction label switches sides: the English index is hidden, the meaning
        // index is shown, the label changes, and rows are now keyed by meaning, so row 1's meaning
        // starts with a.
        page.findViewById(R.id.text_2).performClick();
        settle();
        assertEquals(View.GONE, index.getVisibility());
        RecyclerView meaningIndex = page.findViewById(R.id.bangla_char_layout);
        assertEquals(View.VISIBLE, meaningIndex.getVisibility());
        assertEquals("Afrikaans to English", ((TextView) page.findViewById(R.id.text_2)).getText().toString());
        WordListAdapter2 adapter = (WordListAdapter2) rv.getAdapter();
        assertEquals("a", adapter.getWordAt(1).getMeaning().substring(0, 1));
        assertEquals("[A, B, C]", texts(meaningIndex).subList(0, 3).toString());

        // The pattern is passed already quoted with SQL wildcards; two meanings contain insect,
        // and applying the pending search puts them in rows 1 and 2.
        assertEquals(2, fragment.countMatchingWords("'%insect%'", false, "meaning"));
        assertTrue(fragment.applyPendingSearch());
        settle();
        assertEquals("[a small insect, an insect that makes honey]", "[" + texts(rv.getChildAt(1)).get(1) + ", " + texts(rv.getChildAt(2)).get(1) + "]");

        // A long press on a row adds its word to favorites, announces it in a toast and puts it at
        // the top of the favorite tab.
        rv.getChildAt(2).performLongClick();
        settle();
        assertEquals("bee is added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals("bee", texts(list(tab(activity, DictionaryActivity.FAVORITE_TAB)).getChildAt(0)).get(0));
        BaseWordListFragment important = (BaseWordListFragment) tab(activity, DictionaryActivity.IMPORTANT_TAB);
        assertEquals(9, ((WordListAdapter2) list(important).getAdapter()).getCount());
    }

    @Test
    public void homeActionButtonSwitchesBetweenSearchAndMoreOnLongPress() {
        DictionaryActivity activity = start();
        ImageView fab = tab(activity, DictionaryActivity.HOME_TAB).getView().findViewById(R.id.fab);
        // The button starts in search mode. Each long press flips k77 and swaps the icon and
        // toast, and each getBoolean default is the opposite of the expected value, so the
        // assertion can only pass on a stored value.
        assertEquals(R.drawable.ic_search_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertTrue(fab.performLongClick());
        settle();
        assertFalse(AppPrefs.getBoolean(activity, "k77", true));
        assertEquals(R.drawable.ic_add_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertEquals("Action button is now more button", ShadowToast.getTextOfLatestToast());
        fab.performLongClick();
        settle();
        assertTrue(AppPrefs.getBoolean(activity, "k77", false));
        assertEquals("Action button is now search button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanTabListsTheWordsOfCopiedOrSharedTextInFiveOrders() {
        // The controller is kept so that newIntent can deliver a share to the same activity later.
        ActivityController<DictionaryActivity> controller = Robolectric.buildActivity(DictionaryActivity.class).setup();
        settle();
        DictionaryActivity activity = controller.get();
        ClipboardFragment scan = (ClipboardFragment) tab(activity, DictionaryActivity.WORDS_TAB);
        View fab = scan.getView().findViewById(R.id.fab);
        // With nothing on the clipboard, the button only shows a toast and lists nothing.
        fab.performClick();
        settle();
        assertEquals("You did not copy any text", ShadowToast.getTextOfLatestToast());

        // The sentence yields brave, ant, sat and calm once each, and "The"/"the" appear in no
        // expected list. The five expected orders match first appearance, alphabetical, reverse
        // alphabetical, length ascending (ant 3, sat 3, calm 4, brave 5) and length descending,
        // with ties kept in order of appearance.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "The brave ant sat, the calm ant."));
        fab.performClick();
        settle();
        assertEquals("[brave, ready to face danger]", texts(list(scan).getChildAt(0)).toString());
        BaseWordAdapter adapter = scan.getAdapter();
        String[] orders = {"[brave, ant, sat, calm]", "[ant, brave, calm, sat]", "[sat, calm, brave, ant]",
                "[ant, sat, calm, brave]", "[brave, calm, ant, sat]"};
        for (int i = 0; i < 5; i++) {
            adapter.setSortIndex(i);
            settle();
            assertEquals(orders[i], words(adapter).toString());
        }

        // A shared text replaces the list; eager before zeal matches sort index 4, the one last
        // set, since eager has five letters and zeal four.
        controller.newIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "zeal, eager"));
        settle();
        assertEquals("[eager, zeal]", words(adapter).toString());
    }

    @Test
    public void wordOfDayTabListsItsRowsAndShowsANewEntryAtOnce() {
        // ins_time 1000 and 2000 make the tab list eager, the newer row, above calm.
        insert("wn_word_of_day", "word", "calm", "b_meaning", "quiet", "ins_time", 1000);
        insert("wn_word_of_day", "word", "eager", "b_meaning", "wanting", "ins_time", 2000);
        DictionaryActivity activity = start();
        WordOfDayFragment fragment = (WordOfDayFragment) tab(activity, DictionaryActivity.LOG_VIEW_TAB);
        assertEquals("[eager, calm]", words(fragment.getAdapter()).toString());
        // showWordOfDay inserts the entry at the top of the adapter at once, so it is checked
        // before settle; the laid-out row is checked only after settle.
        fragment.showWordOfDay(new WordOfTheDayEntry("zeal", "great energy"));
        assertEquals("[zeal, eager, calm]", words(fragment.getAdapter()).toString());
        settle();
        assertEquals("[zeal, great energy]", texts(list(fragment).getChildAt(0)).toString());
    }

    @Test
    public void sortLabelOffersTheSortOptionsAndAppliesTheChoiceUnlessCancelled() {
        insert("favorite", "word", "ant", "b_meaning", "a small insect", "ins_time", 1000);
        insert("favorite", "word", "zeal", "b_meaning", "great energy", "ins_time", 2000);
        DictionaryActivity activity = start();
        Fragment favorites = tab(activity, DictionaryActivity.FAVORITE_TAB);
        TextView label = favorites.getView().findViewById(R.id.text_2);
        assertEquals("[zeal, ant]", words(((HistoryListFragment) favorites).getAdapter()).toString());
        // Pairs of sort option and button: the first pass picks Word Asc and confirms, the second
        // picks Word Desc and cancels, so both passes expect the same ascending order and the Word
        // Asc label.
        String[] choices = {"Word Asc", "OK", "Word Desc", "CANCEL"};
        for (int i = 0; i < 4; i += 2) {
            label.performClick();
            settle();
            // The chooser is found among the activity's fragments; its window must list Time Asc
            // as well.
            View dialog = shownDialog(activity);
            assertTrue(withText(dialog, "Time Asc") != null);
            withText(dialog, choices[i]).performClick();
            withText(dialog, choices[i + 1]).performClick();
            settle();
            assertEquals("[ant, zeal]", words(((HistoryListFragment) favorites).getAdapter()).toString());
            assertEquals("Word Asc", label.getText().toString());
        }
    }
}
