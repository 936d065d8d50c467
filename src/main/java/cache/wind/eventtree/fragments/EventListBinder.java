/*
 * Callback that receives a Bundle of events and installs an EventAdapter for them on a given
 * RecyclerView.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cache.wind.eventtree.BundleCallback;

import java.util.ArrayList;

class EventListBinder implements BundleCallback {
    final WeekDaysAdapter fragment;
    final RecyclerView recyclerView;

    EventListBinder(WeekDaysAdapter fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onResult(Bundle advancedBundle) {
        // Does nothing when KEY_EVENTS is missing or null. Otherwise it sets the adapter first and
        // then registers the list for layout callbacks.
        if (advancedBundle.containsKey("KEY_EVENTS")) {
            ArrayList events = (ArrayList) advancedBundle.getSerializable("KEY_EVENTS");
            if (events != null) {
                recyclerView.setAdapter(new EventAdapter(fragment.fragment, events));
                fragment.fragment.addLayoutListener(recyclerView);
            }
        }
    }
}
