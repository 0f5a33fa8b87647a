/*
 * Drives the spelling test, pronunciation test and list-item chooser screens under Robolectric,
 * entering them the way a user would, through the main screen's menu. Preferences are seeded
 * through AppPrefs and favourite words through TestUtil.insert before a screen opens, because the
 * screens read them while they start. Sheet choices go through pick, which hands a real menu item
 * straight to the screen's listener. The speech recognizer is driven by listen and hear through
 * its Robolectric shadow. Most steps end in settle, so posted work finishes before the next
 * assertion reads the views.
 */
package com.solrivo.android.main.activity;

import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.WordEntry;

@RunWith(RobolectricTestRunner.class)
public class PracticeScreensTest {

    /** Opens the screen from the main screen's menu, as the app does. */
    static <T extends Activity> T open(int menuItem, Class<T> screen) {
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(menuItem));
        // The menu click only records an Intent. The class-name check proves the menu item leads
        // to the requested screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from that same Intent, so it gets whatever extras the main screen
        // attached. settle then lets its start-up work finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static void pick(PopupMenu.OnMenuItemClickListener activity, int id) {
        // The popup is never shown. It is inflated only so findItem returns a real MenuItem, which
        // goes straight to the screen's onMenuItemClick. The id must exist in spelling_menu, or
        // findItem gives null, and true means the screen handled it.
        PopupMenu popup = new PopupMenu((Activity) activity, ((Activity) activity).getWindow().getDecorView());
        popup.inflate(R.menu.spelling_menu);
        MenuItem item = popup.getMenu().findItem(id);
        assertTrue(activity.onMenuItemClick(item));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void favorites() {
        // Two three-letter favourites give the practice screens a known pool. This lets a test
        // tell from the clue which word it must spell.
        insert("favorite", "word", "cat", "b_meaning", "a small pet");
        insert("favorite", "word", "dog", "b_meaning", "a loyal pet");
    }

    static void tapLetter(ActivitySpellingTest game, char letter) {
        // Scans the letter board row by row and clicks the first visible tile whose text starts
        // with the letter, so hidden tiles are passed over. If no tile matches, the test fails
        // naming the letter.
        ViewGroup board = game.questionBoard;
        for (int r = 0; r < board.getChildCount(); r++)
            for (int i = 0; i < ((ViewGroup) board.getChildAt(r)).getChildCount(); i++) {
                View view = ((ViewGroup) board.getChildAt(r)).getChildAt(i);
                if (view.getVisibility() == View.VISIBLE && ((TextView) view).getText().charAt(0) == letter) {
                    view.performClick();
                    return;
                }
            }
        throw new AssertionError("no letter " + letter);
    }

    @Test
    public void spellingTestScoresWordsAndShowsTheResult() {
        favorites();
        // "a20" is seeded with 2, the value the question source sheet stores for its tag "3" (see
        // the sheet test below). The clue is then expected to be one of the two favourite
        // meanings.
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a20", 2);
        ActivitySpellingTest game = open(R.id.spelling_test, ActivitySpellingTest.class);
        ((ViewGroup) game.findViewById(R.id.initial_screen)).getChildAt(1).performClick();
        // The second child of the start screen begins the game, and settle lets the first question
        // load.
        settle();
        String meaning = text(game, R.id.tv_question);
        assertTrue(meaning, Arrays.asList("a small pet", "a loyal pet").contains(meaning));
        String word = meaning.equals("a small pet") ? "cat" : "dog";
        // Both favourites have three letters, so the board offers exactly three letter texts.
        assertEquals(3, texts(game.questionBoard).size());

        // Tapping the middle letter first is a wrong tap: it drops the score to -1 and sets a
        // shake animation on some view inside the board.
        tapLetter(game, word.charAt(1));
        assertEquals(-1, game.score);
        assertNotNull("shakes", findAnimated(game.questionBoard));
        // Spelling the whole word moves each letter onto game.board. word.split("") turns "cat"
        // into [c, a, t] for the comparison.
        for (char c : word.toCharArray()) tapLetter(game, c);
        assertEquals(Arrays.asList(word.split("")), texts(game.board));
        // substring(1) drops one leading character of the bonus text. The bonus is the whole
        // seconds left, (timeLimitMs - elapsedMs) / 1000, allowed to differ by one because time
        // passes between the reads. For example, a 10000 ms limit with 2300 ms used gives 7.
        int bonus = Integer.parseInt(text(game, R.id.tv_bonus).substring(1));
        assertEquals((game.timeLimitMs - game.elapsedMs) / 1000, bonus, 1);
        // The total is 20 for the word, plus the bonus, minus 1 for the wrong tap. With a bonus of
        // 7 the screen shows "26".
        assertEquals(20 + bonus - 1 + "", text(game, R.id.totalScore));
        assertEquals(word, text(game, R.id.tv_answer));

        // Tapping the bottom bar moves on to the next word, whose clue differs from the first.
        game.findViewById(R.id.bottom_bar).performClick();
        settle();
        assertFalse(text(game, R.id.tv_question).equals(meaning));
        // Pushing elapsedMs past timeLimitMs makes the word time out on the next pass and count as
        // wrong. With only two words, the level then ends.
        game.elapsedMs = game.timeLimitMs + 1;
        settle();
        assertEquals("1", text(game, R.id.number_of_wrong_answer));
        // The end sheet expects one correct answer out of two, with one point less than after the
        // first word. With a bonus of 7 it reads "Total Points: 25".
        assertEquals(Arrays.asList("Correct Ans: 1", "Total Words: 2", "Total Points: " + (20 + bonus - 2), "Play again"),
                texts(game.findViewById(R.id.level_finis_layout)));
    }

