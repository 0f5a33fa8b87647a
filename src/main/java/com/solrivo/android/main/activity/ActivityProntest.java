/*
 * Runs a pronunciation drill that shows one word and its meaning at a time, listens through the
 * platform speech recognizer, and scores the recognizer's ranked guesses against the word.
 * setupContent connects the recognizer to a RecognitionProgressView and starts loading words on
 * worker threads. The static handleRecognitionResult takes the recognizer's result Bundle and
 * updates totalScore, lives and comboCount. It also fills the result list and then calls
 * showNextWord. Hearing the word through text-to-speech costs points, and a finished utterance can
 * chain into speaking the meaning. Menus and bottom sheets store the word source under "a24" and
 * the word count under "a26" in Prefs.
 */
package com.solrivo.android.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.mobtop.android.english.R;
import com.rey.material.widget.CompoundButton;
import com.solrivo.android.main.itemdecorations.DividerItemDecoration;
import com.solrivo.android.main.utility.Prefs;
import com.solrivo.android.main.utility.Util;
import com.solrivo.android.main.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.WordAdapter;
import ads.AdManager;
import model.WordEntry;

/**
 * Uses handler, params, speak, wordVoice, meaningVoice, showBottomSheet and hideBottomSheet from
 * DBhandlerActivityActivity, and is its own popup menu click listener.
 */
public class ActivityProntest extends DBhandlerActivityActivity implements PopupMenu.OnMenuItemClickListener {


    CountDownTimer countDownTimer;
    /**
     * Points a matched word adds to the total; handleRecognitionResult zeroes it when no candidate
     * matches, so a miss only subtracts the penalty.
     */
    int pendingScore;
    RecognitionProgressView recognitionView;
    Intent recognizerIntent;
    View dialogView;
    List<WordEntry> words;
    int sourceMode = 1;
    /**
     * Starts at -1 so the first showNextWord call moves to index 0.
     */
    int wordIndex = -1;
    int totalScore = 0;
    WordAdapter wordAdapter;
    /**
     * Rebuilt each round with one entry per recognition candidate and shown through wordAdapter.
     */
    List<WordEntry> resultItems = new ArrayList<>();

    private SpeechRecognizer speechRecognizer;
    /**
     * Capped at 10 when combos add lives and floored at 0 when penalties remove them.
     */
    int lives = 10;

    /**
     * Counts consecutive rounds whose top candidate equals the word; it is reset on a miss and
     * after every third hit.
     */
    int comboCount = 0;
    private AdManager templateHelper;

