/*
 * Drives the word matching game in Robolectric, checking it against a solver written here rather
 * than the game's own logic. board rerolls games until the word count fits a range. words finds
 * each dictionary word on the grid by a depth-first search over touching cells. drag replays a
 * finger over those cells as touch events sent to the activity. The tests then check first-start
 * data building, scoring and penalties, time-up results and stored high scores, the game over
 * button, the timer switch, and the level dialog with the back-press exit sheet.
 */
package com.solrivo.android.main.activity;

import static com.solrivo.android.main.MainTabsTest.withText;
import static com.solrivo.android.main.TestUtil.insert;
import static com.solrivo.android.main.TestUtil.settle;
import static com.solrivo.android.main.TestUtil.texts;
import static com.solrivo.android.main.activity.PracticeScreensTest.open;
import static com.solrivo.android.main.activity.PracticeScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobtop.android.english.R;
import com.rey.material.app.DialogFragment;
import com.solrivo.android.main.game.CellGridLayout;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.adapter.BaseWordAdapter;
import puzzle.Board;

@RunWith(RobolectricTestRunner.class)
public class WordMatchingTest {

    static ActivityWordMatching game() {
        return open(R.id.word_matching, ActivityWordMatching.class);
    }

    static CellGridLayout grid(ActivityWordMatching game) {
        return game.findViewById(R.id.grid);
    }

    /** A game whose board holds between min and max words; returns their count. */
    static int board(ActivityWordMatching game, int min, int max) {
        while (true) {
            // The label reads "found/total", so for "01/05" the part after the slash gives 5; the
            // loop ends only when a board's total falls inside the range.
            int total = Integer.parseInt(text(game, R.id.score_devide_rest).split("/")[1]);
            if (total >= min && total <= max) return total;
            // settle lets the new board and its label finish before the next read; if no board
            // ever fits, the loop never ends.
            game.onNewGmameClick(null);
            settle();
        }
    }

    /** The dictionary's words on the board, found apart from the game, with their cells. */
    static Map<String, int[]> words(ActivityWordMatching game) {
        // A TreeMap keeps the words in alphabetical order, so the tests' "first word" is the
        // alphabetically first one, and the time-up test compares the game's bottom list with this
        // order.
        Map<String, int[]> out = new TreeMap<>();
        Cursor c = Util.getDatabaseHelper(game).rawQuery("select word from words");
        // The board is read once, and every dictionary row is checked against it.
        for (Board board = grid(game).getBoard(); c.moveToNext(); ) {
            String word = c.getString(0).toUpperCase();
            // Start cells are tried in index order until the word has a path, so each word keeps
            // the first path found from the lowest possible cell.
            for (int cell = 0; cell < board.getRows() * board.getCols() && !out.containsKey(word); cell++) {
                int[] path = path(board, word, new int[0], cell);
                if (path != null) out.put(word, path);
            }
        }
        c.close();
        return out;
    }

    /**
     * Extends a partial path one cell at a time: the cell must hold the word's next letter (index
     * path.length) and must not be used yet. A full-length path is returned at once; otherwise
     * every cell at most one row and one column away is tried in turn, and null comes back when no
     * branch completes. On a 3-wide grid, cell 4 (row 1, col 1) reaches all of 0 to 8, and cell 0
     * reaches 0, 1, 3 and 4.
     */
    static int[] path(Board board, String word, int[] path, int cell) {
        int cols = board.getCols();
        if (board.getLetter(cell / cols, cell % cols) != word.charAt(path.length)) return null;
        for (int p : path) if (p == cell) return null;
        int[] next = Arrays.copyOf(path, path.length + 1);
        next[path.length] = cell;
        if (next.length == word.length()) return next;
        for (int n = 0; n < board.getRows() * cols; n++) {
            // The cell itself passes the distance test, but the reuse check rejects it on the next
            // call.
            int[] found = Math.abs(n / cols - cell / cols) <= 1 && Math.abs(n % cols - cell % cols) <= 1 ? path(board, word, next, n) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A finger goes down on the first cell, across the others and up on the last. */
    static void drag(ActivityWordMatching game, int... cells) {
        // Sends cells.length + 1 events, and the index is clamped so the last event reuses the
        // last cell. drag(game, 0, 1) gives DOWN on 0, MOVE on 1, UP on 1, and drag(game, 4) gives
        // DOWN then UP on cell 4.
        for (int i = 0; i <= cells.length; i++) {
            View cell = grid(game).getChildAt(cells[Math.min(i, cells.length - 1)]);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The point is the cell's centre in window coordinates, dispatched through the
            // activity the way a real touch arrives.
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0));
        }
    }

