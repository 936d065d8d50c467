/*
 * Handles a tap on a day. It builds a midnight Calendar for that day, opens DayPagerFragment as a
 * dialog when the day was already selected, and posts the day through the event bus so
 * CalendarFragment.onEvent moves selectedDate.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;

import cache.wind.eventtree.EventTreeApplication;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

class DateSelectListener implements OnDateSelectedListener {
    final CalendarFragment fragment;

    DateSelectListener(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        Calendar date2 = Calendar.getInstance();
        date2.set(Calendar.YEAR, date.getYear());
        date2.set(Calendar.MONTH, date.getMonth());
        date2.set(Calendar.DAY_OF_MONTH, date.getDay());
        date2.set(Calendar.HOUR_OF_DAY, 0);
        date2.set(Calendar.MINUTE, 0);
        date2.set(Calendar.SECOND, 0);
        date2.set(Calendar.MILLISECOND, 0);
        // selecting the already selected day opens the day's events
        if (selected && date.equals(CalendarDay.from(fragment.selectedDate))) {
            // The check compares against selectedDate before the post below updates it, so it has
            // to come first.
            Bundle arguments = new Bundle();
            arguments.putSerializable(Calendar.class.getName(), date2);
            ((AppCompatDialogFragment) Fragment.instantiate(fragment.getContext(), DayPagerFragment.class.getName(), arguments)).show(fragment.getChildFragmentManager(), "EventsDialogFragment");
        }
        // Only selections are posted, and only while getUserVisibleHint() returns true.
        if (selected && fragment.getUserVisibleHint()) {
            EventTreeApplication.getEventBus().post(date2);
        }
    }
}
