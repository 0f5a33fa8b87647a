/*
 * Stand-in for RecognitionProgressView of the SpeechRecognitionView library, which no registry
 * here serves: a small view that draws a bar per colour, raises the bars with the speech level
 * while the recognizer listens, turns them on a circle while it works out the result, and hands
 * every recognizer callback on to the listener given to it.
 */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private RecognitionListener listener;
    private int[] colors = {Color.GRAY};
    private int[] barMaxHeights = {};
    private int circleRadius = 2, spacing = 2, idleAmplitude = 2, rotationRadius = 10;
    private boolean playing, speaking, thinking;
    private float level, angle;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeights = heights;
    }

    public void setCircleRadiusInDp(int radius) {
        circleRadius = radius;
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = spacing;
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleAmplitude = amplitude;
    }

    public void setRotationRadiusInDp(int radius) {
        rotationRadius = radius;
    }

    /**
     * In the library, play() starts a looping idle animation of the bars; this stub only marks the
     * view as playing, so the bars stand still at the idle height until speech begins.
     */
    public void play() {
        playing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = circleRadius * density, step = 2 * r + spacing * density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, left = cx - step * (colors.length - 1) / 2f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            if (thinking) {
                double a = angle + 2 * Math.PI * i / colors.length;
                float d = rotationRadius * density;
                canvas.drawCircle(cx + d * (float) Math.cos(a), cy + d * (float) Math.sin(a), r, paint);
                continue;
            }
            float max = i < barMaxHeights.length ? barMaxHeights[i] : idleAmplitude;
            float half = Math.max(r, (playing ? idleAmplitude + (speaking ? level * (max - idleAmplitude) : 0) : 0) * density / 2);
            float x = left + i * step;
            canvas.drawRoundRect(x - r, cy - half, x + r, cy + half, r, r, paint);
        }
        if (thinking) {
            angle += 0.1f;
            postInvalidateOnAnimation();
        }
    }

    private void show(boolean speaking, boolean thinking) {
        this.speaking = speaking;
        this.thinking = thinking;
        invalidate();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        show(false, false);
        if (listener != null) listener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        show(true, false);
        if (listener != null) listener.onBeginningOfSpeech();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        level = Math.max(0, Math.min(1, (rmsdB + 2) / 12));
        invalidate();
        if (listener != null) listener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (listener != null) listener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        show(false, true);
        if (listener != null) listener.onEndOfSpeech();
    }

    @Override
    public void onError(int error) {
        show(false, false);
        if (listener != null) listener.onError(error);
    }

    @Override
    public void onResults(Bundle results) {
        show(false, false);
        if (listener != null) listener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (listener != null) listener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (listener != null) listener.onEvent(eventType, params);
    }
}
