package com.prolificinteractive.materialcalendarview;

/**
 * Listener for a long press on a day of a BetterMaterialCalendarView.
 */
public interface m {
    void a(BetterMaterialCalendarView widget, CalendarDay date);
}
