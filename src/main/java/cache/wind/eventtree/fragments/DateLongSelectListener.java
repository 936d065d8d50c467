/*
 * Stores the long-pressed day on the fragment, then starts the ad-or-create flow. longPressedDay
 * must be set first, because openCreateEvent returns early while it is null.
 */
package cache.wind.eventtree.fragments;

import com.prolificinteractive.materialcalendarview.BetterMaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateLongSelectedListener;

class DateLongSelectListener implements OnDateLongSelectedListener {
    final CalendarFragment fragment;

    DateLongSelectListener(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void onDateLongSelected(BetterMaterialCalendarView widget, CalendarDay date) {
        fragment.longPressedDay = date;
        fragment.showAdOrOpenCreate();
    }
}
