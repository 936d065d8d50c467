/*
 * Draws a day's events as a vertical stack of short colored labels below the text line, each
 * trimmed to fit the cell width, and marks overflow with a corner triangle showing how many were
 * not drawn. The constructor turns fixed dp sizes into pixels once; drawBackground walks the event
 * list in order, moving a running bottom down one row per event, and stops when the next row would
 * leave the canvas. Paint color and text size are changed while drawing and put back at the end.
 */
package com.prolificinteractive.materialcalendarview.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.LineBackgroundSpan;
import android.util.TypedValue;

import java.util.List;

public class EventDotsSpan implements LineBackgroundSpan {

    private final List events;
    private final Rect bounds;
    private final int dotSpacing;
    private final int textSize;
    private final int radius;

    public EventDotsSpan(Context context, List events) {
        this.events = events;
        bounds = new Rect();
        dotSpacing = dpToPx(context, 2.0f);
        textSize = dpToPx(context, 7.0f);
        radius = dpToPx(context, 1.5f);
    }

    // Replaces the alpha channel of the color with the given ratio of full opacity
    private int withAlpha(int color, float ratio) {
        // For example, a ratio of 0.6 gives alpha 153 while the RGB bits of the color are kept.
        return (int) (255.0f * ratio) << 24 | 0xffffff & color;
    }

    private int dpToPx(final Context context, float dp) {
        return Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())
        );
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
        if (events != null) {
            // The shared paint's color and text size are saved here and restored after drawing, so
            // the day's own text keeps its style.
            final int oldColor = paint.getColor();
            final float textSize = paint.getTextSize();
            paint.setTextSize(this.textSize);

            canvas.save();
            canvas.scale(0.99f, 0.99f, (right - left) >> 1, canvas.getHeight() >> 1);

            // Starts at the event count and goes down only for events actually drawn, so
            // zero-colored events and events never reached still count as remaining.
            int moreThan = events.size();
            for (EventDot dot : (List<EventDot>) events) {
                if (dot.color == 0) continue;

                int totalChars = dot.label.length();
                int charsUnderLimit = 0;
                // Finds the longest label prefix whose measured width fits the cell, with rect
                // labels allowed one pixel less; if not even the first character fits, the prefix
                // is empty.
                for (int i = 0; i < totalChars; i++) {
                    paint.getTextBounds(dot.label, 0, i + 1, bounds);
                    if (bounds.width() > (dot.type == EventDotType.TEXT_AND_RECT ? right - left - 1 : right - left)) break;
                    charsUnderLimit = i + 1;
                }

                paint.getTextBounds(dot.label, 0, charsUnderLimit, bounds);
                bottom += bounds.height() + dotSpacing;

                // Ends the loop, leaving this and all later events undrawn and counted in
                // moreThan.
                if (bottom + bounds.height() >= canvas.getHeight()) break;

                int x = Math.round((right - left - bounds.width()) / 2.0f);

                paint.setColor(dot.color);
                if (dot.type == EventDotType.TEXT_ONLY) {
                    canvas.drawText(dot.label.substring(0, charsUnderLimit), x, bottom - dotSpacing / 2.0f, paint);
                    moreThan--;
                } else if (dot.type == EventDotType.TEXT_AND_RECT) {
                    canvas.drawRoundRect(new RectF(0, bottom - bounds.height() - dotSpacing / 2.0f, right - left, bottom + dotSpacing / 2.0f - 1), radius, radius, paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawText(dot.label.substring(0, charsUnderLimit), x, bottom - dotSpacing / 2.0f, paint);
                    moreThan--;
                }
            }

            // The triangle appears only if something was left out and more than three rows were
            // drawn; for example, seven events with four drawn shows 3.
            if (moreThan > 0 && events.size() - moreThan > 3) {
                final String moreThanStr = String.valueOf(moreThan);
                paint.getTextBounds(moreThanStr, 0, moreThanStr.length(), bounds);
                // The side is three times the larger dimension of the count's text bounds, and the
                // path is a right triangle in the bottom-right corner.
                float triangleSize = Math.max(bounds.width(), bounds.height()) * 3;
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.moveTo(right - triangleSize, canvas.getHeight());
                path.lineTo(right, canvas.getHeight());
                path.lineTo(right, canvas.getHeight() - triangleSize);
                path.lineTo(right - triangleSize, canvas.getHeight());
                path.close();
                paint.setColor(withAlpha(0xff009688, 0.6f));
                canvas.drawPath(path, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(moreThanStr, (right - triangleSize + right + dotSpacing) / 2.0f, (canvas.getHeight() - triangleSize + canvas.getHeight()) / 2.0f + bounds.height(), paint);
            }

            canvas.restore();
            paint.setColor(oldColor);
            paint.setTextSize(textSize);
        }
    }
}