    // Scores the recognized candidates against the current word and advances to the next one
    static void handleRecognitionResult(ActivityProntest prontest, Bundle bundle) {
        // With no words loaded it only shows a toast; otherwise expected is the current word in
        // lowercase, and every comparison below ignores case.
        List<WordEntry> list = prontest.words;
        if (list != null && list.size() != 0) {
            ArrayList<String> results = null;
            if (bundle != null) {
                results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            }
            String expected = prontest.words.get(prontest.wordIndex).getWord().toLowerCase();
            // A null bundle costs 10 points and an empty result list costs 5; neither touches
            // combo, lives or the result list, but both still move on to the next word.
            if (bundle == null) {
                prontest.totalScore -= 10;
            } else if (results != null && results.size() != 0) {
                prontest.findViewById(R.id.preview).setVisibility(View.VISIBLE);
                // Only the top-ranked candidate counts toward the combo, so a match lower in the
                // list still resets it.
                if (results.get(0).equalsIgnoreCase(expected)) {
                    // three correct answers in a row earn a life
                    if (++prontest.comboCount == 3) {
                        prontest.comboCount = 0;
                        prontest.lives = Math.min(prontest.lives + 1, 10);
                    }
                } else {
                    prontest.comboCount = 0;
                }
                prontest.resultItems = new ArrayList<>();
                Iterator<String> iterator = results.iterator();
                boolean matched = false;
                int position = 0;
                int penalty = 0;
                // Once matched turns true it stays true, so later candidates get the label -0 and
                // add nothing. Example with expected hut and results cat, hat, hut: cat adds 5
                // (label -5), hat adds 10 (penalty 15, label -10), and hut matches (label -0), so
                // the penalty is 15. With no match at all, the candidate at rank n adds 5n.
                while (iterator.hasNext()) {
                    String candidate = iterator.next();
                    position++;
                    if (!matched) {
                        matched = candidate.equalsIgnoreCase(expected);
                    }
                    // every candidate ranked before the match costs 5 points per rank
                    if (!matched) {
                        penalty = position * 5 + penalty;
                    }
                    WordEntry entry = new WordEntry(candidate, matched ? "-0" : "-" + (position * 5));
                    prontest.resultItems.add(entry);
                }
                prontest.wordAdapter.setItems(prontest.resultItems);
                if (!matched) {
                    prontest.pendingScore = 0;
                }
                // Example: a total of 40, pendingScore 20 and penalty 15 give a new total of 45
                // and the text 45 = 40 + 20 - 15.
                String formula = prontest.totalScore + " + " + prontest.pendingScore + " - " + penalty;
                prontest.totalScore = prontest.totalScore + prontest.pendingScore - penalty;
                String summary = prontest.totalScore + " = " + formula;
                ((TextView) prontest.findViewById(R.id.point_preview)).setText(summary);
                // Each full 50 penalty points costs one life through integer division; six
                // unmatched candidates give 5+10+15+20+25+30 = 105 and cost 2 lives.
                if ((prontest.lives -= Math.abs(penalty) / 50) < 0) {
                    prontest.lives = 0;
                }
                ((TextView) prontest.findViewById(R.id.calculation))
                        .setText(prontest.getString(R.string.score_calculation, expected));
                // Queues ClearPreviewTask on the shared handler to run 40 seconds later.
                prontest.handler.postDelayed(new ClearPreviewTask(prontest), 40000L);
            } else {
                prontest.totalScore -= 5;
            }
            // The life display refresh is posted to the life view, and LifeLostTask runs on the UI
            // thread only once lives reach 0.
            prontest.findViewById(R.id.life).post(new RefreshLifeTask(prontest));
            if (prontest.lives <= 0) {
                prontest.runOnUiThread(new LifeLostTask(prontest));
            }
            prontest.updateTotalScore();
            // Stopping the timer and the recognizer can throw; the exception is printed so the
            // round still moves on.
            try {
                prontest.countDownTimer.cancel();
                prontest.speechRecognizer.stopListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The next word is shown and the combo refreshed only after scoring, so the preview
            // keeps this round's figures.
            prontest.showNextWord();
            prontest.updateCombo();
            prontest.recognitionView.setVisibility(View.GONE);
        } else {
            Util.showToast(prontest, "No word in the list, Please change word source", Toast.LENGTH_LONG);
        }
    }

    final void updateCombo() {
        ((TextView) this.findViewById(R.id.combo)).setText(comboCount + "");
    }

    /**
     * Advances circularly, so with 5 words index 4 wraps to 0. The text update runs on the UI
     * thread and returns early when the list is null or empty.
     */
    final void showNextWord() {
        wordIndex++;
        if (wordIndex >= words.size()) {
            wordIndex = 0;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (words == null || words.size() == 0) {
                    return;
                }
                WordEntry wordEntry = words.get(wordIndex);
                TextView wordTextView = (TextView) findViewById(R.id.word);
                TextView meaningTextView = (TextView) findViewById(R.id.meaning);
                wordTextView.setText(wordEntry.getWord());
                meaningTextView.setText(wordEntry.getMeaning());

                TextView textView = (TextView) findViewById(R.id.tap);
                textView.setVisibility(View.VISIBLE);
                textView.setText("Tap to speak");
                recognitionView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void setupContent() {
        // The result list starts with no items; handleRecognitionResult fills it through
        // wordAdapter.setItems.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager lln = new WrapContentLinearLayoutManager(this);
        lln.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lln);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, null, Util.getDividerColor(this)));
        recyclerView.setAdapter(wordAdapter = new WordAdapter(this, null, R.layout.voice_search_item));
        //Init Speech recognition UI

        int[] colors = {
                ContextCompat.getColor(this, R.color.color1),
                ContextCompat.getColor(this, R.color.color2),
                ContextCompat.getColor(this, R.color.color3),
                ContextCompat.getColor(this, R.color.color4),
                ContextCompat.getColor(this, R.color.color5)
        };
        // Maximum bar heights in dp, one for each of the five colors above.
        int[] heights = {20, 24, 18, 23, 16};
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        recognitionView = (RecognitionProgressView) findViewById(R.id.recognition_view);
        // The progress view receives the recognizer's callbacks, and ProgressListener is attached
        // to the view in turn.
        speechRecognizer.setRecognitionListener(recognitionView);
        recognitionView.setRecognitionListener(new ProgressListener(this));
        recognitionView.setColors(colors);
        recognitionView.setBarMaxHeightsInDp(heights);
        recognitionView.setCircleRadiusInDp(2);
        recognitionView.setSpacingInDp(2);
        recognitionView.setIdleStateAmplitudeInDp(2);
        recognitionView.setRotationRadiusInDp(10);
        recognitionView.play();

        // QuestionLoaderTask loads questions on a worker thread, then finishSetup runs and
        // loadInBackground starts on a second thread, so neither waits for the words.
        new Thread(new QuestionLoaderTask(this)).start();

        finishSetup();
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadInBackground();
            }
        }).start();
    }

    @Override
    protected void onUtteranceDone(String utteranceId) {
        // Any utterance other than dead_end is followed by the meaning, which is tagged dead_end
        // so the chain stops after one step.
        if (utteranceId.equals("dead_end")) {
            return;
        }
        TextView textView = (TextView) findViewById(R.id.meaning);
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        speak(textView.getText().toString(), meaningVoice, params);
    }

    @Override
    protected String getQueryText() {
        return null;
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Closes the current bottom sheet; the View argument is unused, so onGenerateQuestionAgain
     * passes null.
     */
    public void onCloseMCQResultBootmSheet(View v) {
        hideBottomSheet();
    }

    @Override
    protected void handleText(String text, boolean forSourceWord) {

    }

    @Override
    protected void showWord(boolean fromHistory, WordEntry wordEntry) {

    }

    @Override
    protected void clearViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect before views inflate.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prontest);

        // getSupportActionBar can return null; any exception is printed and the screen opens
        // without the up arrow.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A free-form English recognition request, built once and reused by every
        // onStartCheckClick.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
        Util.initScreen(this);

        this.templateHelper = new AdManager(this, null, (ViewGroup) findViewById(R.id.templateContainer));
    }

    @Override
    protected void refreshViews() {

    }

    @Override
    protected void onProgress(int progress) {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.prontest_menu, menu);
        Util.tintMenuIcons(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the ad manager and the speech recognizer before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (this.templateHelper != null) {
            this.templateHelper.destroy();
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Closes the sheet and reloads questions on a new worker thread.
     */
    public void onGenerateQuestionAgain(View v) {
        onCloseMCQResultBootmSheet(null);
        new Thread(new QuestionLoaderTask(this)).start();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only question_source and number_of_question are handled; other items return false so the
        // framework can handle them.
        int id = item.getItemId();
        if (id == R.id.question_source) {
            showQuestionSourceDialog();
            return true;
        } else if (id != R.id.number_of_question) {
            return false;
        } else {
            this.dialogView = showBottomSheet(R.layout.mcq_question_number_setting);
            // The word count defaults to 20; a stored value outside 10, 15, 20, 25, 30 and 50
            // leaves every box unchecked.
            int wordCount = Prefs.getInt(this, "a26", 20);
            ((TextView) this.dialogView.findViewById(R.id.text_number_of_words)).setText("Select Number of Words");
            int[] numbers = {10, 15, 20, 25, 30, 50};
            int[] textViewIds = {R.id.text_view_option1, R.id.text_view_option2, R.id.text_view_option3, R.id.text_view_option4, R.id.text_view_option5, R.id.text_view_option6};
            for (int i = 0; i < 6; i++) {
                ((TextView) this.dialogView.findViewById(textViewIds[i])).setText(numbers[i] + " words for Spelling");
            }
            switch (wordCount) {
                case 10:
                    ((CompoundButton) this.dialogView.findViewById(R.id.cb_option1)).setChecked(true);
                    break;
                case 15:
                    ((CompoundButton) this.dialogView.findViewById(R.id.cb_option2)).setChecked(true);
                    break;
                case 20:
                    ((CompoundButton) this.dialogView.findViewById(R.id.cb_option3)).setChecked(true);
                    break;
                case 25:
                    ((CompoundButton) this.dialogView.findViewById(R.id.cb_option4)).setChecked(true);
                    break;
                case 30:
                    ((CompoundButton) this.dialogView.findViewById(R.id.cb_option5)).setChecked(true);
                    break;
                case 50:
                    ((CompoundButton) this.dialogView.findViewById(R.id.cb_option6)).setChecked(true);
                    break;
            }
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other item, including the home/up arrow, closes the screen.
        if (item.getItemId() == R.id.action_option_menu) {
            showPopup(findViewById(item.getItemId()));
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from resuming ads is printed so the screen still resumes.
        try {
            this.templateHelper.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSettingQuestionSourceRadioButton(View v) {
        // View tags 1 to 4 map to stored source indexes 0 to 3 under a24, the same range
        // showQuestionSourceDialog reads.
        int num = Integer.parseInt(v.getTag().toString()) - 1;
        boolean[] checks = new boolean[4];
        checks[num] = true;
        setOptionChecks(checks);
        Prefs.putInt(this, "a24", num);
    }

    public void onSettingRadioClick(View v) {
        // Tags 1 to 6 map to word counts 10, 15, 20, 25, 30 and 50 under a26; for example, tag 4
        // stores 25.
        int num = Integer.parseInt(v.getTag().toString());
        boolean[] checks = new boolean[6];
        checks[num - 1] = true;
        setOptionChecks(checks);
        switch (num) {
            case 1:
                Prefs.putInt(this, "a26", 10);
                return;
            case 2:
                Prefs.putInt(this, "a26", 15);
                return;
            case 3:
                Prefs.putInt(this, "a26", 20);
                return;
            case 4:
                Prefs.putInt(this, "a26", 25);
                return;
            case 5:
                Prefs.putInt(this, "a26", 30);
                return;
            case 6:
                Prefs.putInt(this, "a26", 50);
                return;
            default:
                return;
        }
    }

    public void onSpeakClick(View view) {
        if (this.words == null || this.words.size() == 0) {
            Util.showToast(this, "No word in the list, Please change word source", Toast.LENGTH_LONG);
            showQuestionSourceDialog();
            return;
        }

        // Returns without speaking or scoring while the recognition view is visible.
        if (recognitionView.getVisibility() == View.VISIBLE)
            return;
        try {
            // With preference b4 on, the word is tagged list_item_mic so onUtteranceDone follows
            // it with the meaning; otherwise dead_end stops after the word.
            if (Prefs.getBoolean(this, "b4", false)) {
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "list_item_mic");
            } else {
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
            }
            speak(words.get(wordIndex).getWord(), this.wordVoice, this.params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Hearing the word costs 20 points, charged only when speak did not throw.
        this.totalScore -= 20;
        updateTotalScore();
    }

    public void onStartCheckClick(View view) {
        if (this.words == null || this.words.size() == 0) {
            Util.showToast(this, "No word in the list, Please change word source", Toast.LENGTH_LONG);
            showQuestionSourceDialog();
            return;
        }

        // Request code 1 identifies this permission request; when a rationale is due, only a toast
        // shows and no request is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO))
                Toast.makeText(this, "Requires RECORD_AUDIO permission", Toast.LENGTH_SHORT).show();
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            // Listening starts, the animation stays hidden, and the previous round's preview is
            // hidden.
            speechRecognizer.startListening(recognizerIntent);
            recognitionView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tap)).setText("Getting Ready..");
            findViewById(R.id.preview).setVisibility(View.GONE);
        }

    }

    /**
     * Posts to the UI thread so it can be called from any thread.
     */
    final void updateTotalScore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView totalView = (TextView) findViewById(R.id.total);
                totalView.setText(totalScore + "");
            }
        });
    }

    private void showQuestionSourceDialog() {
        dialogView = showBottomSheet(R.layout.mcq_question_source);
        // The stored source index defaults to 0; values outside 0 to 3 check no box.
        int choiceNumber = Prefs.getInt(this, "a24", 0);

        switch (choiceNumber) {
            case 0:
                ((CompoundButton) this.dialogView.findViewById(R.id.cb_option1)).setChecked(true);
                return;
            case 1:
                ((CompoundButton) this.dialogView.findViewById(R.id.cb_option2)).setChecked(true);
                return;
            case 2:
                ((CompoundButton) this.dialogView.findViewById(R.id.cb_option3)).setChecked(true);
                return;
            case 3:
                ((CompoundButton) this.dialogView.findViewById(R.id.cb_option4)).setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * Sets the boxes in order from checks[0]. Any exception, such as a box missing from the
     * current sheet or an index past the array's end, is printed, and the boxes after it stay as
     * they were.
     */
    public void setOptionChecks(boolean[] checks) {
        try {
            ((CompoundButton) this.dialogView.findViewById(R.id.cb_option1)).setChecked(checks[0]);
            ((CompoundButton) this.dialogView.findViewById(R.id.cb_option2)).setChecked(checks[1]);
            ((CompoundButton) this.dialogView.findViewById(R.id.cb_option3)).setChecked(checks[2]);
            ((CompoundButton) this.dialogView.findViewById(R.id.cb_option4)).setChecked(checks[3]);
            ((CompoundButton) this.dialogView.findViewById(R.id.cb_option5)).setChecked(checks[4]);
            ((CompoundButton) this.dialogView.findViewById(R.id.cb_option6)).setChecked(checks[5]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the spelling menu with the question_type item removed and routes clicks to
     * onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = Util.createPopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.getMenuInflater().inflate(R.menu.spelling_menu, popup.getMenu());
        popup.getMenu().removeItem(R.id.question_type);
        popup.show();
    }
}
