package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cache.wind.eventtree.BundleCallback;

class EventPositionCallback implements BundleCallback {
    final EventListFragment fragment;
    final RecyclerView recyclerView;

    EventPositionCallback(EventListFragment pEventListFragment, RecyclerView pRecyclerView) {
        fragment = pEventListFragment;
        recyclerView = pRecyclerView;
    }

    @Override
    public void onResult(Bundle pResults) {
        if (pResults.containsKey("KEY_POSITION")) {
            // getUserVisibleHint() chooses between the two scroll calls, with the smooth one used when it is true
            // and the plain one otherwise.
            if (fragment.getUserVisibleHint()) {
                recyclerView.smoothScrollToPosition(pResults.getInt("KEY_POSITION"));
            } else {
                recyclerView.scrollToPosition(pResults.getInt("KEY_POSITION"));
            }
        }
    }
}
