/*
 * Held by WeekDaysFragment. When the banner-loaded action arrives it calls addLayoutListener, so
 * the day rows are measured again and rebuilt if their height changed.
 */
package cache.wind.eventtree.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdLoadedReceiver extends BroadcastReceiver {
    final WeekDaysFragment fragment;

    AdLoadedReceiver(WeekDaysFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cache.wind.eventtree.BANNER_AD_LOADED")) {
            fragment.addLayoutListener();
        }
    }
}
