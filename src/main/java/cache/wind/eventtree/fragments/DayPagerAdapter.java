/*
 * Pages through days around a start date. Each position gets a DayEventsFragment with that day's
 * Calendar as its argument. Position 2400 is the start date itself, and each step is one day.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.format.DateUtils;

import java.util.Calendar;

final class DayPagerAdapter extends FragmentStatePagerAdapter {
    final private Calendar startDate;
    final private Context context;

    public DayPagerAdapter(FragmentManager fragmentManager, Calendar startDate, Context context) {
        super(fragmentManager);
        this.startDate = startDate;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        Calendar thisDate = getDateAt(i);
        Bundle arguments = new Bundle();
        // For today the argument is the current moment rather than the computed date, so its time
        // of day is now.
        arguments.putSerializable(Calendar.class.getName(),
                DateUtils.isToday(thisDate.getTimeInMillis())
                        ? Calendar.getInstance()
                        : thisDate);
        return Fragment.instantiate(context, DayEventsFragment.class.getName(), arguments);
    }

    @Override
    public int getCount() {
        // Start off in the middle. Be ready to page to the past and the future.
        return 4800;
    }

    public int getMiddlePosition() {
        return getCount() / 2;
    }

    public Calendar getDateAt(int pPosition) {
        Calendar newDate = Calendar.getInstance();
        newDate.setTime(startDate.getTime());
        int middlePosition = getMiddlePosition();
        // Offsets from the middle by whole days: position 2401 gives the day after startDate, and
        // position 0 gives 2400 days before it. The copy leaves startDate unchanged.
        newDate.add(Calendar.DAY_OF_YEAR, pPosition - middlePosition);

        return newDate;
    }
}
