/*
 * Posted by createPager to attach the adapter and place the pager on selectedDate's week, followed
 * by updateVisiblePage. It does nothing if an adapter is already attached. The position is the
 * centre plus whole weeks between selectedDate and the centre week's Sunday, so the week after the
 * current one gives 9600 + 1 = 9601. The weeks are rounded down, so a day before the centre week
 * falls in an earlier week, after an hour is added for a clock change between the two.
 */
package cache.wind.eventtree.fragments;

import android.text.format.DateUtils;

class InitialPageTask implements Runnable {
    final WeekPagerFragment fragment;

    InitialPageTask(WeekPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pager.getAdapter() == null) {
            int pos = (int) (fragment.adapter.getCenterPosition() + Math.floor(
                    (fragment.selectedDate.getTimeInMillis() - fragment.adapter.getDateForPosition(fragment.adapter.getCenterPosition()).getTimeInMillis() + DateUtils.HOUR_IN_MILLIS) /
                        (double) DateUtils.WEEK_IN_MILLIS));
            fragment.pager.setAdapter(fragment.adapter);
            fragment.pager.setCurrentItem(pos, false);
            fragment.updateVisiblePage(fragment.pager);
        }
    }
}
