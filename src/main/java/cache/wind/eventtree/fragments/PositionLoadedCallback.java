/*
 * Finishes a load started by EventsLoadedCallback. A KEY_POSITION in the result sets hasEvents to
 * true and scrolls there; its absence sets it to false without scrolling. The flag is then passed
 * on to MainActivity and to a parent CalendarSummaryFragment.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;

import cache.wind.eventtree.BundleCallback;
import cache.wind.eventtree.activities.MainActivity;

class PositionLoadedCallback implements BundleCallback {
    final EventsLoadedCallback parent;
    PositionLoadedCallback(EventsLoadedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.containsKey("KEY_POSITION")) {
            parent.fragment.hasEvents = true;
            parent.fragment.recyclerView.scrollToPosition(bundle.getInt("KEY_POSITION"));
        } else {
            parent.fragment.hasEvents = false;
        }

        // MainActivity is updated only when fragment.getUserVisibleHint() holds, getParentFragment() is non-null with getParentFragment().getUserVisibleHint() true,
        // and getActivity() is a MainActivity. The CalendarSummaryFragment update depends only on getParentFragment()'s
        // type.
        if (parent.fragment.getUserVisibleHint() && parent.fragment.getParentFragment() != null && parent.fragment.getParentFragment().getUserVisibleHint() && parent.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) (parent.fragment.getActivity())).setHasEvents(parent.fragment.hasEvents);
        }
        if (parent.fragment.getParentFragment() instanceof CalendarSummaryFragment) {
            ((CalendarSummaryFragment) (parent.fragment.getParentFragment())).setSecondTabChecked(parent.fragment.hasEvents);
        }
    }
}
