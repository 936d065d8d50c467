/*
 * Shows one event in an EventFragment. The record travels in the intent extra keyed by
 * EventRecord's class name and stays there, so getEvent and setEvent read and replace it. A new
 * intent for this single-top screen is passed on to the fragment as the local broadcast
 * ACTION_NEW_ON_NEW_INTENT.
 */
package cache.wind.eventtree.activities;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.R;
import cache.wind.eventtree.fragments.EventFragment;

public final class EventActivity extends FragmentHostActivity {

    @Override
    Fragment createFragment() {
        return new EventFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("cache.wind.eventtree.ACTION_NEW_ON_NEW_INTENT").putExtras(intent));
    }

    public EventRecord getEvent() {
        return (EventRecord) getIntent().getSerializableExtra(EventRecord.class.getName());
    }

    public void setEvent(EventRecord event) {
        getIntent().putExtra(EventRecord.class.getName(), event);
    }
}
