/*
 * Handles the widget's month changes. A change not caused by onEvent selects the first day of the
 * new month and posts it through the event bus, so CalendarFragment.onEvent updates the title and
 * today action.
 */
package cache.wind.eventtree.fragments;

import cache.wind.eventtree.EventTreeApplication;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.Calendar;

class MonthChangeListener implements OnMonthChangedListener {
    final CalendarFragment fragment;

    MonthChangeListener(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // If skipMonthUpdate is false, onEvent started this scroll, so the flag is just set back
        // to true. The selection is also left alone while getUserVisibleHint() is false.
        if (fragment.skipMonthUpdate && fragment.getUserVisibleHint()) {
            Calendar date2 = Calendar.getInstance();
            date2.set(Calendar.YEAR, date.getYear());
            date2.set(Calendar.MONTH, date.getMonth());
            // Paging to May, for example, selects May 1st at midnight.
            date2.set(Calendar.DAY_OF_MONTH, 1);
            date2.set(Calendar.HOUR_OF_DAY, 0);
            date2.set(Calendar.MINUTE, 0);
            date2.set(Calendar.SECOND, 0);
            date2.set(Calendar.MILLISECOND, 0);
            fragment.selectedDate = date2;
            fragment.calendarView.setSelectedDate(CalendarDay.from(fragment.selectedDate));
            EventTreeApplication.getEventBus().post(fragment.selectedDate);
            return;
        }
        fragment.skipMonthUpdate = true;
    }
}
