/*
 * Page listener that looks up the date for the given position in DayPagerAdapter and stores it as
 * the selected date in EventTreeApplication's event bus.
 */
package cache.wind.eventtree.fragments;


import android.support.v4.view.ViewPager;
import cache.wind.eventtree.EventTreeApplication;

import java.util.Calendar;

class DayPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final DayPagerFragment fragment;
    final DayPagerAdapter adapter;

    DayPageChangeListener(DayPagerFragment fragment, DayPagerAdapter adapter) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        Calendar calendar = adapter.getDateAt(position);
        EventTreeApplication.getEventBus().post(calendar);
    }
}
