/*
 * Base class that sets up the shared pieces every screen relies on, in a fixed order. Android
 * calls onCreate and then, after the subclass's onCreate has set its layout, onPostCreate, so the
 * hooks find both the views and the database ready. Text to speech starts only when a screen calls
 * finishSetup or onViewsInitialized. Its engine callbacks are re-posted through the main-thread
 * handler, so subclass hooks may touch views. Fields kept under two names (dbHandler and dbHelper,
 * params and speechParams, the voice pairs) refer to the same objects, so a change through either
 * name is seen through both.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobtop.android.english.R;
import com.rey.material.app.BottomSheetDialog;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.Util;

import java.util.HashMap;
import java.util.Locale;

import database.DatabaseHelper;
import model.WordEntry;

/**
 * Base of the app's screens: opens the database and gives a main-thread handler, then lets the
 * screen build its content (initViews, setupContent, onDatabaseReady); speaks with text to speech
 * and shows one bottom sheet at a time. The other hooks are empty here; a screen overrides those
 * it uses.
 */
public abstract class DBhandlerActivityActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * posts it. It is also handed out by getUiHandler and getHandler.
     */
    protected Handler handler;
    /** The app's database; the word game names it dbHelper. */
    protected DatabaseHelper dbHandler, dbHelper;
    /** The utterance parameters handed to speak(); the screens name them params or speechParams. */
    protected HashMap<String, String> params = new HashMap<>(), speechParams = params;
    /** The voice of the words (American, British or the system's, by b32) and of the meanings. */
    protected Locale wordVoice, primaryVoice, meaningVoice, secondaryVoice;
    protected TextToSpeech textToSpeech;
    protected BottomSheetDialog bottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        // Both names are assigned the same helper object.
        dbHandler = dbHelper = Util.getDatabaseHelper(this);
        // b32 chooses 0 for US, 1 for UK and 2 (the default) for the device locale. It is read
        // once per screen, so a change applies to screens created afterwards.
        wordVoice = primaryVoice = new Locale[]{Locale.US, Locale.UK, Locale.getDefault()}[AppPrefs.getInt(this, "b32", 2)];
        meaningVoice = secondaryVoice = Locale.getDefault();
    }

    /** After the screen's onCreate has set its layout: the database is opened, then the content built. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called before the three hooks, so each of them can query right away.
        dbHandler.getDatabase();
        initViews();
        setupContent();
        onDatabaseReady();
    }

    @Override
    protected void onDestroy() {
        // The sheet is closed before super.onDestroy, so its window doesn't stay attached to a
        // destroyed activity.
        hideBottomSheet();
        // textToSpeech is null when finishSetup never ran. shutdown releases the engine.
        if (textToSpeech != null) textToSpeech.shutdown();
        super.onDestroy();
    }

    public DatabaseHelper getDbHandler() {
        return dbHandler;
    }

    /** The user's data (favourites, history) lives in the same database. */
    public DatabaseHelper getUserDbHandler() {
        return dbHandler;
    }

    /** The screen's views are set up: the base finishes its part. */
    protected void onViewsInitialized() {
        finishSetup();
    }

    /** Starts the speech engine; onSpeechReady follows once it is up. */
    protected void finishSetup() {
        // A second call keeps the existing engine instead of starting another.
        if (textToSpeech != null) return;
        // The activity is its own OnInitListener, so the engine's readiness arrives in onInit.
        textToSpeech = new TextToSpeech(this, this);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Progress callbacks come from the engine's own thread, so they are posted to the
                // main thread before reaching the hooks.
                handler.post(DBhandlerActivityActivity.this::onSpeechStart);
            }

            @Override
            public void onDone(final String utteranceId) {
                handler.post(() -> onUtteranceDone(utteranceId));
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    /** Work a screen has done off the main thread once it is set up; the base has none. */
    protected void loadInBackground() {
    }

    /** The word game's name for loadInBackground. */
    protected void prepareInBackground() {
        loadInBackground();
    }

    @Override
    public void onInit(int status) {
        // With any other status, onSpeechReady is never called, and a screen waiting on it won't
        // speak.
        if (status == TextToSpeech.SUCCESS) onSpeechReady();
    }

    /** Speaks the text in the voice; the utterance id in params comes back to onUtteranceDone. */
    protected void speak(String text, Locale voice, HashMap<String, String> params) {
        // The language is set before every utterance, because words and meanings may use different
        // voices.
        textToSpeech.setLanguage(voice);
        // QUEUE_FLUSH cuts off whatever is speaking or queued. finishSetup must have run first, or
        // textToSpeech is null.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Shows the layout in a sheet at the bottom of the screen, in place of any sheet shown; returns
     * its view. onBottomSheetDismissed follows when the sheet closes.
     */
    protected View showBottomSheet(int layoutRes) {
        hideBottomSheet();
        // Inflated without a parent, because the sheet supplies the container.
        View view = getLayoutInflater().inflate(layoutRes, null);
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.contentView(view).show();
        bottomSheet.setOnDismissListener(dialog -> onBottomSheetDismissed());
        return view;
    }

    /** Adds a tab of the given name to the strip; a tap on it runs the listener. */
    protected TextView addTab(LinearLayout strip, CharSequence name, View.OnClickListener listener) {
        // Inflated against the strip for its layout params but not attached, then appended. Tab i
        // is therefore the i-th addTab call, which markTab relies on.
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.tab_item, strip, false);
        tab.setText(name);
        tab.setOnClickListener(listener);
        strip.addView(tab);
        return tab;
    }

    /** Shows the adapter's pages in the pager; the strip marks the tab of the page shown. */
    protected static void showPages(ViewPager pager, final LinearLayout strip, PagerAdapter adapter) {
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(strip, position);
            }
        });
        // onPageSelected doesn't fire for the starting page, so it is marked here once.
        markTab(strip, pager.getCurrentItem());
    }

    protected static void markTab(LinearLayout strip, int page) {
        // Every child is set. Only the child at page is selected, and an out-of-range page clears
        // them all.
        for (int i = 0; i < strip.getChildCount(); i++)
            strip.getChildAt(i).setSelected(i == page);
    }

    protected void hideBottomSheet() {
        if (bottomSheet != null) bottomSheet.dismiss();
        // Cleared after dismissing, so a repeat call does nothing and showBottomSheet can replace
        // the sheet.
        bottomSheet = null;
    }

    protected void initViews() {
    }

    protected void setupContent() {
    }

    protected void onDatabaseReady() {
    }

    protected void onBottomSheetDismissed() {
    }

    /** Shows the screen's option dialog of the given index. */
    public void showOptionDialog(int option) {
    }

    protected String getPageTitle() {
        return null;
    }

    protected void refreshContent() {
    }

    protected void loadContent() {
    }

    protected void onSearchQuery(String query) {
    }

    protected void speakWord(String word, boolean dontSpeak) {
    }

    protected void onHistoryChanged(boolean deleteItem, WordEntry word) {
    }

    protected void onSpeechReady() {
    }

    protected void onSpeechStart() {
    }

    protected void onUtteranceDone(String utteranceId) {
    }

    protected void onSpeechError(String utteranceId, boolean isKnownPressed) {
    }

    protected void onReady() {
    }

    protected void onTimerTick(int stepSize) {
    }

    protected void onProgress(int progress) {
    }

    protected void onResultLoaded(boolean isKnownPressed, WordEntry word) {
    }

    protected void handleIntent(Intent intent) {
    }

    protected String getQueryText() {
        return null;
    }

    protected String getLayoutTitle() {
        return null;
    }

    protected void handleText(String text, boolean forSourceWord) {
    }

    protected void showWord(boolean fromHistory, WordEntry word) {
    }

    protected void clearViews() {
    }

    protected void refreshViews() {
    }

    protected void updateViews() {
    }
}
