/*
 * Shows a pager of weeks, where each page is one week starting on Sunday, and keeps the host's
 * title and "away from today" flag matched to the week on screen. createPager builds the pager and
 * its adapter. The adapter is attached either the first time setUserVisibleHint receives true or earlier by
 * InitialPageTask when the stored preference index is 1. Jump requests arrive through onEvent.
 * When the pager cannot move yet, the target index waits in pendingPage and is applied on the next
 * setUserVisibleHint(true), and the view from getView() stays hidden until then. PageChangeListener and InitialPageTask
 * read and change pager, adapter and selectedDate directly.
 */
package cache.wind.eventtree.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cache.wind.eventtree.EventTreeApplication;
import cache.wind.eventtree.activities.MainActivity;

import java.text.DateFormat;
import java.util.Calendar;

public final class WeekPagerFragment extends BaseEventFragment {

    WeekPagerAdapter adapter;
    ViewPager pager;
    Calendar selectedDate;
    /**
     * Page index still to be applied, with -1 meaning none. onEvent sets it, and it is reset to -1
     * once setUserVisibleHint applies it or once onEvent finds the pager already on that page.
     */
    private int pendingPage = -1;

    /**
     * Picks the week start from selectedDate before the pager exists. While no adapter is attached
     * it uses pendingPage or the centre page, and otherwise pendingPage or the current item. The
     * end is one millisecond short of a week later, so it lands on that week's Saturday. Both ends
     * show a year only when they fall in different years, as with a week running from late
     * December into January. Otherwise the end date is formatted without a year.
     */
    private String getWeekTitle() {
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        if (pager == null) {
            c.setTimeInMillis(selectedDate.getTimeInMillis());
        } else {
            if (pager.getAdapter() == null) {
                int page = pendingPage == -1 ? WeekPagerAdapter.COUNT / 2 : pendingPage;
                Calendar date = adapter.getDateForPosition(page);
                c.setTimeInMillis(date.getTimeInMillis());
            } else {
                c.setTimeInMillis(adapter.getDateForPosition(pendingPage == -1 ? pager.getCurrentItem() : pendingPage).getTimeInMillis());
            }
        }
        c2.setTimeInMillis(c.getTimeInMillis() + DateUtils.WEEK_IN_MILLIS - 1);
        String retVal;
        if (c.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {
            retVal = DateFormat.getDateInstance().format(c.getTime())
                + " - " +
                DateFormat.getDateInstance().format(c2.getTime());
        } else {
            retVal = DateFormat.getDateInstance().format(c.getTime())
                + " - " +
                DateUtils.formatDateTime(getContext(), c2.getTimeInMillis(), DateUtils.FORMAT_NO_YEAR);
        }
        return retVal;
    }

    private View createPager() {
        // The adapter is based on the current time, which its constructor moves to this week's
        // Sunday midnight, so the centre position is always the current week whatever selectedDate
        // holds.
        adapter = new WeekPagerAdapter(getChildFragmentManager(), Calendar.getInstance(), getContext());
        pager = new ViewPager(getContext());
        pager.setId(android.R.id.custom);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With index 1 stored, the adapter is attached later by InitialPageTask from the pager's
        // message queue, which positions the pager at selectedDate's week instead of the centre.
        if (preferences.getInt("MAIN_ACTIVITY_VIEW_PAGER_INDEX", 0) == 1) {
            pager.post(new InitialPageTask(this));
        }
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return frameLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This uses the same Sunday-midnight normalisation the adapter gives its base date, so the
        // week offsets computed from selectedDate line up with adapter positions.
        selectedDate = Calendar.getInstance();
        selectedDate.setFirstDayOfWeek(Calendar.SUNDAY);
        selectedDate.set(Calendar.DAY_OF_WEEK, selectedDate.getFirstDayOfWeek());
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The flag is true when selectedDate's year or WEEK_OF_YEAR differs from today's, both
            // counted in weeks that start on Sunday.
            getActivity().setTitle(getWeekTitle());
            if (getActivity() instanceof MainActivity) {
                Calendar today = Calendar.getInstance();
                today.setFirstDayOfWeek(Calendar.SUNDAY);
                int thisYear = today.get(Calendar.YEAR);
                int thisWeek = today.get(Calendar.WEEK_OF_YEAR);
                int year = selectedDate.get(Calendar.YEAR);
                int week = selectedDate.get(Calendar.WEEK_OF_YEAR);
                ((MainActivity) getActivity()).setAwayFromToday(year != thisYear || week != thisWeek);
            }

            if (pager != null) {
                // On the first pass the adapter is attached at the centre position.
                // updateVisiblePage is skipped when a pending index is about to move the pager
                // anyway.
                if (pager.getAdapter() == null) {
                    int position = adapter.getCenterPosition();
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(position, false);
                    if (pendingPage == -1) {
                        updateVisiblePage(pager);
                    }
                } else {
                    if (pendingPage == -1) {
                        updateVisiblePage(pager);
                    }
                }

                // A waiting index is applied with false, then cleared, and the view hidden by
                // onEvent is made visible again.
                if (pendingPage != -1) {
                    pager.setCurrentItem(pendingPage, false);
                    pendingPage = -1;
                    View v = getView();
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * While this page is visible, titles the host with the week on screen and tells MainActivity
     * whether that week is away from the current one, which is always the centre position.
     */
    void updateVisiblePage(ViewPager viewPager) {
        if (getUserVisibleHint()) {
            getActivity().setTitle(getWeekTitle());
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setAwayFromToday(viewPager.getCurrentItem() != adapter.getCenterPosition());
            }
        }
    }

    /**
     * Whole weeks from one local midnight to a later or earlier one, rounded down, so a day before
     * a week's Sunday falls in the week before. The hour added absorbs a clock change between them.
     */
    static long weeksBetween(long fromMillis, long toMillis) {
        return (long) Math.floor((toMillis - fromMillis + DateUtils.HOUR_IN_MILLIS) / (double) DateUtils.WEEK_IN_MILLIS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration is paired with the removal in m_.
        EventTreeApplication.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        EventTreeApplication.getEventBus().unregister(this);
        super.onStop();
    }

    /**
     * Copies the year, month, week of month and day onto a fresh Calendar and clears the time to
     * midnight. When getUserVisibleHint() is false it also moves back to that week's Sunday. It then turns the week
     * distance from the centre week into a page index.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int w = cal.get(Calendar.WEEK_OF_MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, y);
        c.set(Calendar.MONTH, m);
        c.set(Calendar.WEEK_OF_MONTH, w);
        c.set(Calendar.DAY_OF_MONTH, d);
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        if (!getUserVisibleHint()) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Page index = centre page plus the number of whole weeks from the centre week
        if (adapter == null) {
            // With no adapter yet, the distance is measured from selectedDate. For example, a date
            // two weeks before it gives 9600 + (-2) = 9598.
            pendingPage = (int) ((WeekPagerAdapter.COUNT / 2) +
                    weeksBetween(selectedDate.getTimeInMillis(), c.getTimeInMillis()));
        } else {
            if (getUserVisibleHint()) {
                int pos = (int) (adapter.getCenterPosition() +
                    weeksBetween(adapter.getDateForPosition(adapter.getCenterPosition()).getTimeInMillis(), c.getTimeInMillis()));
                // The second argument is true only when the target is exactly one page from the
                // current item, such as 9601 to 9602, and false for longer jumps.
                pager.setCurrentItem(pos, (Math.abs(pager.getCurrentItem() - pos) == 1));
                getActivity().setTitle(getWeekTitle());
                if (getActivity() instanceof MainActivity) {
                    Calendar today = Calendar.getInstance();
                    today.setFirstDayOfWeek(Calendar.SUNDAY);
                    int thisYear = today.get(Calendar.YEAR);
                    int thisWeek = today.get(Calendar.WEEK_OF_YEAR);
                    int year = c.get(Calendar.YEAR);
                    int week = c.get(Calendar.WEEK_OF_YEAR);
                    ((MainActivity) getActivity()).setAwayFromToday(year != thisYear || week != thisWeek);
                }
            } else {
                // When getUserVisibleHint() is false the index is only stored here, and setUserVisibleHint applies it on its next
                // call with true.
                pendingPage = (int) (adapter.getCenterPosition() +
                        weeksBetween(adapter.getDateForPosition(adapter.getCenterPosition()).getTimeInMillis(), c.getTimeInMillis()));
            }
        }

        // selectedDate always takes the normalised date, so InitialPageTask and the
        // away-from-today check in setUserVisibleHint use the latest request.
        selectedDate.setTimeInMillis(c.getTimeInMillis());
        if (pager != null) {
            View v = getView();
            // If the pager already shows the target, nothing is left waiting. Otherwise the view
            // from getView() is hidden until setUserVisibleHint applies pendingPage.
            if (pendingPage == pager.getCurrentItem()) {
                pendingPage = -1;
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }

            if (pendingPage != -1 && v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }
}
