/*
 * Scrolls the given list to the KEY_POSITION value in the scheduler's result. It calls
 * recyclerView.smoothScrollToPosition when fragment.getUserVisibleHint() is true and recyclerView.scrollToPosition
 * otherwise. A bundle without the key leaves the list where it is.
 */
package cache.wind.eventtree.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cache.wind.eventtree.BundleCallback;

class ScrollToPositionCallback implements BundleCallback {
    final UpcomingEventsFragment fragment;
    final RecyclerView recyclerView;
    ScrollToPositionCallback(UpcomingEventsFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.containsKey("KEY_POSITION")) {
            if (fragment.getUserVisibleHint()) {
                recyclerView.smoothScrollToPosition(bundle.getInt("KEY_POSITION"));
            } else {
                recyclerView.scrollToPosition(bundle.getInt("KEY_POSITION"));
            }
        }
    }
}