    static void timeUp(ActivityWordMatching game) {
        // Stopping the scheduled timer first keeps it from ticking alongside the manual runs. Each
        // run is one tick, repeated until the game reports over, so the test never waits on the
        // clock.
        game.stopTimer();
        while (!game.gameOver) game.new GameTimerTask().run();
        settle();
    }

    /**
     * On a fresh install the game data file is absent; the first start shows the progress dialog
     * with its message and closes it when the file exists. Setting the file's time to 1000 lets
     * the second start prove it neither rewrites the file nor opens a new dialog. The default grid
     * has 9 cells.
     */
    @Test
    public void firstStartBuildsTheGameDataThenLaterStartsReuseIt() {
        File data = new File(AppConstants.getGameDataPath(RuntimeEnvironment.getApplication()));
        assertFalse(data.exists());
        ActivityWordMatching game = game();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Preparing game environment for first time use", shadowOf((ProgressDialog) progress).getMessage());
        assertFalse(progress.isShowing());
        assertTrue(data.exists());
        assertEquals(9, grid(game).getChildCount());

        assertTrue(data.setLastModified(1000));
        game = Robolectric.buildActivity(ActivityWordMatching.class).setup().get();
        settle();
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertEquals(1000, data.lastModified());
        assertEquals(9, grid(game).getChildCount());
    }

    @Test
    public void playScoresNewWordsAndPenalisesWrongOnes() {
        ActivityWordMatching game = game();
        // At least two words, so one remains after the first find and the game goes on.
        int total = board(game, 2, 99);
        Map<String, int[]> words = words(game);
        assertEquals(total, words.size());
        String word = words.keySet().iterator().next();
        drag(game, words.get(word));
        // A new word gives 25 points, shown as "0025", and the count becomes 01 over the total.
        assertEquals(Arrays.asList("0025", String.format("01/%02d", total)), Arrays.asList(text(game, R.id.progress), text(game, R.id.score_devide_rest)));
        assertEquals(Arrays.asList(word), texts(game.wordHolder));
        // The same word again changes neither the score nor the list of found words.
        drag(game, words.get(word));
        assertEquals("0025", text(game, R.id.progress));
        assertEquals(1, game.wordHolder.getChildCount());
        // The test expects this two-cell drag to be taken as a wrong word, costing 5 points (0025
        // to 0020); a single-cell drag costs nothing.
        drag(game, 0, 1);
        assertEquals("0020", text(game, R.id.progress));
        drag(game, 4);
        assertEquals("0020", text(game, R.id.progress));
        assertEquals(String.format("01/%02d", total), text(game, R.id.score_devide_rest));

        // Tapping a found word shows it with its meaning in a toast.
        game.wordHolder.getChildAt(0).performClick();
        settle();
        assertEquals(word + " - " + Util.getMeaning(word, null), ShadowToast.getTextOfLatestToast());

        // Dragging every word, the one already found included, ends the game; finding all of them
        // earns the top grade.
        for (String other : words.keySet()) drag(game, words.get(other));
        settle();
        assertTrue(game.gameOver);
        assertEquals("You Found " + total, text(game, R.id.revealed));
        assertEquals("A+ 'Genius!!!'", text(game, R.id.level));
    }

