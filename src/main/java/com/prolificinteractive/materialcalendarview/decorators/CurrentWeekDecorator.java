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
        // outlives the current week. It is kept as the first day of that week.
        today = weekStart(CalendarDay.today());
    }

    /**
     * The first day of the day's week. It is built from the date, as the calendar from
     * CalendarDay.getCalendar() has uncomputed fields and would pick the wrong week.
     */
    private static Calendar weekStart(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day.getDate());
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Each week is named by the year and day of year of its first day, so late-December days
        // that count as week one of the next year never match an early-January week one.
        Calendar dayCalendar = weekStart(day);
        int currentYear = today.get(Calendar.YEAR), currentWeek = today.get(Calendar.DAY_OF_YEAR);
        int dayYear = dayCalendar.get(Calendar.YEAR), dayWeek = dayCalendar.get(Calendar.DAY_OF_YEAR);

        return currentYear == dayYear && currentWeek == dayWeek;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(color));
    }
}
