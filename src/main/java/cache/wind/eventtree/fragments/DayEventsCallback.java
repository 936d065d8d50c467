/*
 * Receives a day's loaded events and switches DayEventsFragment between its empty view and a list
 * backed by a new DayEventsAdapter; bundles without KEY_EVENTS are ignored.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.view.View;

import cache.wind.eventtree.BundleCallback;
import cache.wind.eventtree.EventRecord;

import java.util.ArrayList;

class DayEventsCallback implements BundleCallback {
    final DayEventsFragment dayFragment;

    DayEventsCallback(DayEventsFragment pDayEventsFragment) {
        dayFragment = pDayEventsFragment;
    }

    @Override
    public void onResult(Bundle pResults) {
        if (pResults.containsKey("KEY_EVENTS")) {
            ArrayList<EventRecord> events = (ArrayList<EventRecord>) pResults.getSerializable("KEY_EVENTS");
            // A null or empty list makes the list INVISIBLE, so it keeps its layout space.
            // emptyView and recyclerView must already be set, which onViewCreated does before it
            // loads.
            if (events == null
                    || events.size() == 0) {
                // Show empty display
                dayFragment.emptyView.setVisibility(View.VISIBLE);
                dayFragment.recyclerView.setVisibility(View.INVISIBLE);
            } else {
                dayFragment.emptyView.setVisibility(View.INVISIBLE);
                dayFragment.recyclerView.setVisibility(View.VISIBLE);

                dayFragment.recyclerView.setAdapter(new DayEventsAdapter(dayFragment, dayFragment.getContext(), events));
            }
        }
    }
}
