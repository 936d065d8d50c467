/*
 * Posted by createPager to attach the adapter and place the pager on selectedDate's week, followed
 * by updateVisiblePage. It does nothing if an adapter is already attached. The position is the
 * centre plus whole weeks between selectedDate and the centre week's Sunday, so the week after the
 * current one gives 9600 + 1 = 9601.
 */
package cache.wind.eventtree.fragments;

class InitialPageTask implements Runnable {
    final WeekPagerFragment fragment;

    InitialPageTask(WeekPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pager.getAdapter() == null) {
            int pos = (int) (fragment.adapter.getCenterPosition() + WeekPagerFragment.weeksBetween(
                    fragment.adapter.getDateForPosition(fragment.adapter.getCenterPosition()).getTimeInMillis(), fragment.selectedDate.getTimeInMillis()));
            fragment.pager.setAdapter(fragment.adapter);
            fragment.pager.setCurrentItem(pos, false);
            fragment.updateVisiblePage(fragment.pager);
        }
    }
}
