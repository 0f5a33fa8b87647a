/*
 * Keeps one Path and Paint: showLine rebuilds them and invalidates, and onDraw strokes the path.
 * Round caps and joins smooth the line's corners and ends.
 */
package com.solrivo.android.main.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Lies over the letter grid and draws the line through the selected cells. */
public class CanvasView extends View {
    final Path path = new Path();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Draws a line through the points (x, y pairs in the grid's coordinates). */
    void showLine(float[] points, int color, float width) {
        // Reset first, so each call replaces the old line; an empty array leaves an empty path
        // that draws nothing, and a single point only moves the pen.
        path.reset();
        for (int i = 0; i < points.length; i += 2) {
            if (i == 0) path.moveTo(points[0], points[1]);
            else path.lineTo(points[i], points[i + 1]);
        }
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Set after setColor, which also sets alpha, so the line is always drawn at 120 of 255
        // over the letters.
        paint.setAlpha(120);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
