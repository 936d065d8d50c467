/*
 * Marks the one day that was today when the decorator was built, adding a color span in the
 * secondary color and a dot in the dot color to that day's view.
 */
package com.prolificinteractive.materialcalendarview.decorators;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.ColorSpan;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class TodayDecorator implements DayViewDecorator {

    private final CalendarDay today;
    private final int dotColor;
    private final Context context;
    private final int secondaryColor;

    public TodayDecorator(Context context, int dotColor, int secondaryColor) {
        this.context = context;
        this.dotColor = dotColor;
        this.secondaryColor = secondaryColor;
        // Fixed at construction, so a decorator kept past midnight still marks the earlier day.
        today = CalendarDay.today();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ColorSpan(context, secondaryColor));
        view.addSpan(new DotSpan(dotColor));
    }
}
