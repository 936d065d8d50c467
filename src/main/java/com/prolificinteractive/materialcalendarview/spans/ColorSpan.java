package com.prolificinteractive.materialcalendarview.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Fills the day cell (the canvas clip) behind its text with one color.
 */
public class ColorSpan implements LineBackgroundSpan {

    private final int color;

    public ColorSpan(Context context, int color) {
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
        // The paint is shared with the day text, so its color is put back afterwards.
        final int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawPaint(paint);
        paint.setColor(oldColor);
    }
}
