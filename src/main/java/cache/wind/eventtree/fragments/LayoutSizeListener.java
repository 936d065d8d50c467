/*
 * On each global layout of the day list, works out a row height and installs a WeekDaysAdapter
 * built with it. Setting an adapter can lead to another layout pass, so the cycle repeats until an
 * installed adapter already has the measured height. At that point the listener unregisters
 * itself.
 */
package cache.wind.eventtree.fragments;

import android.os.Build;
import android.view.ViewTreeObserver;

import java.util.Calendar;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WeekDaysFragment fragment;

    LayoutSizeListener(WeekDaysFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The maximum DAY_OF_WEEK is 7, so if the list is 1400 px tall and dpToPx returns 14, each row
     * gets (1400 - 14) / 7 = 198.
     */
    @Override
    public void onGlobalLayout() {
        // Splits the list height evenly among the days of the week
        int height = (int) (fragment.recyclerView.getHeight() -
                fragment.dpToPx(fragment.recyclerView.getContext(), fragment.selectedDate.getMaximum(Calendar.DAY_OF_WEEK))) /
                fragment.selectedDate.getMaximum(Calendar.DAY_OF_WEEK);
        WeekDaysAdapter adapter = (WeekDaysAdapter) fragment.recyclerView.getAdapter();
        if (adapter == null) {
            fragment.recyclerView.setAdapter(new WeekDaysAdapter(fragment, fragment.recyclerView.getContext(), fragment.selectedDate, height));
        } else {
            // Matching height means the layout has settled. The removal method was renamed in API
            // 16 (JELLY_BEAN), so older versions use the old name.
            if (adapter.getItemHeight() == height) {
                final ViewTreeObserver obs = fragment.recyclerView.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            } else {
                // A changed height, for example after a banner takes space, replaces the adapter
                // so rows pick up the new minimum height.
                fragment.recyclerView.setAdapter(new WeekDaysAdapter(fragment, fragment.recyclerView.getContext(), fragment.selectedDate, height));
            }
        }
    }
}
