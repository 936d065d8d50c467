/*
 * Stores a newly picked start day, at midnight, in startAllDayText's tag, then refreshes and saves
 * the fragment. If the new start falls after the repeat end of a repeating event, the repeat end
 * is reset to 0 first.
 */
package cache.wind.eventtree.fragments;

import cache.wind.eventtree.provider.event.RepeatType;


import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.Calendar;

class DateChangeListener implements DatePickerDialog.OnDateSetListener {
    final CreateOrEditEventFragment fragment;
    final Calendar calendar;

    DateChangeListener(CreateOrEditEventFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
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
        fragment.startAllDayText.setTag(calendar.getTimeInMillis());

        // repeatText's tag holds an index into RepeatType.values(). Both this tag and
        // repeatEndEdit's tag must hold numbers as text, or the parse calls throw.
        RepeatType repeatType = RepeatType.values()[Integer.parseInt(fragment.repeatText.getTag().toString())];

        // Example: a weekly event moved to start 10 March with a repeat end of 8 March gets its
        // end tag set to 0. A non-repeating event keeps its tag.
        if (calendar.getTimeInMillis() > Long.parseLong(fragment.repeatEndEdit.getTag().toString()) && repeatType != RepeatType.DOES_NOT_REPEAT)
            fragment.repeatEndEdit.setTag(0);

        fragment.refreshViews(false);
        fragment.saveAndFinish(false);
    }
}
