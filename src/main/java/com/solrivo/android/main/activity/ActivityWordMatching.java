/*
 * Runs a timed word-finding game on a 3x3 or 4x4 letter board: the player traces letters on a
 * CellGridLayout, and each finger lift checks the traced word against a WordDictionary loaded from
 * a game data file. When the database is ready, the data file is built once on a worker thread if
 * it is absent. initGameViews then inflates the layout and loads the dictionary on another thread,
 * and setupGame and startNewGame run afterwards on the main thread. A java.util.Timer advances
 * elapsedSeconds once a second on the main thread; a game lasts 300 seconds, and endGame runs when
 * time runs out, when all words are found or when the user asks. A positive score that qualifies
 * for the stored top 50 is inserted into the wrd_matching table by saveGameResult, which is called
 * on destroy, on a new game and from the high-score button.
 */
package com.solrivo.android.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ParagraphWordList;
import com.rey.material.app.SimpleDialog;
import com.solrivo.android.main.game.CanvasView;
import com.solrivo.android.main.game.CellGridLayout;
import com.solrivo.android.main.game.WordDictionary;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.FlowLayout;
import com.solrivo.android.main.view.MyAutoComplete;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;
import com.solrivo.android.main.view.pedrovgs.DraggableView;
import model.WordEntry;
import model.WordListItem;
import puzzle.Board;
import puzzle.GameDataBuilder;
import puzzle.WordSolver;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * dbHelper, showBottomSheet and hideBottomSheet come from DBhandlerActivityActivity, along with
 * the hook methods this class overrides.
 */
public class ActivityWordMatching extends DBhandlerActivityActivity {

    /**
     * getGradeLabel picks one of these ten grades: F below 5 percent of words found, E from 5 to
     * 19 percent, then one grade per ten points, and A+ from 90 up to 100 percent.
     */
    private final static String[] gradeLabels = {
            "F  'Very Bad'",
            "E  'Bad'",
            "D  'Not Good'",
            "C  'Ok'",
            "C+ 'Fair'",
            "B- 'Good'",
            "B+ 'Very Good'",
            "A- 'Excellent!'",
            "A  'Superb!!'",
            "A+ 'Genius!!!'"
    };

    private CellGridLayout gridLayout;
    private TextView placeholderText;
    private TextView remainingTimeText;
    private TextView scoreRatioText;
    private TextView progressText;
    private WordSolver wordSolver;
    private WordDictionary wordDictionary;
    /**
     * Holds the words accepted this game exactly as the grid returns them, compared
     * case-sensitively. Its size measured against totalWords decides completion and the grade.
     */
    private HashSet<String> foundWords;
    /**
     * Counts the words the solver finds on the current board; startNewGame replaces any board for
     * which this is zero.
     */
    private int totalWords;
    /**
     * Read from the pref_enable_timer setting at each new game; while it is false, resumeTimer
     * returns without starting a Timer.
     */
    private boolean timerEnabled;
    private ScrollView scroller;
    /**
     * Receives one TextView per newly found word, in the order the words were found.
     */
    FlowLayout wordHolder;
    FrameLayout.LayoutParams wordLayoutParams;
    private int score;
    /**
     * Created by resumeTimer and cancelled and nulled by stopTimer. A cancelled java.util.Timer
     * cannot schedule again, so each resume needs a new one.
     */
    Timer timer;
    /**
     * Bound to the main looper, so runnables posted from worker threads run on the UI thread.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The found-word label that is playing enlargeAnimation after the player traces a word that
     * was already found.
     */
    View highlightedView;
    View instantResultView;
    /**
     * After the game ends, lists every word the solver finds on the final board.
     */
    ParagraphWordList historyAdapter;
    DraggableView draggableView;
    View resultSheetView;
    EditText userNameInput;
    Bitmap cachedBitmap;
    /**
     * The progress dialog shown during the first-use build. It is nulled once dismissed, so the
     * build thread's dismiss and the one in onPause never act on it twice.
     */
    Dialog loadingDialog;

    /**
     * Built in setupGame; every scale animation pivots on the view's center.
     */
    Animation enlargeAnimation;
    Animation settleAnimation;
    ScaleAnimation growAnimation;
    ScaleAnimation shrinkAnimation;
    Animation zoomOutAnimation;

    public static final int zeroPlaceholder = 0;

