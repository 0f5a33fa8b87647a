/*
 * Feeds the speech recognizer's callbacks into ActivityProntest. When the recognizer is ready, the
 * tap prompt gives way to the listening view, and a ten-second countdown keeps
 * activity.pendingScore current. Both results and errors go through
 * ActivityProntest.handleRecognitionResult, errors with null results. The countdown only writes
 * pendingScore; the reading side is in the activity, and the remaining callbacks do nothing.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognitionListener;
import android.view.View;

import com.mobtop.android.english.R;

/**
 * The pronunciation test's side of the recognizer: shows the listening view and starts the points
 * timer once the recognizer is ready, and scores what it heard; an error (nothing recognized) scores
 * as no result.
 */
class ProgressListener implements RecognitionListener {
    final ActivityProntest activity;

    ProgressListener(ActivityProntest activity) {
        this.activity = activity;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        activity.findViewById(R.id.tap).setVisibility(View.GONE);
        activity.recognitionView.setVisibility(View.VISIBLE);
        // A right answer earns 20 points plus one per whole second left of the ten
        activity.countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 6,400 ms left, 6 whole seconds remain, so the answer is worth 26;
                // the first tick, near 10,000 ms, gives about 29 or 30.
                activity.pendingScore = 20 + (int) (millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Once the ten seconds are up, no bonus is left and a right answer is worth the
                // base 20.
                activity.pendingScore = 20;
            }
        }.start();
    }

    @Override
    public void onResults(Bundle results) {
        ActivityProntest.handleRecognitionResult(activity, results);
    }

    @Override
    public void onError(int error) {
        // The error code is not inspected: every failure is passed on as no results.
        ActivityProntest.handleRecognitionResult(activity, null);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
