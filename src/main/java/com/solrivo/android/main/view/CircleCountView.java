/*
 * Draws a filled, anti-aliased circle behind ordinary TextView text, using a colour read from
 * resources when the view is built; setLabel and getLabel only pass through to the text.
 */
package com.solrivo.android.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobtop.android.english.R;

/** A label in a filled circle: the spelling test's letter buttons. */
public class CircleCountView extends TextView {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.skype_blue));
    }

    public void setLabel(String label) {
        setText(label);
    }

    public CharSequence getLabel() {
        return getText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a view that is not square still shows a round
        // circle. Drawing it before super.onDraw puts the text on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
