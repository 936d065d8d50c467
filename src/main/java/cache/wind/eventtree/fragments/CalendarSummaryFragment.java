/*
 * Shows a tab strip over a two-page ViewPager, EventListFragment and UpcomingEventsFragment, inside a
 * CoordinatorLayout whose app bar scrolls away. The pager starts with no adapter. setupPager fills
 * it either from a posted DeferredPagerSetupTask, when the saved main pager index is 2, or on the
 * first setUserVisibleHint(true); both are guarded by getAdapter() == null. The last tab is kept in preferences,
 * and firstTabChecked and secondTabChecked, set through their setters, decide the today action for
 * each tab.
 */
package cache.wind.eventtree.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.MainActivity;

public final class CalendarSummaryFragment extends BaseEventFragment {

    /**
     * Today action visibility for tab 0 and tab 1; read on page changes and whenever this page
     * becomes visible.
     */
    boolean firstTabChecked = false;
    boolean secondTabChecked = false;

    private View createPagerView() {
        ViewPager viewPager = new ViewPager(getContext());
        // The fixed id lets setUserVisibleHint find the pager again through findViewById.
        viewPager.setId(android.R.id.custom);
        viewPager.addOnPageChangeListener(new SummaryPageChangeListener(this));
        CoordinatorLayout coordinatorLayout = new CoordinatorLayout(getContext());
        // setupPager finds this tab strip by R.id.gv, so R.layout.br must carry that id.
        TabLayout tabLayout = (TabLayout) getActivity().getLayoutInflater().inflate(R.layout.br, coordinatorLayout, false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(tabLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppBarLayout appBarLayout = new AppBarLayout(getContext());
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT);
        // scroll | enterAlways | snap
        layoutParams.setScrollFlags(21);
        appBarLayout.addView(linearLayout, layoutParams);
        CoordinatorLayout.LayoutParams layoutParams2 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // ScrollingViewBehavior places the pager below the app bar and lets its scrolling drive
        // the app bar flags.
        layoutParams2.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinatorLayout.addView(appBarLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coordinatorLayout.addView(viewPager, layoutParams2);
        if (PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("MAIN_ACTIVITY_VIEW_PAGER_INDEX", 0) == 2) {
            viewPager.post(new DeferredPagerSetupTask(this, viewPager));
        }
        return coordinatorLayout;
    }

    /**
     * The adapter is always set, but the tabs are wired and the saved tab restored only when
     * getView() is not null.
     */
    void setupPager(ViewPager viewPager) {
        SummaryPagerAdapter viewPagerAdapter = new SummaryPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(Fragment.instantiate(viewPager.getContext(), EventListFragment.class.getName(), null), viewPager.getResources().getString(R.string.ex));
        viewPagerAdapter.addFragment(Fragment.instantiate(viewPager.getContext(), UpcomingEventsFragment.class.getName(), null), viewPager.getResources().getString(R.string.ey));
        viewPager.setAdapter(viewPagerAdapter);
        if (getView() != null) {
            ((TabLayout) getView().findViewById(R.id.gv)).setupWithViewPager(viewPager);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // -1 means no tab has been saved yet, so the pager keeps its current item.
            int i = sharedPreferences.getInt("CALENDAR_SUMMARY_FRAGMENT_VIEW_PAGER_INDEX", -1);
            if (i != -1) {
                viewPager.setCurrentItem(i, false);
            }
            // The saver is attached after the restore, so restoring the saved tab does not trigger
            // a save.
            viewPager.addOnPageChangeListener(new SummaryPageChangeSaver(this, sharedPreferences));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPagerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setFirstTabChecked(boolean checked) {
        this.firstTabChecked = checked;
    }

    public void setSecondTabChecked(boolean checked) {
        this.secondTabChecked = checked;
    }

    /**
     * When the page becomes visible, sets the title to R.string.ev. The first time it builds the
     * pager; later it syncs the today action with the current tab, as SummaryPageChangeListener
     * does on page changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getActivity().setTitle(getContext().getString(R.string.ev));
            View v = getView();
            if (v != null) {
                ViewPager viewPager = (ViewPager) v.findViewById(android.R.id.custom);
                if (viewPager.getAdapter() == null) {
                    setupPager(viewPager);
                } else if (getActivity() instanceof MainActivity) {
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            ((MainActivity) getActivity()).setTodayActionVisible(this.firstTabChecked);
                            break;
                        case 1:
                            ((MainActivity) getActivity()).setTodayActionVisible(this.secondTabChecked);
                            break;
                        default:
                            break;
                    }
                }
                fadeIn((View) viewPager);
            }
        }
    }
}
