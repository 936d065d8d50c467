/*
 * Attaches the calendar widget to its container on a later pass of the UI thread when the calendar
 * is the saved start page. The child-count check stops a second add if setUserVisibleHint(true) already attached
 * it.
 */
package cache.wind.eventtree.fragments;

import android.view.ViewGroup;
import android.widget.FrameLayout;

class DeferredAddViewTask implements Runnable {
    final CalendarFragment fragment;
    final FrameLayout layout;

    DeferredAddViewTask(CalendarFragment calendarFragment, FrameLayout frameLayout) {
        fragment = calendarFragment;
        layout = frameLayout;
    }

    @Override
    public void run() {
        if (layout.getChildCount() == 0) {
            layout.addView(fragment.calendarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.fadeIn(fragment.calendarView);
        }
    }
}
