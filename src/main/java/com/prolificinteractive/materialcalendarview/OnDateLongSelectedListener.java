package com.prolificinteractive.materialcalendarview;

/**
 * Listener for a long press on a day of a BetterMaterialCalendarView.
 */
public interface OnDateLongSelectedListener {
    void onDateLongSelected(BetterMaterialCalendarView widget, CalendarDay date);
}
