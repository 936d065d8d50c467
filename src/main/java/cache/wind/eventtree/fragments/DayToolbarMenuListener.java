/*
 * Handles the day toolbar's menu; the R.id.h8 item starts DayEventsFragment's ad-then-create flow.
 */
package cache.wind.eventtree.fragments;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cache.wind.eventtree.R;

class DayToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final DayEventsFragment dayFragment;

    DayToolbarMenuListener(DayEventsFragment pDayEventsFragment) {
        dayFragment = pDayEventsFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.h8:
                // Show ad display then create
                dayFragment.showAdThenCreate();
                break;
        }
        // Returns false even for the handled item, so the click is not reported as consumed.
        return false;
    }
}
