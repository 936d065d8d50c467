/*
 * When onPageSelected is called while the fragment's getUserVisibleHint() is true, the Sunday-midnight start of
 * that page's week is handed to the shared event bus's post. Otherwise the change is ignored.
 */
package cache.wind.eventtree.fragments;


import android.support.v4.view.ViewPager;
import cache.wind.eventtree.EventTreeApplication;

import java.util.Calendar;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final WeekPagerFragment fragment;

    PageChangeListener(WeekPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.getUserVisibleHint()) {
            Calendar cal = fragment.adapter.getDateForPosition(position);
            EventTreeApplication.getEventBus().post(cal);
        }
    }
}
