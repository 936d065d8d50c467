/*
 * Handles the date picked as the end of a repeating event. The picked day is stored at midnight.
 * The check, however, compares the event time against the last millisecond of that day, so an end
 * on the event's own day is allowed.
 */
package cache.wind.eventtree.fragments;

import android.support.design.widget.Snackbar;

import cache.wind.eventtree.R;
import cache.wind.eventtree.provider.event.RepeatType;


import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final CreateOrEditEventFragment fragment;
    final Calendar calendar;
    final long time;
    final RepeatType repeatType;

    DateSetListener(CreateOrEditEventFragment fragment, Calendar calendar, long time, RepeatType repeatType) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.time = time;
        this.repeatType = repeatType;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A copy is taken so calendar keeps midnight. Example: picking 5 March gives calendar
        // 00:00:00.000 and date 23:59:59.999 on the same day, since the maxima are 23, 59, 59 and
        // 999.
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(calendar.getTimeInMillis());
        date.set(Calendar.HOUR_OF_DAY, date.getMaximum(Calendar.HOUR_OF_DAY));
        date.set(Calendar.MINUTE, date.getMaximum(Calendar.MINUTE));
        date.set(Calendar.SECOND, date.getMaximum(Calendar.SECOND));
        date.set(Calendar.MILLISECOND, date.getMaximum(Calendar.MILLISECOND));

        // The date is accepted when time is no later than that end of day, or when the event does
        // not repeat. An event at 6 March 10:00 with an end picked on 5 March takes the else
        // branch. That branch leaves the tag unchanged and passes repeat_end_before_event to
        // Snackbar, though calendar itself has already been changed.
        if (time <= date.getTimeInMillis() || repeatType == RepeatType.DOES_NOT_REPEAT) {
            fragment.repeatEndEdit.setTag(calendar.getTimeInMillis());
            fragment.refreshViews(true);
            fragment.saveAndFinish(false);
        } else Snackbar.make(fragment.repeatEndEdit, R.string.repeat_end_before_event, Snackbar.LENGTH_LONG).show();
    }
}
