/*
 * Maps each page position to a week, with the centre position being the base date's week, and
 * builds a WeekDaysFragment for every page. That week's Sunday-midnight Calendar goes to the
 * fragment under Calendar's class name as key. Since dates come from the position alone, a given
 * position always gives the same week for the same base.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Calendar;

final class WeekPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * 19200 positions leave 9600 weeks, roughly 184 years, on each side of the centre week.
     */
    public static final int COUNT = 19200;
    private final Calendar baseDate;
    private final Context context;

    public WeekPagerAdapter(FragmentManager fm, Calendar cal, Context context) {
        super(fm);
        // The Calendar passed in is changed in place and kept as baseDate rather than copied.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        this.baseDate = cal;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        Calendar cal = getDateForPosition(position);
        args.putSerializable(Calendar.class.getName(), cal);
        return Fragment.instantiate(context, WeekDaysFragment.class.getName(), args);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    public int getCenterPosition() {
        return getCount() / 2;
    }

    // Start of the week that lies (position - centre) weeks away from the base week
    public Calendar getDateForPosition(final int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(baseDate.getTime());
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // For example, position 9598 gives offset -2 and so two weeks before the base week. Adding
        // WEEK_OF_YEAR carries across year ends.
        int offset = position - getCenterPosition();
        cal.add(Calendar.WEEK_OF_YEAR, offset);
        return cal;
    }
}
