/*
 * Shows one event in an EventFragment. The record travels in the intent extra keyed by
 * EventRecord's class name and stays there, so getEvent and setEvent read and replace it. A new
 * intent for this single-top screen is passed on to the fragment as the local broadcast
 * ACTION_NEW_ON_NEW_INTENT.
 */
package cache.wind.eventtree.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.R;
import cache.wind.eventtree.fragments.EventFragment;

public final class EventActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new EventFragment())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("cache.wind.eventtree.ACTION_NEW_ON_NEW_INTENT").putExtras(intent));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public EventRecord getEvent() {
        return (EventRecord) getIntent().getSerializableExtra(EventRecord.class.getName());
    }

    public void setEvent(EventRecord event) {
        getIntent().putExtra(EventRecord.class.getName(), event);
    }
}
