/*
 * Stores the long-pressed day on the fragment, then starts the ad-or-create flow. longPressedDay
 * must be set first, because openCreateEvent returns early while it is null.
 */
package cache.wind.eventtree.fragments;

import com.prolificinteractive.materialcalendarview.BetterMaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

class DateLongSelectListener implements com.prolificinteractive.materialcalendarview.m {
    final CalendarFragment fragment;

    DateLongSelectListener(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void a(BetterMaterialCalendarView widget, CalendarDay date) {
        fragment.longPressedDay = date;
        fragment.showAdOrOpenCreate();
    }
}
