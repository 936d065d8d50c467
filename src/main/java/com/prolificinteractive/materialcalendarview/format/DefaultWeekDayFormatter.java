/*
 * Turns a Calendar day-of-week constant into its short name in the current default locale by
 * moving one held calendar to that weekday and reading its display name, so each call changes that
 * calendar's state.
 */
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarUtils;

import java.util.Calendar;
import java.util.Locale;

public class DefaultWeekDayFormatter implements WeekDayFormatter {

    private final Calendar calendar;

    public DefaultWeekDayFormatter() {
        this(CalendarUtils.getInstance());
    }
    public DefaultWeekDayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT, Locale.getDefault());
    }
}
