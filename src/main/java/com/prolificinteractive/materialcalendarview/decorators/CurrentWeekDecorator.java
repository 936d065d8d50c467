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
        today = Calendar.getInstance();
        today.setTime(CalendarDay.today().getDate());
        today.set(Calendar.DAY_OF_WEEK, today.getFirstDayOfWeek());
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Each week is named by the year and day of year of its first day, so late-December days
        // that count as week one of the next year never match an early-January week one.
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(day.getDate());
        dayCalendar.set(Calendar.DAY_OF_WEEK, dayCalendar.getFirstDayOfWeek());
        int currentYear = today.get(Calendar.YEAR), currentWeek = today.get(Calendar.DAY_OF_YEAR);
        int dayYear = dayCalendar.get(Calendar.YEAR), dayWeek = dayCalendar.get(Calendar.DAY_OF_YEAR);

        return currentYear == dayYear && currentWeek == dayWeek;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(color));
    }
}
