/*
 * Handles the ACTION_NEW_ON_NEW_INTENT broadcast by replacing EventFragment's event with the
 * EventRecord carried in the intent. It then marks the event editable, passes it to the
 * EventActivity and calls updateUi. Broadcasts with other actions are ignored.
 */
package cache.wind.eventtree.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.activities.EventActivity;

class NewIntentReceiver extends BroadcastReceiver {
    final EventFragment fragment;

    NewIntentReceiver(EventFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("cache.wind.eventtree.ACTION_NEW_ON_NEW_INTENT")) {
            // Throws unless fragment.getActivity() is an EventActivity.
            if (fragment.getActivity() instanceof EventActivity) {
                fragment.event = (EventRecord) intent.getSerializableExtra(EventRecord.class.getName());
                // A missing record throws, and so does an id of 0, which PickerClickListener
                // treats as an event not yet saved.
                if (fragment.event == null || fragment.event.eventId == 0)
                    throw new RuntimeException();
                fragment.editable = true;
                if (fragment.getActivity() instanceof EventActivity)
                    ((EventActivity) fragment.getActivity()).setEvent(fragment.event);
                fragment.updateUi();
            } else throw new RuntimeException();
        }
    }
}
