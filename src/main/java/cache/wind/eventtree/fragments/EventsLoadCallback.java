/*
 * Applies the upcoming-event load to EventListFragment. With events, it swaps in a new
 * DatedEventAdapter and asks EventScheduler.saveEvents for the position for the current time;
 * ScrollCallback handles the rest. With none, it shows the empty view and reports no events at
 * once.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.view.View;

import cache.wind.eventtree.BundleCallback;
import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.activities.MainActivity;

import java.util.ArrayList;

class EventsLoadCallback implements BundleCallback {
    final EventListFragment fragment;

    EventsLoadCallback(EventListFragment pEventListFragment) {
        fragment = pEventListFragment;
    }

    @Override
    public void onResult(Bundle pResults) {
        if (pResults.containsKey("KEY_EVENTS")) {
            ArrayList<EventRecord> events = (ArrayList<EventRecord>) pResults.getSerializable("KEY_EVENTS");
            if (events != null
                    && events.size() != 0) {
                fragment.emptyView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setAdapter(new DatedEventAdapter(fragment, fragment.getContext(), events));
                // hasEvents is not set on this path; ScrollCallback sets it and updates the
                // activity and the parent tab once the position result arrives.
                EventScheduler.saveEvents(fragment.getContext(), events, System.currentTimeMillis(),
                        new ScrollCallback(this));
            } else {
                // No events, show empty display
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);

                // Set before the calls below, which pass it on.
                fragment.hasEvents = false;
                // The activity is updated only when this fragment and its parent both pass getUserVisibleHint().
                if (fragment.getUserVisibleHint()
                        && fragment.getParentFragment() != null
                        && fragment.getParentFragment().getUserVisibleHint()
                        && fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).setHasEvents(fragment.hasEvents);
                }

                // The CalendarSummaryFragment tab is updated whether or not the fragments are
                // visible.
                if (fragment.getParentFragment() instanceof CalendarSummaryFragment) {
                    ((CalendarSummaryFragment) fragment.getParentFragment()).setFirstTabChecked(fragment.hasEvents);
                }
            }
        }
    }
}