    /**
     * Shows a toast with the clicked found word and its meaning. The lookup form has a capital
     * first letter and lower-case rest, so "tEA" becomes "Tea". Any failure, such as an empty
     * label that makes substring throw, is swallowed and no toast appears.
     */
    protected View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String word = ((TextView) v).getText().toString();
                String lookupWord = word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase() ;
                Util.showToast(ActivityWordMatching.this, word + " - " + Util.getMeaning(lookupWord, Util.getLookupLanguage(ActivityWordMatching.this))
                        , Toast.LENGTH_SHORT);
            } catch (Exception e) {

            }
        }

    };

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the keep-screen-on flag are set before super.onCreate and before any
        // content view exists; the flag keeps the display awake during the timed game.
        Util.applyTheme(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        try {
            // getSupportActionBar can return null when the theme has no action bar; the resulting
            // exception is caught and logged.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy. saveGameResult reads the congrats view and the user name
        // field to decide whether to insert and under which name.
        saveGameResult();
        super.onDestroy();
    }

    @Override
    protected void onDatabaseReady() {
        // Missing parent folders are created so the builder can write the data file into a fresh
        // directory.
        final GameDataBuilder dataBuilder = new GameDataBuilder();
        final File dataFile = new File(AppConstants.getGameDataPath(this));
        File parentDir = dataFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        // The data file is built only on first use, on a worker thread. initGameViews then runs on the
        // main thread once the build succeeds.
        if (!dataFile.exists()) {
            loadingDialog = Util.showProgressDialog(this, "Please Wait...", "Preparing game environment for first time use");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        dataBuilder.build(dbHelper, dataFile);
                    } catch (Exception e) {
                        // On failure initGameViews is never called, so the game layout is not shown.
                        runOnUiThread(new ErrorMessageRunnable(ActivityWordMatching.this, "Error occured while trying to build game data"));
                        return;
                    } catch (OutOfMemoryError e) {
                        runOnUiThread(new ErrorMessageRunnable(ActivityWordMatching.this, "Not enough memory to build game data"));

                        return;
                    }
                    // Dismissing the dialog and inflating the layout must happen on the main
                    // thread, so the success path posts them to uiHandler.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    loadingDialog = null;
                                }
                            } catch (Exception e) {

                            }
                            initGameViews();
                        }
                    });
                }
            }).start();
        } else {
            initGameViews();
        }
        // Runs in parallel with the data build and with initGameViews, whichever branch was taken.
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepareInBackground();
            }
        }).start();
    }

    private void initGameViews() {
        // The layout is inflated only here, not in onCreate, so every view field stays null until
        // this runs; startNewGame and onTouchEvent check gridLayout for that reason.
        setContentView(com.mobtop.android.english.R.layout.activity_word_matching);
        instantResultView = findViewById(com.mobtop.android.english.R.id.instant_result);
        draggableView = (DraggableView) findViewById(com.mobtop.android.english.R.id.draggable_view);
        RecyclerView recycleView = findViewById(com.mobtop.android.english.R.id.rv_bottom_view);

        recycleView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recycleView.addItemDecoration(new DividerItemDecoration(this, null, Util.getDividerColor(this)));

        // The adapter runs in history mode, and a click on a row goes to historyClickListener.
        historyAdapter = new ParagraphWordList(this, uiHandler);
        historyAdapter.setOnItemClickListener(historyClickListener);
        historyAdapter.setHistoryMode(true);
        historyAdapter.initialize();
        recycleView.setAdapter(historyAdapter);

        userNameInput = (EditText) findViewById(com.mobtop.android.english.R.id.user_name);
        // Pre-filled with the name stored under k52, or NoName when none is stored.
        userNameInput.setText(AppPrefs.getString(this, "k52", "NoName"));
        ((MyAutoComplete) userNameInput).setOnBackListener(new UserNameBackListener(this));
        userNameInput.setOnEditorActionListener(new UserNameActionListener(this));

        gridLayout = (CellGridLayout) findViewById(com.mobtop.android.english.R.id.grid);
        gridLayout.setCanvasView((CanvasView) findViewById(com.mobtop.android.english.R.id.canvas));
        placeholderText = new TextView(this);

        scroller = (ScrollView) findViewById(com.mobtop.android.english.R.id.scroller);
        progressText = (TextView) findViewById(com.mobtop.android.english.R.id.progress);
        scoreRatioText = (TextView) findViewById(com.mobtop.android.english.R.id.score_devide_rest);
        remainingTimeText = (TextView) findViewById(com.mobtop.android.english.R.id.remaining_time);
        wordHolder = (FlowLayout) findViewById(com.mobtop.android.english.R.id.word_holder);
        wordLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Reads the whole data file off the main thread. When a dictionary is already loaded
        // nothing is read, and setupGame is not posted either.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (wordDictionary == null) {
                        DataInputStream dis = new DataInputStream(new FileInputStream(AppConstants.getGameDataPath(ActivityWordMatching.this)));
                        wordDictionary = WordDictionary.load(dis);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setupGame(ActivityWordMatching.this, null);

                            }
                        });
                    }
                } catch (IOException ie) {
                    ie.printStackTrace();
                    // After an IOException wordDictionary stays null, so onTouchEvent ignores
                    // every touch.
                    runOnUiThread(new ErrorMessageRunnable(ActivityWordMatching.this, "Error occured while trying to load game data"));
                }
            }
        }).start();
    }

    /**
     * Takes the activity explicitly and does not read savedState. The solver and the found-word
     * set are created first because startNewGame needs both. The animations are built only after
     * the first game has started.
     */
    static void setupGame(ActivityWordMatching activity, Bundle savedState) {
        activity.wordSolver = new WordSolver(activity.wordDictionary);
        activity.foundWords = new HashSet<String>();
        try {
            activity.startNewGame();
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(activity, "Error while initiating game, Please try again", Toast.LENGTH_LONG);
        }

        // enlargeAnimation grows a view from 1x to 3x in 500 ms; settleAnimation scales it back
        // from 3x to 1x over 800 ms.
        activity.enlargeAnimation = new ScaleAnimation(1.0f, 3, 1.0f, 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.enlargeAnimation.setDuration(500);

        activity.settleAnimation = new ScaleAnimation(3, 1.0f, 3, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.settleAnimation.setDuration(800);

        activity.enlargeAnimation.setAnimationListener(new EnlargeAnimationListener(activity));

        // Shrinks the instant result view from 2x to nothing in 750 ms; showResultFeedback replays
        // it for each checked word.
        activity.zoomOutAnimation = new ScaleAnimation(2, 0, 2, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.zoomOutAnimation.setDuration(750);
        activity.zoomOutAnimation.setAnimationListener(new ResultAnimationListener(activity));



        activity.draggableView.setDragListener(new DragViewListener(activity));

        // These two scale between full size and zero over 800 ms each, and each has its own
        // listener.
        activity.shrinkAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.growAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        activity.shrinkAnimation.setDuration(800);
        activity.growAnimation.setDuration(800);
        activity.shrinkAnimation.setAnimationListener(new ShrinkAnimationListener(activity));
        activity.growAnimation.setAnimationListener(new GrowAnimationListener(activity));

    }

    /**
     * Hides the keyboard, stores a non-blank user name and clears the input focus.
     */
    static void commitUserName(ActivityWordMatching activity) {
        Util.hideKeyboard(activity, activity.userNameInput);
        String name = activity.userNameInput.getText().toString();
        if (name != null && !name.trim().isEmpty()) {
            AppPrefs.putString(activity, "k52", name);
        }
        activity.userNameInput.clearFocus();
    }

    public void onClickFinish(View v) {
        // gameOver is set before the sheet is hidden and the timer stopped, so
        // onBottomSheetDismissed does not restart the timer and onTouchEvent ignores touches.
        gameOver = true;

        onCloseMCQResultBootmSheet(null);
        stopTimer();
        finish();
    }

    /**
     * Does nothing before a game has started or with the timer turned off, so the onResume call
     * before setup is harmless. Any running timer is cancelled first, so ticks never double up.
     */
    public void resumeTimer() {
        if (!started || !timerEnabled) {
            return;
        }
        stopTimer();
        timer = new Timer();
        // The first tick comes after one second, then one every second.
        timer.schedule(new GameTimerTask(), 1000, 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void speakWord(final String word, boolean dontSpeak) {
    }

    @Override
    protected void onHistoryChanged(boolean deleteItem, WordEntry word) {
        historyAdapter.refreshList();
    }

    public void updateTimeDisplay() {
        // A game lasts 300 seconds. For example, 55 elapsed seconds leaves 245, shown as 04:05. At
        // exactly zero, endGame runs and the display then shows 00:00.
        int remaining = 300 - elapsedSeconds;
        if (remaining == 0) {
            endGame();
        }
        int min = remaining / 60;
        int sec = remaining % 60;

        String label = String.format("%02d:%02d", min, sec);

        remainingTimeText.setText(label);
    }

    public void updateScoreDisplay() {
        if (300 - elapsedSeconds == 0) {
            gameOver = true;
            endGame();
        }
        // The score is zero-padded to four characters, so 37 shows as 0037 and -3 as -003. The
        // ratio shows found over total, for example 03/12.
        String progress = String.format("%04d", score);

        String ratio = String.format("%02d/%02d", foundWords.size(), totalWords);

        progressText.setText(progress);
        scoreRatioText.setText(ratio);
    }

    @Override
    protected void onBottomSheetDismissed() {
        // After the sheet closes, the timer restarts only while the game is still running.
        if (!gameOver) {
            resumeTimer();
        }
    }

    /**
     * Ends a game. The game ends either when the user finds all the words
     * or by the pass of time. The game can also be ended by the user pressing
     * the provided button action.
     */
    private void endGame() {
        // This guard makes endGame run once per game: later calls from the timer, the touch
        // handler or the game-over button return at once.
        if (gameOver || isFinishing()) return;

        gameOver = true;
        started = false;

        if (timerEnabled) {
            stopTimer();
        }

        // The grid is disabled so that no further selections are taken after the game ends.
        gridLayout.setEnabled(false);
        gridLayout.invalidate();

        HashMap<String, Object> board = new HashMap<String, Object>();
        board.put("grid", gridLayout.getBoard().toString());
        board.put("found", foundWords);

        TextView finishTime = (TextView) findViewById(com.mobtop.android.english.R.id.time_taken);
        TextView totalWordsText = (TextView) findViewById(com.mobtop.android.english.R.id.total_word);
        TextView level = (TextView) findViewById(com.mobtop.android.english.R.id.level);
        TextView correct = (TextView) findViewById(com.mobtop.android.english.R.id.revealed);

        // Splits elapsed seconds into whole minutes and the remainder; 125 seconds gives 2 and 5.
        finishTime.setText(Util.formatMinutes((elapsedSeconds / 60) + "") + " " + Util.formatSeconds((elapsedSeconds - ((elapsedSeconds / 60) * 60)) + ""));
        totalWordsText.setText("Total Words " + totalWords);
        level.setText(getGradeLabel());
        correct.setText("You Found " + foundWords.size());

        boolean qualifies = false;

        // Decides whether the result enters the top-50 table. A score of zero or less never
        // qualifies.
        if (score <= 0) {
            qualifies = false;
        } else {
            qualifies = false;
            // Counts the stored results to see whether the table is already full.
            Cursor cursor = dbHelper.rawQuery("select count(score) from wrd_matching");
            int count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            // only the best 50 results are kept; the lowest one makes room for a better score
            if (count >= 50) {
                // Finds the lowest stored entry, taking the one with the earliest time when scores
                // tie.
                cursor = dbHelper.rawQuery("select _id, score from wrd_matching order by score,time limit 1");
                int lowestScore = count;
                if (cursor != null && cursor.moveToFirst()) {
                    lowestScore = cursor.getInt(cursor.getColumnIndex("score"));
                }

                // A score equal to the lowest stored one still qualifies. In that case the old row
                // is deleted here, ahead of the insert that saveGameResult makes later.
                if (score < lowestScore) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    qualifies = false;
                } else {
                    int row_id = cursor.getInt(cursor.getColumnIndex("_id"));
                    dbHelper.delete("wrd_matching", "_id=" + row_id, null);
                    cursor.close();
                    qualifies = true;
                }
            } else {
                // Any positive score qualifies while fewer than 50 results are stored.
                qualifies = true;
            }

        }

        // The visibility of the congrats view is the flag that saveGameResult checks before
        // inserting.
        if (!qualifies) {

            findViewById(com.mobtop.android.english.R.id.congrats).setVisibility(View.GONE);
        } else {

            findViewById(com.mobtop.android.english.R.id.congrats).setVisibility(View.VISIBLE);
        }

        TextView scoreText = (TextView) findViewById(com.mobtop.android.english.R.id.score);
        scoreText.setText(score + "");
        // The history list is filled with every word the solver finds on the final board, so the
        // player sees the words they missed.
        gridLayout.setSelectionState(1);
        if (historyAdapter != null) {
            historyAdapter.clear();
            historyAdapter.setWords(wordSolver.solve(gridLayout.getBoard()));

        }
        new Thread(new GameEndTask(this)).start();

    }

    /**
     * Determines grade based on percentage of found words.
     *
     * @return String that represents the grade.
     */
    public String getGradeLabel() {

        int percentage = 0;
        try {
            // The percentage is rounded down: 7 of 20 gives 35, which maps to index 3. With zero
            // total words the division throws, the exception is logged and the grade is F.
            percentage = (100 * this.foundWords.size()) / this.totalWords;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (percentage < 5) return gradeLabels[0];
        if (percentage < 10) return gradeLabels[1];
        // A value of 100 would index past the array, so it is mapped to the last label explicitly.
        if (percentage == 100) return gradeLabels[9];
        return gradeLabels[percentage / 10];
    }

    /**
     * Runs on the Timer's background thread, so the increment and the display update are handed to
     * the UI thread, where the other reads of elapsedSeconds happen.
     */
    class GameTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    elapsedSeconds++;
                    updateTimeDisplay();
                }
            });
        }

    }

    public void startNewGame() {
        // Does nothing until initGameViews has inflated the layout.
        if (gridLayout == null) {
            return;
        }

        // Stores the previous game's result first, because once congrats is hidden below,
        // saveGameResult would skip it.
        saveGameResult();
        findViewById(com.mobtop.android.english.R.id.congrats).setVisibility(View.GONE);
        elapsedSeconds = 0;
        gameOver = false;

        // Closes the results panel left open by the previous game.
        if (draggableView != null && draggableView.getVisibility() == View.VISIBLE) {
            draggableView.close();
        }

        try {
            findViewById(com.mobtop.android.english.R.id.game_screen_overlay).setVisibility(View.GONE);
            findViewById(com.mobtop.android.english.R.id.game_screen).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Board board;
        // k64 holds the chosen level: 1 gives a 4x4 board and any other value gives 3x3.
        if (AppPrefs.getInt(this, "k64", 0) == 1) {
            board = new Board(4, 4);
        } else {
            board = new Board(3, 3);
        }

        board.shuffle();

        gridLayout.setBoard(board);
        gridLayout.resetCells();
        placeholderText.setText("");

        scoreRatioText.setText("");
        remainingTimeText.setText("");
        if (foundWords != null) {
            foundWords.clear();
        } else {
            foundWords = new HashSet<String>();
        }

        // The size of the solver's result for this board becomes the number of words to find.
        totalWords = wordSolver.solve(board).size();
        // a board without any word is replaced by a new one
        if (totalWords == 0) {
            try {
                // The nested call shuffles and sets up a fresh board, timer included. When it
                // returns, this call resets the score and time again and re-reads the timer
                // setting; resumeTimer cancels the nested call's timer before starting a new one.
                startNewGame();
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToast(this, "Error while initiating game, Please try again", Toast.LENGTH_LONG);
                return;
            }
        }
        score = 0;
        elapsedSeconds = 0;
        updateScoreDisplay();
        updateTimeDisplay();
        started = true;

        // The timer is on unless the setting has been turned off.
        timerEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pref_enable_timer", true);
        if (timerEnabled) {
            resumeTimer();
        } else {
            stopTimer();
        }

        // Removes the previous game's found-word labels.
        wordHolder.removeAllViews();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved before the layout exists.
        if (outState == null) return;
        if (gridLayout == null) return;

        try {
            // The board is saved as its toString text, together with the counters and the found
            // words.
            outState.putString("grid", gridLayout.getBoard().toString());
            outState.putBoolean("gameOver", gameOver);
            if (foundWords != null) {
                outState.putStringArray("wordsFound", foundWords.toArray(new String[foundWords.size()]));
            }
            outState.putInt("numWords", totalWords);
            outState.putInt("score", score);
            outState.putInt("elapsedSeconds", elapsedSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the new row id, or -1 when nothing was inserted because the score is not positive or
     * congrats is hidden.
     */
    private long saveGameResult() {
        if (score <= 0) {
            return -1;
        }

        // The congrats view doubles as the "qualifies for the table" flag set by endGame and
        // cleared by startNewGame. A result is inserted only while it is visible, so this needs
        // the game layout to be inflated.
        if (findViewById(com.mobtop.android.english.R.id.congrats).getVisibility() == View.GONE) {
            return -1;
        }
        // The trimmed name is stored back as the default and resolved to a user id, which is
        // stored with the result.
        String displayName = userNameInput.getText().toString().trim();
        AppPrefs.putString(this, "k52", displayName);
        int user_id = Util.getUserId(dbHelper, displayName, this);
        return dbHelper.insert("wrd_matching", getGameResultValues(user_id));
    }

    private ContentValues getGameResultValues(int userId) {
        long time = System.currentTimeMillis();
        int score = this.score;
        int duration = elapsedSeconds;
        int total = totalWords;
        int found = foundWords.size();
        String status = getGradeLabel();
        // The stored level is one-based: 3x3 is 1 and 4x4 is 2.
        int level = AppPrefs.getInt(this, "k64", 0) + 1;
        ContentValues result = new ContentValues();
        result.put("user_id", (long) userId);
        // Epoch milliseconds, which also break score ties in endGame's lowest-score query.
        result.put("time", time);
        result.put("score", score);
        result.put("level", level);
        result.put("duration", duration);
        result.put("total", total);
        result.put("found", found);
        result.put("status", status);
        return result;
    }

    /**
     * For a hit, shows the word with a blue tick and "+n". For a miss, shows a red cross and the
     * already negative number. In both cases the zoom-out animation is then replayed from the
     * start.
     */
    private void showResultFeedback(boolean isCorrect, String word, int score) {
        TextView correctWord = (TextView) instantResultView.findViewById(com.mobtop.android.english.R.id.drag_word);
        TextView deltaPoint = (TextView) instantResultView.findViewById(com.mobtop.android.english.R.id.score_plus_minus);
        correctWord.setText(word);
        ImageView indicator = (ImageView) instantResultView.findViewById(com.mobtop.android.english.R.id.img_word_indicator);
        if (isCorrect) {
            indicator.setImageResource(com.mobtop.android.english.R.drawable.ic_done_white_24dp);
            deltaPoint.setTextColor(Color.parseColor("#0033cc"));
            deltaPoint.setText("+" + score);
            indicator.setColorFilter(Color.parseColor("#0033cc"));
        } else {
            indicator.setImageResource(com.mobtop.android.english.R.drawable.ic_close_white_24dp);
            indicator.setColorFilter(Color.argb(0xFF, 0xDB, 0x44, 0x37));
            deltaPoint.setTextColor(Color.argb(0xFF, 0xDB, 0x44, 0x37));
            deltaPoint.setText(score + "");
        }
        instantResultView.setVisibility(View.VISIBLE);
        // Clearing the current animation lets a quick second result restart it instead of being
        // ignored.
        instantResultView.clearAnimation();
        instantResultView.startAnimation(zoomOutAnimation);
    }

    @Override
    public void onBackPressed() {
        // Back is turned into an exit prompt: the timer stops and the shared result sheet is shown
        // with only its fourth section visible. super.onBackPressed is not called, so pressing
        // back alone does not close the activity.
        stopTimer();
        resultSheetView = showBottomSheet(com.mobtop.android.english.R.layout.mcq_result_layout);
        if (resultSheetView != null) {
            View linear0 = resultSheetView.findViewById(com.mobtop.android.english.R.id.linear0);
            View linear1 = resultSheetView.findViewById(com.mobtop.android.english.R.id.mcq_linear1);
            View linear2 = resultSheetView.findViewById(com.mobtop.android.english.R.id.mcq_linear2);
            View linear3 = resultSheetView.findViewById(com.mobtop.android.english.R.id.mcq_linear3);
            View linear4 = resultSheetView.findViewById(com.mobtop.android.english.R.id.mcq_linear4);
            linear0.setVisibility(View.GONE);
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            linear4.setVisibility(View.VISIBLE);
            TextView exitText = (TextView) resultSheetView.findViewById(com.mobtop.android.english.R.id.tv_time_remaining);
            exitText.setText("Do you want to Exit?");
        }
        stopTimer();
    }


    public void onCloseMCQResultBootmSheet(View v) {
        hideBottomSheet() ;
        resultSheetView = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer stops whenever the activity leaves the foreground, and onResume restarts it if
        // a game is running.
        stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        try {
            // A progress dialog still showing at pause is dismissed here. The build thread's own
            // dismiss then finds null and skips.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshContent() {
    }

    @Override
    protected void handleIntent(Intent data) {
    }

    @Override
    protected void onSearchQuery(String query) {
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimer returns early before the first game starts or when the timer is off, so this
        // is harmless during setup.
        resumeTimer();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored after game over and until both the layout and the dictionary exist.
        // false is returned in every case.
        if (gameOver) return false;
        if (gridLayout == null) return false;
        if (wordDictionary == null) return false;
        switch (event.getActionMasked()) {
            // Only the finger lift is handled; the grid view follows the trace itself.
            case MotionEvent.ACTION_UP:

                final String checkWord = gridLayout.getSelectedWord();
                // A trace of one letter or none gets selection state 3 and no penalty.
                if (checkWord.length() <= 1) {
                    gridLayout.setSelectionState(3);

                    return false;
                }
                if (checkWord.length() >= 2) {
                    // A word counts when its lower-cased form has the WORD bit set in the
                    // dictionary flags.
                    boolean valid = (wordDictionary.getFlags(checkWord.toLowerCase()) & WordDictionary.WORD) == WordDictionary.WORD;
                    if (valid) {

                        // A repeated find scores nothing; the matching label in the found list is
                        // enlarged instead.
                        if (foundWords.contains(checkWord)) {
                            gridLayout.setSelectionState(2);

                            int count = wordHolder.getChildCount();
                            for (int i = 0; i < count; i++) {
                                TextView child = (TextView) wordHolder.getChildAt(i);
                                if (child.getText().toString().equals(checkWord)) {
                                    highlightedView = child;
                                    highlightedView.clearAnimation();
                                    highlightedView.startAnimation(enlargeAnimation);
                                    break;
                                }
                            }
                        } else {
                            foundWords.add(checkWord);
                            // When this find completes the set, endGame runs at once and the word
                            // is neither listed nor scored; the early return also skips
                            // clearSelection.
                            if (foundWords.size() == totalWords) {
                                endGame();
                                return false;

                            }
                            TextView text = new TextView(this);
                            text.setPadding(Util.dpToPx(getResources(), 10), 0, 0, 0);
                            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.mobtop.android.english.R.dimen.game_result_text));
                            text.setText(checkWord);
                            // Labels alternate between two colors according to their position in
                            // the list.
                            if (wordHolder.getChildCount() % 2 == 0) {
                                text.setTextColor(getResources().getColor(com.mobtop.android.english.R.color.white));
                            } else {
                                text.setTextColor(getResources().getColor(com.mobtop.android.english.R.color.olternate));
                            }
                            wordHolder.addView(text, wordHolder.getChildCount(), wordLayoutParams);
                            text.setOnClickListener(wordClickListener);
                            // Scrolling to the bottom keeps the newest word in view.
                            scroller.fullScroll(ScrollView.FOCUS_DOWN);
                            gridLayout.setSelectionState(1);

                            // points depend on the minutes left
                            int timeleft = 300 - elapsedSeconds;
                            // Gives five points per started minute left: 230 seconds left is 3.83
                            // minutes, rounded up to 4, which gives 20 points.
                            double minute = ((double) timeleft / (double) 60);
                            int toScore = ((int) Math.ceil(minute)) * 5;
                            score = score + toScore;
                            showResultFeedback(true, checkWord, toScore);
                            updateScoreDisplay();
                        }
                    } else {

                        gridLayout.setSelectionState(3);
                        // A wrong word costs one point per started minute left, for example 4
                        // points with 230 seconds left.
                        int timeleft = 300 - elapsedSeconds;
                        double minute = ((double) timeleft / (double) 60);
                        int toScore = (int) Math.ceil(minute);
                        score = score - toScore;
                        updateScoreDisplay();
                        showResultFeedback(false, checkWord, toScore * -1);
                    }
                }

                // The selection is cleared after every word of two or more letters has been
                // checked.
                gridLayout.clearSelection();
        }


        return false;
    }

    public void onGameOverClick(View v) {
        try {
            stopTimer();
            // endGame ignores the call when the game is already over.
            endGame();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onHistoryAddToFavoriteClick(View v) {
        // Buttons in history rows carry their adapter position as an Integer tag.
        int adapterPosition = (Integer) v.getTag();
        WordEntry entry = historyAdapter.addToFavorite(adapterPosition);
        Util.showToast(this, "\"" + entry.getWord() + "\" added to favorite", Toast.LENGTH_LONG);
    }

    public void onHistoryDelClick(View v) {
        int adapterPosition = (Integer) v.getTag();
        historyAdapter.deleteItem(adapterPosition);
    }

    public void onRemoveFromFavoriteClick(View v) {
        int adapterPosition = (Integer) v.getTag();
        WordEntry entry = historyAdapter.removeFromFavorite(adapterPosition);
        // removeFromFavorite can return null, and then no toast is shown.
        if (entry != null) {
            Util.showToast(this, "\"" + entry.getWord() + "\" removed from favorite",
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void onNewGmameClick(View v) {
        try {
            // The current timer is stopped before startNewGame, which starts a new one when the
            // timer setting is on.
            stopTimer();
            startNewGame();
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToast(this, "Error while initiating game, Please try again", Toast.LENGTH_LONG);

        }

    }

    public void onfinishClick(View v) {
        // Leaves without showing the sheet; onDestroy still stores a qualifying result.
        stopTimer();
        finish();
    }

    public void onScoreClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ScoreActivity.class);
        startActivity(intent);
    }

    public void onHighScoreClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ScoreActivity.class);
        // The result is saved first and score is then zeroed, so onDestroy and startNewGame do not
        // insert it a second time. ScoreActivity receives the new row id, or -1, under the
        // highlighted extra.
        long id = saveGameResult();
        score = 0;
        intent.putExtra("highlighted", id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;

    }



    @Override
    public void showOptionDialog(final int option) {
        SimpleDialog.Builder builder;
        int theme = com.mobtop.android.english.R.style.SimpleDialog;
        if (Util.isLightTheme(this)) {
            theme = com.mobtop.android.english.R.style.SimpleDialogLight;
        }
        builder = new com.rey.material.app.SimpleDialog.Builder(theme) {

            @Override
            public void onNegativeActionClicked( com.rey.material.app.DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked( com.rey.material.app.DialogFragment dialog) {
                super.onPositiveActionClicked (dialog);
                Activity activity = ActivityWordMatching.this;
                int checked_item = getSelectedIndex();

                if (option == 0) {
                    // When nothing is selected, the first item, 3x3, is used.
                    if (checked_item < 0) {
                        checked_item = 0;
                    }
                    AppPrefs.putInt(activity, "k64", checked_item);
                    // The current instance finishes and a new one starts, which runs the whole
                    // setup again.
                    activity.finish();
                    Intent intent = new Intent(activity, ActivityWordMatching.class);
                    activity.startActivity(intent);
                }

            }
        };

        switch (option) {

            case 0:
                CharSequence[] single = new CharSequence[]{
                        "3*3",
                        "4*4",

                };
                // The dialog opens with the current level selected.
                int preSelectedItem = AppPrefs.getInt(this, "k64", 0);

                builder.items(single, preSelectedItem);
                builder.title("Game Level");
                builder.positiveAction("OK");
                builder.negativeAction("CANCEL");
                break;
        }

        com.rey.material.app.DialogFragment fragment = com.rey.material.app.DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);

    }

    /**
     * A click on a history row opens the word details for the word at the tagged position.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (historyAdapter == null)
                return;
            int position = (Integer) v.getTag();
            WordListItem wordsList = (WordListItem) historyAdapter.getItem(position);

            Util.showWordDetails(ActivityWordMatching.this, wordsList);
        }
    };

    /**
     * started gates resumeTimer, gameOver gates touches and the end-of-game flow, and
     * elapsedSeconds counts timer ticks since the game began.
     */
    boolean started = false;
    private int elapsedSeconds = 0;
    boolean gameOver = false;

    public void onShowOptionClick(View view) {
        showOptionDialog(0);
    }

    public void onDisplayClick(View view) {
        // The result panel can be reopened only after the game ends, and only when it is
        // minimized.
        if (!gameOver ) return;

        if (draggableView.isMinimized()) {
            draggableView.maximize();

        }
    }


}
