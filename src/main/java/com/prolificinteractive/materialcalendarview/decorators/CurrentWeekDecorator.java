package com.prolificinteractive.materialcalendarview.decorators;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class CurrentWeekDecorator implements DayViewDecorator {

    private final Calendar today;
    private final Context context;
    private final int color;

    public CurrentWeekDecorator(Context context, int color) {
        this.context = context;
        this.color = color;
        // Captured once at construction, so the highlighted week does not move on if the decorator
        // outlives the current week.
        today = CalendarDay.today().getCalendar();
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Year is compared too, so the same week number in another year never matches.
        int currentYear = today.get(Calendar.YEAR), currentWeek = today.get(Calendar.WEEK_OF_YEAR);
        int dayYear = day.getCalendar().get(Calendar.YEAR), dayWeek = day.getCalendar().get(Calendar.WEEK_OF_YEAR);

        return currentYear == dayYear && currentWeek == dayWeek;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(color));
    }
}
