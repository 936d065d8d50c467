/*
 * Handles the result of loading upcoming events and switches UpcomingEventsFragment between its empty
 * state and its list. A bundle without KEY_EVENTS is ignored. A non-empty list gets a fresh
 * EventListAdapter and is passed on to find a position; that step's callback sets hasEvents.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.view.View;

import cache.wind.eventtree.BundleCallback;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.activities.MainActivity;

import java.util.ArrayList;

class EventsLoadedCallback implements BundleCallback {
    final UpcomingEventsFragment fragment;
    EventsLoadedCallback(UpcomingEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.containsKey("KEY_EVENTS")) {
            final ArrayList events = (ArrayList) bundle.getSerializable("KEY_EVENTS");
            // Null and empty lists are both treated as no events. The method returns before
            // setAdapter, so any previous adapter stays attached but hidden.
            if (events == null || events.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.recyclerView.setVisibility(View.GONE);
                fragment.hasEvents = false;
                // Pushes the false flag through the same two checks PositionLoadedCallback uses:
                // MainActivity when all conditions hold, and a parent CalendarSummaryFragment by
                // type alone.
                if (fragment.getUserVisibleHint() && fragment.getParentFragment() != null && fragment.getParentFragment().getUserVisibleHint() && fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) (fragment.getActivity())).setHasEvents(fragment.hasEvents);
                }
                if (fragment.getParentFragment() instanceof CalendarSummaryFragment) {
                    ((CalendarSummaryFragment) (fragment.getParentFragment())).setSecondTabChecked(fragment.hasEvents);
                }
                return;
            }
            fragment.emptyView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is created for each load. updateEvents then uses the current time, and
            // PositionLoadedCallback scrolls and decides hasEvents.
            fragment.recyclerView.setAdapter(new EventListAdapter(fragment, fragment.getContext(), events));
            EventScheduler.updateEvents(fragment.getContext(), events, System.currentTimeMillis(),
                    new PositionLoadedCallback(this));
        }
    }
}