    static View findAnimated(View view) {
        // Depth-first search for the first view, this one or any descendant, that has an animation
        // attached. Returns null when none does.
        if (view.getAnimation() != null) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findAnimated(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void spellingSheetsStoreCountSourceAndTypes() {
        ActivitySpellingTest game = open(R.id.spelling_test, ActivitySpellingTest.class);
        // On the number-of-question sheet, tag "4" stores 25 in "a25" and checks its fourth box at
        // once.
        pick(game, R.id.number_of_question);
        game.popupView.findViewWithTag("4").performClick();
        assertEquals(25, AppPrefs.getInt(game, "a25", 0));
        assertTrue(((CompoundButton) game.popupView.findViewById(R.id.cb_option4)).isChecked());
        pick(game, R.id.question_source);
        // On the source sheet, tag "3" stores 2 in "a20".
        game.popupView.findViewWithTag("3").performClick();
        assertEquals(2, AppPrefs.getInt(game, "a20", 0));

        pick(game, R.id.question_type);
        // The type sheet's labels include the count chosen just above, as "25 words" and "25".
        assertEquals(Arrays.asList("25 words", "Word Type", "Meaning", "25", "Synonym", "Antonym", "Close", "Start again"),
                texts(game.popupView));
        ((View) game.popupView.findViewById(R.id.cb_option2).getParent()).performClick();
        // Tapping the row that holds a checkbox, not the box itself, toggles it. Option 2 starts
        // unchecked, so this tap stores true in "a22".
        assertTrue(AppPrefs.getBoolean(game, "a22", false));
        // With option 2 on, the sheet's two count fields read 12 and 13.
        assertEquals(Arrays.asList("12", "13"), Arrays.asList(text(game.popupView, R.id.text_1), text(game.popupView, R.id.text_2)));
        ((View) game.popupView.findViewById(R.id.cb_option1).getParent()).performClick();
        ((View) game.popupView.findViewById(R.id.cb_option2).getParent()).performClick();
        // Option 1 starts checked, so clearing it and then option 2 leaves no type chosen. The
        // screen refuses with a toast once posted work has run.
        settle();
        assertEquals("At least one word type should be checked to generate word list", ShadowToast.getTextOfLatestToast());
    }

    /** Plays the spelling test to its end, letting each word time out; gives each clue and its answer. */
    static List<String[]> clues(ActivitySpellingTest game) {
        ((ViewGroup) game.findViewById(R.id.initial_screen)).getChildAt(1).performClick();
        // The first question may need several main-loop passes to load. settle is repeated up to
        // 20 times until a clue appears.
        for (int i = 0; i < 20 && text(game, R.id.tv_question).isEmpty(); i++) settle();
        List<String[]> clues = new ArrayList<>();
        // Every word is forced to time out, which fills tv_answer and must leave the letter board
        // empty. Tapping the bottom bar advances, and the loop ends when the level-finish layout
        // shows. Pairs are returned in play order as {clue, answer}.
        while (game.levelFinishLayout.getVisibility() != View.VISIBLE) {
            String clue = text(game, R.id.tv_question);
            game.elapsedMs = game.timeLimitMs + 1;
            settle();
            clues.add(new String[]{clue, text(game, R.id.tv_answer)});
            assertEquals("no letter is left to tap", 0, game.questionBoard.getChildCount());
            game.findViewById(R.id.bottom_bar).performClick();
        }
        return clues;
    }

    static String lookUp(String column, String word) {
        // The column name is joined into the SQL while the word is bound as a parameter; callers
        // pass only fixed column names. Returns the first row's first column and closes the
        // cursor.
        Cursor c = Util.getDatabaseHelper(RuntimeEnvironment.getApplication()).rawQuery("select " + column + " from words where word = ?", word);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void spellingSynonymQuestionsGiveSynonymsAsClues() {
        favorites();
        // A third favourite lacking a synonym shows that words without a clue of the chosen type
        // are left out: three favourites, two clues.
        insert("favorite", "word", "fan", "b_meaning", "a cooling device");
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a20", 2);
        ActivitySpellingTest game = open(R.id.spelling_test, ActivitySpellingTest.class);
        pick(game, R.id.question_type);
        ((View) game.popupView.findViewById(R.id.cb_option1).getParent()).performClick();
        ((View) game.popupView.findViewById(R.id.cb_option2).getParent()).performClick();
        // The two row taps turn option 1 off and option 2 on, so only synonym clues remain. Each
        // clue must equal the synonym stored for its answer word.
        List<String[]> clues = clues(game);
        assertEquals("cat and dog have synonyms, fan has none", 2, clues.size());
        for (String[] clue : clues) assertEquals(lookUp("synonym", clue[1]), clue[0]);
    }

    @Test
    public void spellingMeaningAndAntonymQuestionsShareTheCount() {
        // With "a23" on and "a25" at 4, the clues are expected to split two and two. Two equal the
        // answer's meaning and two its antonym.
        AppPrefs.putBoolean(RuntimeEnvironment.getApplication(), "a23", true);
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a25", 4);
        ActivitySpellingTest game = open(R.id.spelling_test, ActivitySpellingTest.class);
        int meanings = 0, opposites = 0;
        for (String[] clue : clues(game)) {
            if (clue[0].equals(lookUp("meaning", clue[1]))) meanings++;
            if (clue[0].equals(lookUp("antonym", clue[1]))) opposites++;
        }
        assertEquals(Arrays.asList(2, 2), Arrays.asList(meanings, opposites));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static SpeechRecognizer listen(ActivityProntest test) {
        // Tapping R.id.tap starts recognition, and the shadow keeps the latest recognizer so its
        // callbacks can be fired. Idling the main looper after ready-for-speech runs anything it
        // queued before results arrive.
        test.findViewById(R.id.tap).performClick();
        settle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        return recognizer;
    }

    static void hear(SpeechRecognizer recognizer, String... candidates) {
        // Candidates are passed in the given order under RESULTS_RECOGNITION. The order matters,
        // since each miss before a match costs 5 more than the previous one.
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(candidates)));
        shadowOf(recognizer).triggerOnResults(results);
        settle();
    }

    @Test
    public void pronunciationTestSpeaksListensAndScores() {
        favorites();
        // "b4" on makes tapping the word speak its meaning as well, as the spoken list shows.
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a24", 2);
        AppPrefs.putBoolean(RuntimeEnvironment.getApplication(), "b4", true);
        ActivityProntest test = open(R.id.pronunciation_test, ActivityProntest.class);
        String word = text(test, R.id.word);
        test.findViewById(R.id.word).performClick();
        settle();
        assertEquals(Arrays.asList(word, text(test, R.id.meaning)), shadowOf(test.textToSpeech).getSpokenTextList());
        // Hearing the word spoken costs 20, taking the total from 0 to -20.
        assertEquals("-20", text(test, R.id.total));

        test.findViewById(R.id.tap).performClick();
        // Without RECORD_AUDIO, the first tap only asks for the permission. After granting it,
        // listen taps again and recognition starts.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(test).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer recognizer = listen(test);
        assertNotNull(shadowOf(recognizer).getLastRecognizerIntent());
        assertEquals(View.VISIBLE, test.recognitionView.getVisibility());
        hear(recognizer, "cap", "bat", word);
        // The preview reads new total = old + gain - loss. The word gains 30, and the two misses
        // before it cost 5 and 10, so -20 + 30 - 15 = -5.
        assertEquals("-5 = -20 + 30 - 15", text(test, R.id.point_preview));
        List<String> rows = new ArrayList<>();
        for (WordEntry row : test.resultItems) rows.add(row.getWord() + " " + row.getMeaning());
        // Each heard candidate becomes a result row whose meaning field holds its penalty; the
        // matched word shows -0.
        assertEquals(Arrays.asList("cap -5", "bat -10", word + " -0"), rows);
        assertEquals(3, test.wordAdapter.getItemCount());
        // After a match the screen moves to another word.
        assertFalse(word.equals(text(test, R.id.word)));
    }

    @Test
    public void pronunciationPointsFallWhileTheUserWaits() {
        favorites();
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a24", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityProntest test = open(R.id.pronunciation_test, ActivityProntest.class);
        hear(listen(test), text(test, R.id.word));
        // An immediate match earns the full 30.
        assertEquals("30 = 0 + 30 - 0", text(test, R.id.point_preview));
        SpeechRecognizer recognizer = listen(test);
        // Waiting 3.5 s on the main looper before answering lowers the gain from 30 to 27.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        hear(recognizer, text(test, R.id.word));
        assertEquals("57 = 30 + 27 - 0", text(test, R.id.point_preview));
        hear(listen(test), "x");
        // A lone miss costs 5, so 57 - 5 = 52, and the total line agrees with the preview.
        assertEquals("52 = 57 + 0 - 5", text(test, R.id.point_preview));
        assertEquals("52", text(test, R.id.total));
    }

    @Test
    public void pronunciationRulesComboLivesAndMisses() {
        favorites();
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a24", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityProntest test = open(R.id.pronunciation_test, ActivityProntest.class);
        SpeechRecognizer recognizer = listen(test);
        // Four misses cost 5 + 10 + 15 + 20 = 50 and one life, taking lives from 10 to 9.
        hear(recognizer, "a", "b", "c", "d");
        assertEquals(Arrays.asList("-50", "9"), Arrays.asList(text(test, R.id.total), text(test, R.id.life)));
        for (int i = 1; i <= 3; i++) {
            hear(recognizer, text(test, R.id.word), "x");
            // Each round containing the word raises the combo, which wraps to 0 on the third. That
            // third round also gives the lost life back.
            assertEquals(i % 3 + "", text(test, R.id.combo));
        }
        assertEquals("10", text(test, R.id.life));
        // An empty result list followed by ERROR_NO_MATCH must leave the total at -65.
        hear(recognizer);
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        settle();
        assertEquals("-65", text(test, R.id.total));

        // With one life left, another four misses end the game: a toast, then total and lives
        // start over at 0 and 10.
        test.lives = 1;
        hear(recognizer, "a", "b", "c", "d");
        assertEquals("Game over: no life left", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("0", "10"), Arrays.asList(text(test, R.id.total), text(test, R.id.life)));
    }

    @Test
    public void leavingThePronunciationTestReleasesTheRecognizer() {
        // The screen is built directly, without the main screen. The recognizer it creates on
        // start must be destroyed along with the activity.
        ActivityController<ActivityProntest> screen = Robolectric.buildActivity(ActivityProntest.class).setup();
        settle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        screen.pause().stop().destroy();
        assertTrue(shadowOf(recognizer).isDestroyed());
    }

    @Test
    public void noWordsShowTheSourceSheetAndMenuSheetsStore() {
        // With "a24" at 3, no word is available, so tapping the word opens the source dialog with
        // its fourth box checked. Tag "1" then stores 0.
        AppPrefs.putInt(RuntimeEnvironment.getApplication(), "a24", 3);
        ActivityProntest test = open(R.id.pronunciation_test, ActivityProntest.class);
        test.findViewById(R.id.word).performClick();
        settle();
        assertEquals("No word in the list, Please change word source", ShadowToast.getTextOfLatestToast());
        assertTrue(((CompoundButton) test.dialogView.findViewById(R.id.cb_option4)).isChecked());
        test.dialogView.findViewWithTag("1").performClick();
        assertEquals(0, AppPrefs.getInt(test, "a24", -1));
        pick(test, R.id.number_of_question);
        // The question-count sheet stores 15 in "a26" for tag "2".
        test.dialogView.findViewWithTag("2").performClick();
        assertEquals(15, AppPrefs.getInt(test, "a26", -1));
    }

    @Test
    public void listItemChooserStoresTheTappedPosition() {
        ActivitySettingListItem chooser = open(R.id.list_item_chooser, ActivitySettingListItem.class);
        RecyclerView list = chooser.findViewById(R.id.rv);
        assertEquals(Arrays.asList("Item 1", "Item 2", "Item 3", "Item 4", "Item 5"), texts(list));
        // Tapping the third row stores its position, 2, in "k95", toasts "Item 3 is set" and
        // finishes the chooser.
        list.getChildAt(2).performClick();
        settle();
        assertEquals(2, AppPrefs.getInt(chooser, "k95", -1));
        assertEquals("Item 3 is set", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());
    }
}
