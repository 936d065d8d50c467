package cache.wind.eventtree.fragments;

import android.os.Bundle;

import cache.wind.eventtree.BundleCallback;
import cache.wind.eventtree.activities.MainActivity;

/**
 * Scrolls to the returned position and reports whether events exist.
 */
class ScrollCallback implements BundleCallback {
    final EventsLoadCallback parentCallback;

    ScrollCallback(EventsLoadCallback pEventsLoadCallback) {
        parentCallback = pEventsLoadCallback;
    }

    @Override
    public void onResult(Bundle pResults) {
        // Jump to events
        if (pResults.containsKey("KEY_POSITION")) {
            // A returned position is what marks the list as having events; without one hasEvents
            // becomes false even when events were shown.
            parentCallback.fragment.hasEvents = true;
            parentCallback.fragment.recyclerView.scrollToPosition(pResults.getInt("KEY_POSITION"));
        } else {
            parentCallback.fragment.hasEvents = false;
        }

        if (parentCallback.fragment.t()
                && parentCallback.fragment.p() != null
                && parentCallback.fragment.p().t()
                && parentCallback.fragment.l() instanceof MainActivity) {
            ((MainActivity) parentCallback.fragment.l()).setHasEvents(parentCallback.fragment.hasEvents);
        }

        if (parentCallback.fragment.p() instanceof CalendarSummaryFragment) {
            ((CalendarSummaryFragment) parentCallback.fragment.p()).setFirstTabChecked(parentCallback.fragment.hasEvents);
        }
    }
}
