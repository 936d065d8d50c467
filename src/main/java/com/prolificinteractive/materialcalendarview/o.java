package com.prolificinteractive.materialcalendarview;

/**
 * Listener for the month shown by a BetterMaterialCalendarView changing.
 */
public interface o {
    void a(BetterMaterialCalendarView widget, CalendarDay date);
}
