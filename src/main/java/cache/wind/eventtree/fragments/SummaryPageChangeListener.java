/*
 * Keeps MainActivity's today action in step with the summary pager. On each onPageSelected, tab 0
 * uses firstTabChecked and tab 1 uses secondTabChecked; other positions and non-MainActivity hosts
 * change nothing.
 */
package cache.wind.eventtree.fragments;

import android.support.v4.view.ViewPager;

import cache.wind.eventtree.activities.MainActivity;

class SummaryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final CalendarSummaryFragment fragment;

    SummaryPageChangeListener(CalendarSummaryFragment calendarSummaryFragment) {
        fragment = calendarSummaryFragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.getActivity() instanceof MainActivity) {
            switch (position) {
                case 0:
                    ((MainActivity) fragment.getActivity()).setTodayActionVisible(fragment.firstTabChecked);
                    return;
                case 1:
                    ((MainActivity) fragment.getActivity()).setTodayActionVisible(fragment.secondTabChecked);
                    return;
                default:
                    return;
            }
        }
    }
}
