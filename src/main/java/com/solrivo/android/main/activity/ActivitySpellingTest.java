/*
 * Runs a timed spelling round: a background thread loads meaning and word pairs from the word
 * database into wordItems, and each question then shows a meaning, one empty slot per letter and
 * the letters as shuffled buttons. Taps go through handleLetterClick, which fills the slots in
 * order. When the word is full it adds points and a time bonus, then calls onWordCompleted, which
 * advances wordIndex and, after the last word, shows the result panel. A java.util.Timer drives
 * the clock but posts each tick to handler, where elapsedMs, score and the views are changed.
 * Options picked from a popup menu open bottom sheets whose root is kept in popupView, and their
 * handlers store choices in AppPrefs; the word source is read when the next round loads.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.mobtop.android.english.R;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.CircleCountView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ads.AdManager;
import callback.UpdateListener;
import model.DefaultWordFilter;
import model.WordEntry;
import model.WordFilter;
import model.WordGroup;

/**
 * Spelling game: the meaning of a word is shown and the player taps its shuffled letters in order.
 * A correct word earns pointsPerWord points plus a time bonus. Each wrong tap and each timeout
 * costs one point.
 */
public class ActivitySpellingTest extends DBhandlerActivityActivity implements PopupMenu.OnMenuItemClickListener,
        UpdateListener {
    /**
     * Position in the current word of the next slot to fill; a tap counts only when it matches the
     * character at this index.
     */
    int letterIndex = 0;
    /**
     * Index into wordItems of the question in play; it equals wordItems.size() once every word has
     * been played.
     */
    int wordIndex = 0;
    /**
     * Filled by the loading thread in onStartClick and replaced only when a load returns groups,
     * so an empty load keeps the earlier list.
     */
    List<WordItem> wordItems = new ArrayList<>();
    /**
     * Word source index used when "a20" has never been stored.
     */
    public static final int defaultIndex = 0;
    int pointsPerWord = 20;
    /**
     * Milliseconds allowed for the current word, set by loadQuestion to four seconds per letter;
     * zero until a question is loaded.
     */
    int timeLimitMs = 0;
    View bottomBar;
    int score = 0;
    /**
     * Grows by 100 on each timer tick and is set back to zero by loadQuestion; the bonus is what
     * is left of timeLimitMs, in whole seconds.
     */
    int elapsedMs = 0;
    private AdManager templateAds;
    TextView answerText;
    TextView nextQuestionText;
    ImageView rightArrow;
    TextView wrongCountText, correctCountText;

    LinearLayout levelFinishLayout;

    ProgressBar progressBar;
    /**
     * One empty slot per letter of the current word, rebuilt by loadQuestion and filled left to
     * right by handleLetterClick.
     */
    TextView[] letterViews;
    TextView questionText;
    TextView startGameText;
    TextView bonusText;
    /**
     * Read once in onCreate and used by loadQuestion to pick the light or dark slot background.
     */
    boolean useLightTheme;
    TextView scoreText;
    LinearLayout questionBoard;
    LinearLayout board;
    /**
     * Root of the bottom sheet opened last from the menu; setCountText and setOptionsChecked look
     * up their views in it, so they work only after a sheet has been shown.
     */
    View popupView;
    /**
     * wrongCount grows only when a word ends with slots still empty; a wrong tap lowers score but
     * leaves this count alone.
     */
    int wrongCount = 0, correctCount = 0;
    Timer timer;

    @Override
    protected void onSpeechReady() {

    }

    /**
     * Pairs the meaning shown as the question with the word the player must spell.
     */
    private class WordItem {
        String meaning;
        String word;

        public WordItem(String meaning, String word) {
            this.meaning = meaning;
            this.word = word;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onResultLoaded(boolean isKnownPressed, WordEntry wordDetail) {

    }

    @Override
    protected void onUtteranceDone(String utteranceId) {
        // Utterances tagged "dead_end" end the chain; any other finished utterance leads to the
        // question text being read in secondaryVoice, tagged "dead_end" so that its own end stops
        // here.
        if (utteranceId.equals("dead_end"))
            return;
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        speak(questionText.getText().toString(), secondaryVoice, speechParams);
    }

    @Override
    protected void onSpeechStart() {

    }

    @Override
    protected void onTimerTick(int stepSize) {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    protected void onSpeechError(String utteredText, boolean isKnownPressed) {

    }

    @Override
    protected void onReady() {
        // Only a loaded question has a time limit to count down.
        if (timeLimitMs > 0) startTimer();
    }

    @Override
    protected String getLayoutTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        board = findViewById(R.id.board);
        questionBoard = findViewById(R.id.question_board);
        questionText = findViewById(R.id.tv_question);
        levelFinishLayout = findViewById(R.id.level_finis_layout);
        scoreText = findViewById(R.id.totalScore);
        progressBar = findViewById(R.id.progress);
        answerText = findViewById(R.id.tv_answer);
        nextQuestionText = findViewById(R.id.nextQuestion);
        rightArrow = findViewById(R.id.right_arrow);
        bottomBar = findViewById(R.id.bottom_bar);
        startGameText = findViewById(R.id.tv_start_game);
        bonusText = findViewById(R.id.tv_bonus);
        correctCountText = findViewById(R.id.number_of_correct_ans);
        wrongCountText = findViewById(R.id.number_of_wrong_answer);
        // Every view that resetGame writes to must be found before it runs.
        resetGame();
        onViewsInitialized();
        templateAds = new AdManager(this, null, (ViewGroup) findViewById(R.id.templateContainer));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, because Android expects a theme to be set
        // before any view is inflated.
        Util.applyTheme(this);
        useLightTheme = Util.isLightTheme(this);
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // exception is printed and ignored.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(com.mobtop.android.english.R.layout.activity_spelling);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer ends its thread, so no more ticks are posted after the activity is
        // gone.
        stopTimer();
        if (templateAds != null) {
            templateAds.destroy();
        }
    }

    /**
     * Speaks the tapped text in primaryVoice. With "b4" off the utterance is tagged "dead_end", so
     * nothing follows; with it on it is tagged "list_item_mic", and onUtteranceDone then reads the
     * question text.
     */
    public void onAnsClick(View view) {
        if (!com.solrivo.android.main.utility.AppPrefs.getBoolean(this, "b4", false))
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        else
            speechParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "list_item_mic");
        speak(((TextView) view).getText().toString(), primaryVoice, speechParams);


    }


    /**
     * Hides the label for a zero count rather than showing "0"; otherwise it writes the count as
     * text.
     */
    private void setCountText(int count, int textViewId) {
        TextView typeCount = popupView.findViewById(textViewId);
        if (count == 0)
            typeCount.setVisibility(View.GONE);
        else {
            typeCount.setVisibility(View.VISIBLE);
            typeCount.setText(count + "");
        }
    }

    public void onCancelClick(View view) {
        finish();
    }

    public void onCloseMCQResultBootmSheet(View view) {
        hideBottomSheet();

    }

    /**
     * Closes the sheet, zeroes the counters and starts a fresh load, so a changed source takes
     * effect at once.
     */
    public void onGenerateQuestionAgain(View view) {
        onCloseMCQResultBootmSheet(null);
        resetGame();
        onStartClick(null);
    }

    /**
     * Zeroes the counters and shows the start prompt again; the word list is not reloaded here.
     */
    public void onNextLevelClick(View view) {
        levelFinishLayout.setVisibility(View.GONE);
        resetGame();
        startGameText.setVisibility(View.VISIBLE);
    }

    /**
     * Greys out the next button first. After the last word, wordIndex equals the list size, so
     * nothing is loaded and the result panel shown by onWordCompleted stays.
     */
    public void onNextQuestionClick(View view) {
        disableNextButton();
        if (wordIndex < wordItems.size()) {
            loadQuestion();
            startTimer();
        }
    }

    /**
     * Returns the word in play. Past the end it also shows the result panel and returns "", so
     * callers see a length of zero.
     */
    private String getCurrentWord() {
        if (wordIndex >= wordItems.size()) {
            showResult();
            return "";
        }
        return wordItems.get(wordIndex).word;
    }

    /**
     * Clears both boards so no slot or letter button is left to tap, then writes the correct
     * count, list size and score to the finish panel.
     */
    private void showResult() {
        levelFinishLayout.setVisibility(View.VISIBLE);
        disableNextButton();
        board.removeAllViews();
        questionBoard.removeAllViews();
        TextView correctTv = findViewById(R.id.tv_correct);
        correctTv.setText("Correct Ans: " + correctCount);
        correctTv = findViewById(R.id.tv_total);
        correctTv.setText("Total Words: " + wordItems.size());
        correctTv = findViewById(R.id.tv_point);
        correctTv.setText("Total Points: " + score);
        questionText.setText("");
    }

    /**
     * Each of the three type handlers flips one checkbox of the type sheet and stores it under its
     * own key; meaning is on by default in onMenuItemClick.
     */
    public void onQuestionTypeAntonym(View view) {
        toggleOption(view, R.id.cb_option3, "a23");
    }


    public void onQuestionTypeMeaning(View view) {
        toggleOption(view, R.id.cb_option1, "a21");
    }

    public void onQuestionTypeSynonym(View view) {
        toggleOption(view, R.id.cb_option2, "a22");
    }

    public void onSettingRadioClick(View view) {
        // The view tag must be 1 to 6; any other value makes checks[tag - 1] throw before anything
        // is stored. The tag picks the word count, for example tag 3 stores 20 under "a25".
        int tag = Integer.parseInt(view.getTag().toString());
        boolean[] checks = new boolean[6];
        checks[tag - 1] = true;
        setOptionsChecked(checks);

        switch (tag) {
            case 1:
                com.solrivo.android.main.utility.AppPrefs.putInt(this, "a25", 10);
                break;
            case 2:
                com.solrivo.android.main.utility.AppPrefs.putInt(this, "a25", 15);
                break;
            case 3:
                com.solrivo.android.main.utility.AppPrefs.putInt(this, "a25", 20);
                break;

            case 4:
                com.solrivo.android.main.utility.AppPrefs.putInt(this, "a25", 25);
                break;


            case 5:
                com.solrivo.android.main.utility.AppPrefs.putInt(this, "a25", 30);
                break;

            case 6:
                com.solrivo.android.main.utility.AppPrefs.putInt(this, "a25", 50);
                break;
        }


    }

    /**
     * Zeroes the counters and their labels and rewinds to the first word; wordItems itself is
     * kept.
     */
    private void resetGame() {
        wordIndex = 0;
        letterIndex = 0;
        correctCount = 0;
        wrongCount = 0;
        score = 0;
        scoreText.setText("0");
        correctCountText.setText("0");
        wrongCountText.setText("0");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The catch also covers templateAds still being null, if initViews has not yet run.
        try {
            templateAds.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void onSettingOption(View view) {
        showPopup(view);

    }

    public void onSettingQuestionSourceRadioButton(View view) {
        // Tags 1 to 4 pick the word source, stored as 0 to 3 under "a20"; rewinding wordIndex
        // makes the next question start from the top of the list.
        int tag = Integer.parseInt(view.getTag().toString());
        // Only four flags are passed; setOptionsChecked stops at the fifth checkbox, because
        // indexing past the array throws.
        boolean[] checks = new boolean[4];
        checks[tag - 1] = true;
        setOptionsChecked(checks);
        wordIndex = 0;
        com.solrivo.android.main.utility.AppPrefs.putInt(this, "a20", tag - 1);

    }

    /**
     * Hides the first screen, then loads the words on a new thread so that the database read does
     * not run on the UI thread.
     */
    public void onStartClick(View view) {
        findViewById(R.id.initial_screen).setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int wordSource = com.solrivo.android.main.utility.AppPrefs.getInt(ActivitySpellingTest.this, "a20", defaultIndex);
                WordFilter wordFilter = new DefaultWordFilter(ActivitySpellingTest.this);
                // A filter with a total of zero loads nothing, and wordItems then keeps whatever
                // it held.
                if (wordFilter.getTotalCount() != 0) {
                    List<WordGroup> wordGroups = Util.loadWordGroups(dbHandler, ActivitySpellingTest.this, wordSource, wordFilter);
                    if (wordGroups.size() != 0) {
                        wordItems.clear();
                        for (WordGroup wordGroup : wordGroups) {
                            // Each group becomes one item made of its meaning and the text of its
                            // first word; any other words in the group are not used.
                            wordItems.add(new WordItem(wordGroup.getMeaning(), wordGroup.getWords().get(0).getText()));
                        }
                    }

                }

                // Views may only be touched on the UI thread, so the first question and the timer
                // are set up there.
                runOnUiThread(new  Runnable() {
                    @Override
                    public void run() {
                        loadQuestion();
                        startTimer();
                        startGameText.setVisibility(View.GONE);
                    }
                });

            }
        }).start();
    }


    /**
     * Hides the answer, greys the next label and arrow, and makes the bottom bar ignore taps until
     * onWordCompleted turns it on again.
     */
    public void disableNextButton() {
        answerText.setVisibility(View.GONE);
        nextQuestionText.setTextColor(getResources().getColor(R.color.black50PercentColor));
        rightArrow.setColorFilter(getResources().getColor(R.color.black50PercentColor));
        bottomBar.setEnabled(false);
        bottomBar.setClickable(false);
    }

    private void loadQuestion() {
        // The slot pointer and the clock are reset even when no question remains, in which case
        // the method then returns early.
        letterIndex = 0;
        elapsedMs = 0;
        if (wordItems == null || wordIndex >= wordItems.size())
            return;
        questionText.setText(wordItems.get(wordIndex).meaning);
        // Four seconds per letter: a five-letter word gets 5 * 4 * 1000 = 20000 ms.
        timeLimitMs = getCurrentWord().length() * 4 * 1000;
        progressBar.setMax(100);
        progressBar.setProgress(0);
        String word = getCurrentWord();
        letterViews = new TextView[word.length()];
        board.removeAllViews();

        // One params object is shared by all slots; zero width with weight 1 splits the board
        // equally among them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 1;
        params.setMargins(2, 1, 2, 1);
        for (int i = 0; i < word.length(); i++) {
            letterViews[i] = new TextView(this);
            letterViews[i].setLayoutParams(params);
            if (useLightTheme)
                letterViews[i].setBackground(getResources().getDrawable(R.drawable.spelling_test_char_background));
            else
                letterViews[i].setBackground(getResources().getDrawable(R.drawable.spelling_test_char_background_black));
            letterViews[i].setText("");
            letterViews[i].setGravity(Gravity.CENTER);
            letterViews[i].setTextSize(getResources().getInteger(R.integer.spelling_answer_board_text));
            letterViews[i].setMinWidth(40);
            board.addView(letterViews[i]);
        }

        // shuffled letter buttons, at most four rows of four
        word = getCurrentWord();
        questionBoard.removeAllViews();
        // Shuffling indexes rather than characters gives each copy of a repeated letter its own
        // button.
        List<Integer> lettersListIndex = new ArrayList<>();
        for (int i = 0; i < word.length(); i++)
            lettersListIndex.add(i);
        Collections.shuffle(lettersListIndex);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout row;
        int index = 0;
        int lineViewCount;
        LayoutInflater inflater = LayoutInflater.from(ActivitySpellingTest.this);

        // Four rows are always added; a five-letter word fills rows of 4 and 1 and leaves two
        // empty rows.
        for (int j = 0; j < 4; j++) {
            row = new LinearLayout(this);
            row.setLayoutParams(layoutParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            lineViewCount = 0;

            while (lineViewCount < 4 && index < getCurrentWord().length()) {
                CircleCountView circleCountView = (CircleCountView) inflater.inflate(R.layout.circular_text, null);
                circleCountView.setLabel("" + word.charAt(lettersListIndex.get(index)));
                row.addView(circleCountView);
                index++;
                lineViewCount++;
                // Every button passes itself and this activity to handleLetterClick.
                circleCountView.setOnClickListener(v -> handleLetterClick(ActivitySpellingTest.this, v));

            }
            questionBoard.addView(row);
        }


    }

    /**
     * Flips the checkbox found inside the tapped row, stores the new state under preferenceString
     * and refreshes the type counts.
     */
    private void toggleOption(View view, @IdRes int checkBoxResource, String preferenceString) {
        CompoundButton compoundButton = (com.rey.material.widget.CompoundButton) view.findViewById(checkBoxResource);
        boolean value = !compoundButton.isChecked();
        compoundButton.setChecked(value);
        com.solrivo.android.main.utility.AppPrefs.putBoolean(ActivitySpellingTest.this, preferenceString, value);
        refreshWordTypes();
    }

    /**
     * Ends a word in both cases: when it is fully spelled and when the timer runs out.
     */
    private void onWordCompleted() {
        stopTimer();
        answerText.setVisibility(View.VISIBLE);
        nextQuestionText.setTextColor(getResources().getColor(R.color.right_ans));
        rightArrow.setColorFilter(getResources().getColor(R.color.right_ans));
        bottomBar.setEnabled(true);
        bottomBar.setClickable(true);
        // The answer is read before wordIndex moves on, because getCurrentWord must still return
        // this word.
        answerText.setText(getCurrentWord());
        // The letters left are taken away, so no tap counts against the next word.
        questionBoard.removeAllViews();
        // Fewer filled slots than letters means the clock ran out, which costs one point and adds
        // one wrong answer; for example, 3 of 5 letters placed.
        if (getCurrentWord().length() > letterIndex) {
            score--;
            wrongCount++;
            wrongCountText.setText(wrongCount + "");
            scoreText.setText(score + "");
        }
        wordIndex++;
        // After the last word, the result panel replaces the board.
        if (wordIndex >= wordItems.size()) {
            showResult();
        }
    }

    /**
     * Static entry point for a letter tap; it is given the activity whose state it changes.
     */
    static void handleLetterClick(ActivitySpellingTest gameActivity, View view) {
        boolean correctInput = false;
        String letter = ((CircleCountView) view).getLabel().toString().toLowerCase();

        // Once every slot is filled, further taps are ignored here.
        if (gameActivity.letterIndex < gameActivity.getCurrentWord().length() && letter != null) {
            // Letters are compared in lower case, and only the character is checked, so either
            // copy of a repeated letter fits its next place.
            if (gameActivity.getCurrentWord().toLowerCase().charAt(gameActivity.letterIndex) == letter.charAt(0)) {
                gameActivity.letterViews[gameActivity.letterIndex].setText(letter);
                gameActivity.letterIndex++;
                correctInput = true;
            } else {
                // A wrong tap takes one point and shakes the button; the score label shows the
                // loss only at its next write.
                gameActivity.score--;
                gameActivity.setAnimation(view);
            }
        }
        // A used letter stays in its row but becomes invisible, which keeps the other buttons in
        // place.
        if (correctInput)
            view.setVisibility(View.INVISIBLE);
        if (gameActivity.letterIndex == gameActivity.getCurrentWord().length()) {
            //correct word input

            gameActivity.correctCount++;
            gameActivity.correctCountText.setText(gameActivity.correctCount + "");
            // Full word: the flat pointsPerWord points come before the time bonus.
            gameActivity.score += gameActivity.pointsPerWord;
            //bonus: one point per second left

            int maxTime = gameActivity.timeLimitMs;
            // Bonus example: with a limit of 20000 ms and 6500 ms used, 13500 / 1000 gives 13
            // points; a value below zero is raised to zero.
            int bonus = (maxTime - gameActivity.elapsedMs) / 1000;
            if (bonus < 0) {
                bonus = 0;
            }
            gameActivity.score += bonus;
            gameActivity.bonusText.setText("+" + bonus);

            gameActivity.scoreText.setText(gameActivity.score + "");
            gameActivity.onWordCompleted();


        }
    }

    public void setAnimation(View view) {
        // Clearing first lets a repeated wrong tap restart the shake.
        view.clearAnimation();
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        view.startAnimation(myAnim);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.number_of_question: {
                popupView = showBottomSheet(R.layout.mcq_question_number_setting);
                int wordCount = com.solrivo.android.main.utility.AppPrefs.getInt(this, "a25", 20);
                ((TextView) popupView.findViewById(R.id.text_number_of_words)).setText("Select Number of Words");

                int[] options = {10, 15, 20, 25, 30, 50};
                int[] textViewIds = {
                        R.id.text_view_option1,
                        R.id.text_view_option2,
                        R.id.text_view_option3,
                        R.id.text_view_option4,
                        R.id.text_view_option5,
                        R.id.text_view_option6
                };

                for (int i = 0; i < options.length; i++) {
                    ((TextView) popupView.findViewById(textViewIds[i])).setText(options[i] + " words for Spelling");
                }

                // A stored count other than the six offered leaves no option checked; with nothing
                // stored, 20 is preselected.
                switch (wordCount) {
                    case 10:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option1)).setChecked(true);
                        break;
                    case 15:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option2)).setChecked(true);
                        break;
                    case 20:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option3)).setChecked(true);
                        break;
                    case 25:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option4)).setChecked(true);
                        break;
                    case 30:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option5)).setChecked(true);
                        break;
                    case 50:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option6)).setChecked(true);
                        break;
                }


                return true;
            }

            case R.id.question_source: {
                popupView = showBottomSheet(R.layout.mcq_question_source);
                ((TextView) popupView.findViewById(R.id.text_source)).setText(" Word Source");

                int source = com.solrivo.android.main.utility.AppPrefs.getInt(this, "a20", 0);
                // Stored sources 0 to 3 map to the first four checkboxes; the default is 0.
                switch (source) {
                    case 0:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option1)).setChecked(true);
                        break;
                    case 1:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option2)).setChecked(true);
                        break;
                    case 2:

                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option3)).setChecked(true);
                        break;
                    case 3:
                        ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option4)).setChecked(true);
                        break;
                }


                return true;
            }
            case R.id.question_type: {
                popupView = showBottomSheet(R.layout.mcq_type_setting);
                int wordCount = com.solrivo.android.main.utility.AppPrefs.getInt(this, "a25", 20);
                ((TextView) popupView.findViewById(R.id.numb_questions)).setText(wordCount + " words");
                ((TextView) popupView.findViewById(R.id.text_type)).setText("Word Type");

                ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option1)).setChecked(com.solrivo.android.main.utility.AppPrefs.getBoolean(this, "a21", true));
                ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option2)).setChecked(com.solrivo.android.main.utility.AppPrefs.getBoolean(this, "a22", false));
                ((com.rey.material.widget.CompoundButton) popupView.findViewById(R.id.cb_option3)).setChecked(com.solrivo.android.main.utility.AppPrefs.getBoolean(this, "a23", false));
                popupView.findViewById(R.id.layout_only_gramer).setVisibility(View.GONE);
                // Shows how many words each type offers, given the boxes just checked.
                refreshWordTypes();
                return true;
            }
        }
        return false;

    }

    public void showPopup(View v) {
        // The clock stops while the menu is open. Only a later startTimer call restarts it, and
        // that call does not reset elapsedMs, so the count carries on from where it stood.
        stopTimer();
        final PopupMenu popup = Util.createPopupMenu(ActivitySpellingTest.this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        final Menu menu = popup.getMenu();
        inflater.inflate(R.menu.spelling_menu, menu);
        try {
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets each checkbox to the flag at the same position. The first exception ends the loop, so a
     * four-flag array sets four boxes, and a missing box stops the rest.
     */
    public void setOptionsChecked(boolean[] isCheckedList) {
        int[] checkBoxes = {
                R.id.cb_option1,
                R.id.cb_option2,
                R.id.cb_option3,
                R.id.cb_option4,
                R.id.cb_option5,
                R.id.cb_option6
        };
        for (int i = 0; i < checkBoxes.length; i++) {
            try {
                ((com.rey.material.widget.CompoundButton) popupView.findViewById(checkBoxes[i])).setChecked(isCheckedList[i]);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    // ticks every 100 ms; the word ends once elapsedMs passes timeLimitMs
    public void startTimer() {
        // Any running timer is cancelled first, so only the newest one is kept in the field and
        // ticks.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Ticks fire on the Timer's own thread; posting to handler moves the state changes
                // onto handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The word ends on the tick after elapsedMs first passes the limit: with
                        // 12000 ms it climbs to 12100, and the next tick calls onWordCompleted.
                        if (elapsedMs > timeLimitMs) {
                            onWordCompleted();
                        } else {
                            elapsedMs += 100;
                            try {
                                // Progress is in percent: 3000 of 12000 ms gives 25. When
                                // timeLimitMs is zero, the integer division throws an
                                // ArithmeticException, which the catch absorbs.
                                progressBar.setProgress(elapsedMs * 100 / timeLimitMs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

            }
        }, 10, 100);
    }

    public void stopTimer() {
        // Does nothing when no timer is running, so it may be called repeatedly.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void refreshWordTypes() {
        // Counts come from a new DefaultWordFilter and are written into the current sheet; a toast
        // warns when the total is zero.
        WordFilter wordFilter = new DefaultWordFilter(this);
        setCountText(wordFilter.getMeaningCount(), R.id.text_1);
        setCountText(wordFilter.getSynonymCount(), R.id.text_2);
        setCountText(wordFilter.getAntonymCount(), R.id.text_3);
        if (wordFilter.getTotalCount() == 0)
            Util.showToast(this, "At least one word type should be checked to generate word list", Toast.LENGTH_LONG);
    }
}
