/*
 * Saves each position reported by onPageSelected under CALENDAR_SUMMARY_FRAGMENT_VIEW_PAGER_INDEX
 * using apply(), which writes in the background. setupPager reads that key to reopen the same tab.
 */
package cache.wind.eventtree.fragments;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

class SummaryPageChangeSaver extends ViewPager.SimpleOnPageChangeListener {
    final CalendarSummaryFragment fragment;
    final SharedPreferences preferences;

    SummaryPageChangeSaver(CalendarSummaryFragment calendarSummaryFragment, SharedPreferences sharedPreferences) {
        fragment = calendarSummaryFragment;
        preferences = sharedPreferences;
    }

    @Override
    public void onPageSelected(int position) {
        preferences.edit().putInt("CALENDAR_SUMMARY_FRAGMENT_VIEW_PAGER_INDEX", position).apply();
    }
}
