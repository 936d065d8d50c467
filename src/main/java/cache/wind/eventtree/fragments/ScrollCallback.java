/*
 * Finishes EventsLoadCallback's work once the current-time position is known. It scrolls there,
 * records whether events exist, and reports that to MainActivity and the parent
 * CalendarSummaryFragment.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;

import cache.wind.eventtree.BundleCallback;
import cache.wind.eventtree.activities.MainActivity;

class ScrollCallback implements BundleCallback {
    final EventsLoadCallback parentCallback;

    ScrollCallback(EventsLoadCallback pEventsLoadCallback) {
        parentCallback = pEventsLoadCallback;
    }

    @Override
    public void onResult(Bundle pResults) {
        // Jump to events
        if (pResults.containsKey("KEY_POSITION")) {
            // A position in the result means there are events to show; without one hasEvents
            // becomes false and no scroll happens.
            parentCallback.fragment.hasEvents = true;
            parentCallback.fragment.recyclerView.scrollToPosition(pResults.getInt("KEY_POSITION"));
        } else {
            parentCallback.fragment.hasEvents = false;
        }

        // Uses the same visibility gate as EventsLoadCallback; the tab update below is not gated.
        if (parentCallback.fragment.getUserVisibleHint()
                && parentCallback.fragment.getParentFragment() != null
                && parentCallback.fragment.getParentFragment().getUserVisibleHint()
                && parentCallback.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) parentCallback.fragment.getActivity()).setHasEvents(parentCallback.fragment.hasEvents);
        }

        if (parentCallback.fragment.getParentFragment() instanceof CalendarSummaryFragment) {
            ((CalendarSummaryFragment) parentCallback.fragment.getParentFragment()).setFirstTabChecked(parentCallback.fragment.hasEvents);
        }
    }
}
