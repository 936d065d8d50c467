/*
 * Formats a day as its full month name followed by its year, using the pattern MMMM yyyy.
 */
package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonthTitleFormatter implements TitleFormatter {

    /**
     * The locale is read once, when this formatter is created.
     */
    private final DateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    @Override
    public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
