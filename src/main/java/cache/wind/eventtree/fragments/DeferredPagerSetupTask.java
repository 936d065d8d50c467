/*
 * Fills the summary pager on a later pass of the UI thread when the summary is the saved start
 * page. It skips if setUserVisibleHint(true) already set an adapter, so setupPager runs once per pager.
 */
package cache.wind.eventtree.fragments;

import android.support.v4.view.ViewPager;

class DeferredPagerSetupTask implements Runnable {
    final CalendarSummaryFragment fragment;
    final ViewPager pager;

    DeferredPagerSetupTask(CalendarSummaryFragment summaryFragment, ViewPager viewPager) {
        fragment = summaryFragment;
        pager = viewPager;
    }

    @Override
    public void run() {
        if (pager.getAdapter() == null) {
            fragment.setupPager(pager);
        }
    }
}
