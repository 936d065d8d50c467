/*
 * Continues the create flow after the interstitial ad: closing the ad opens the event editor
 * through DayEventsFragment.
 */
package cache.wind.eventtree.fragments;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final DayEventsFragment dayFragment;

    InterstitialAdListener(DayEventsFragment pDayEventsFragment) {
        super();
        dayFragment = pDayEventsFragment;
    }

    @Override
    public void onAdClosed() {
        dayFragment.openCreateEvent();
    }
}
