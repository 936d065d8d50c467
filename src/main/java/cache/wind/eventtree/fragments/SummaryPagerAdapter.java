/*
 * Backs the summary pager with two parallel lists filled by addFragment. For position i, getItem
 * returns fragments[i] and getPageTitle titles[i], and getCount reports how many pages were added.
 */
package cache.wind.eventtree.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

final class SummaryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * addFragment keeps both lists the same length; a position past the end throws
     * IndexOutOfBoundsException from get.
     */
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public SummaryPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