    /**
     * Bob's stored 40 ranks above the new score of 25, which still counts as a new high score.
     * With 2 to 4 words and one found, the grade index is total - 2: a 3-word board gives "C
     * 'Ok'". subList(1, 7) skips the sheet's first text.
     */
    @Test
    public void timeUpShowsTheResultAndStoresAQualifyingScore() {
        long bob = insert("users", "name", "Bob");
        insert("wrd_matching", "user_id", bob, "score", 40, "time", 1, "found", 3, "total", 5, "status", "x");
        ActivityWordMatching game = game();
        int total = board(game, 2, 4);
        Map<String, int[]> words = words(game);
        drag(game, words.values().iterator().next());
        timeUp(game);

        assertEquals(View.VISIBLE, game.draggableView.getVisibility());
        String grade = new String[]{"B- 'Good'", "C  'Ok'", "D  'Not Good'"}[total - 2];
        assertEquals(Arrays.asList("25", "New high score!", "5 minutes 0 seconds", "Total Words " + total, "You Found 1", grade),
                texts(game.draggableView).subList(1, 7));
        BaseWordAdapter list = (BaseWordAdapter) ((RecyclerView) game.findViewById(R.id.rv_bottom_view)).getAdapter();
        List<String> solved = new ArrayList<>();
        // The bottom list shows every word on the board, in the same alphabetical order as the
        // solver's map.
        for (int i = 0; i < list.getWordCount(); i++) solved.add(list.getWordAt(i).getWord().toUpperCase());
        assertEquals(new ArrayList<>(words.keySet()), solved);

        ((EditText) game.findViewById(R.id.user_name)).setText("Ann");
        withText(game.draggableView, "High scores").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("Ann", AppPrefs.getString(game, "k52", null));
        ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
        ViewGroup rows = scores.findViewById(R.id.scores);
        // Rows are ordered by score. Only the row just stored is tinted with right_ans, and the
        // others have no background.
        assertEquals(Arrays.asList("1. Bob   40   3/5   x", "2. Ann   25   1/" + total + "   " + grade), texts(rows));
        assertNull(rows.getChildAt(0).getBackground());
        assertEquals(scores.getColor(R.color.right_ans), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());

        game.onNewGmameClick(null);
        settle();
        board(game, 2, 99);
        drag(game, words(game).values().iterator().next());
        // Starting a new game with a word found but time not up stores nothing, so the count stays
        // at Bob's row plus Ann's.
        game.onNewGmameClick(null);
        assertEquals("an unfinished game is not stored", 2, Util.countRows(Util.getDatabaseHelper(game), "wrd_matching", ""));
    }

    @Test
    public void gameOverButtonEndsAndAScoreBelowTheBestFiftyIsNotStored() {
        // Fifty-one stored scores of 30 fill the best fifty, so a one-word score of 25 falls below
        // them.
        for (int i = 0; i < 51; i++) insert("wrd_matching", "score", 30, "time", i);
        ActivityWordMatching game = game();
        board(game, 2, 99);
        drag(game, words(game).values().iterator().next());
        withText(game.findViewById(R.id.game_screen), "Game over").performClick();
        settle();
        assertEquals("You Found 1", text(game, R.id.revealed));
        assertEquals(View.GONE, game.findViewById(R.id.congrats).getVisibility());
        withText(game.draggableView, "High scores").performClick();
        // With no score stored, the high score screen is asked to highlight -1, and the
        // congratulation line stays hidden.
        assertEquals(-1, shadowOf(game).getNextStartedActivity().getLongExtra("highlighted", 0));
        assertEquals(51, Util.countRows(Util.getDatabaseHelper(game), "wrd_matching", ""));
    }

    @Test
    public void withTheTimerOffTheExitSheetStartsNoClock() {
        // With the timer preference off, answering No on the exit sheet resumes the game without
        // creating a timer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pref_enable_timer", false).commit();
        ActivityWordMatching game = game();
        game.onBackPressed();
        withText(game.resultSheetView, "No").performClick();
        settle();
        assertNull(game.timer);
    }

    @Test
    public void levelDialogRestartsAtFourByFourAndBackAsksBeforeLeaving() {
        ActivityWordMatching game = game();
        game.onShowOptionClick(null);
        settle();
        View dialog = null;
        for (Fragment f : game.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment) dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
        // Choosing 4*4 stores 1 under "k64". The activity finishes and starts itself again, and
        // the restarted game built from that intent has 16 cells.
        withText(dialog, "4*4").performClick();
        withText(dialog, "OK").performClick();
        settle();
        assertEquals(1, AppPrefs.getInt(game, "k64", 0));
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        game = Robolectric.buildActivity(ActivityWordMatching.class, intent).setup().get();
        settle();
        assertEquals(16, grid(game).getChildCount());

        // Back stops the timer and shows the exit sheet instead of leaving; No starts the timer
        // again and Yes finishes the activity.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        assertNull(game.timer);
        assertEquals(Arrays.asList("Do you want to Exit?", "No", "Yes"), texts(game.resultSheetView));
        withText(game.resultSheetView, "No").performClick();
        settle();
        assertNotNull("the game goes on", game.timer);
        game.onBackPressed();
        withText(game.resultSheetView, "Yes").performClick();
        assertTrue(game.isFinishing());
    }
}
