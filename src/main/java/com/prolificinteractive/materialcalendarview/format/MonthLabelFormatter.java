/*
 * Builds a month title from a caller-supplied label array, indexed by the day's month, followed by
 * a space and the day's year.
 */
package com.prolificinteractive.materialcalendarview.format;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public class MonthLabelFormatter implements TitleFormatter {

    private final CharSequence[] labels;

    public MonthLabelFormatter(CharSequence[] labels) {
        if(labels == null) {
            throw new IllegalArgumentException("Label array cannot be null");
        } else if(labels.length < 12) {
            // Arrays with fewer than twelve labels are rejected; longer arrays are accepted and
            // their extra entries are never read.
            throw new IllegalArgumentException("Label array is too short");
        } else {
            this.labels = labels;
        }
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return new SpannableStringBuilder().append(labels[day.getMonth()]).append(" ").append(String.valueOf(day.getYear()));
    }
}
