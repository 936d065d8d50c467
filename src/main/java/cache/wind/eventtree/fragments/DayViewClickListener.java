package cache.wind.eventtree.fragments;

import android.support.v4.app.r;
import android.support.v4.app.s;
import android.view.View;

/**
 * Forwards a tap on the day view to the parent when it is of type r.
 */
class DayViewClickListener implements View.OnClickListener {
    final DayEventsFragment dayFragment;

    DayViewClickListener(DayEventsFragment pDayEventsFragment) {
        dayFragment = pDayEventsFragment;
    }

    @Override
    public void onClick(View v) {
        s parentFrag = dayFragment.p();
        if (parentFrag instanceof r) {
            ((r) parentFrag).a();
        }
    }
}
