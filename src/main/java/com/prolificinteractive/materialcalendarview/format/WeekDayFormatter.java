package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarUtils;

public interface WeekDayFormatter {
    /**
     * Default formatter, using the short weekday names of the default locale.
     */
    public static final WeekDayFormatter DEFAULT = new DefaultWeekDayFormatter(CalendarUtils.getInstance());

    /**
     * dayOfWeek is a Calendar day constant such as Calendar.SUNDAY.
     */
    public abstract CharSequence format(int dayOfWeek);

}
