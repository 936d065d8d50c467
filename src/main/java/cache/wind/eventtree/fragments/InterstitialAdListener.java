package cache.wind.eventtree.fragments;

import com.google.android.gms.ads.a_2;

/**
 * Ad listener whose close callback opens the event editor.
 */
class InterstitialAdListener extends a_2 {
    final DayEventsFragment dayFragment;

    InterstitialAdListener(DayEventsFragment pDayEventsFragment) {
        super();
        dayFragment = pDayEventsFragment;
    }

    @Override
    public void b() {
        dayFragment.openCreateEvent();
    }
}
