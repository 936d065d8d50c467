/*
 * Opens the event-creation screen from the ad listener's onAdClosed() callback, so the long-press
 * flow continues after the interstitial.
 */
package cache.wind.eventtree.fragments;

import com.google.android.gms.ads.AdListener;

class AdListenerAdapter extends AdListener {
    final CalendarFragment fragment;

    AdListenerAdapter(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    @Override
    public void onAdClosed() {
        fragment.openCreateEvent();
    }
}
