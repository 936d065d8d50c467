package com.prolificinteractive.materialcalendarview;

/**
 * Listener for a day selected (or unselected) in a BetterMaterialCalendarView.
 */
public interface n {
    void a(BetterMaterialCalendarView widget, CalendarDay date, boolean selected);
}
