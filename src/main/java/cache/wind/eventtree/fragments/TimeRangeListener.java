/*
 * Turns a picked start and end time into two timestamps on the day held in calendar. It stores
 * them in the tags of startDateText and endDateText, then refreshes and saves. Seconds and
 * milliseconds keep whatever calendar holds.
 */
package cache.wind.eventtree.fragments;

import android.text.format.DateUtils;
import com.borax12.materialdaterangepicker.time.BetterRadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;

import java.util.Calendar;

class TimeRangeListener implements TimePickerDialog.OnTimeSetListener {
    final CreateOrEditEventFragment fragment;
    final Calendar calendar;

    TimeRangeListener(CreateOrEditEventFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public void onTimeSet(BetterRadialPickerLayout view, int startHour, int startMinute, int endHour, int endMinute) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(calendar.getTimeInMillis());
        // width is the number of minutes in an hour (59 + 1 = 60), so hour * width + minute counts
        // minutes since midnight. Example: 22:30 to 01:15 gives 1350 > 75, which takes the else
        // branch. Equal times stay on the same day.
        int width = calendar.getMaximum(Calendar.MINUTE) + 1;
        if (startHour * width + startMinute <= endHour * width + endMinute) {
            start.set(Calendar.HOUR_OF_DAY, startHour);
            start.set(Calendar.MINUTE, startMinute);
            fragment.startDateText.setTag(start.getTimeInMillis());
            start.set(Calendar.HOUR_OF_DAY, endHour);
            start.set(Calendar.MINUTE, endMinute);
            fragment.endDateText.setTag(start.getTimeInMillis());
        } else {
            // End time before start time: the range ends on the next day
            start.set(Calendar.HOUR_OF_DAY, startHour);
            start.set(Calendar.MINUTE, startMinute);
            fragment.startDateText.setTag(start.getTimeInMillis());
            // The end restarts from calendar's own time plus DAY_IN_MILLIS, which is 24 hours. It
            // does not build on start, which already carries the start hour.
            start.setTimeInMillis(calendar.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);
            start.set(Calendar.HOUR_OF_DAY, endHour);
            start.set(Calendar.MINUTE, endMinute);
            fragment.endDateText.setTag(start.getTimeInMillis());
        }
        fragment.refreshViews(false);
        fragment.saveAndFinish(false);
    }
}
