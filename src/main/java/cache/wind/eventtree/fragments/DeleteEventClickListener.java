/*
 * Dialog button handler that deletes the fragment's current event through EventScheduler by its
 * id, whichever button index which holds.
 */
package cache.wind.eventtree.fragments;

import android.content.DialogInterface;

import cache.wind.eventtree.EventScheduler;

class DeleteEventClickListener implements DialogInterface.OnClickListener {
    final EventFragment fragment;

    DeleteEventClickListener(EventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventScheduler.deleteEventById(fragment.getContext(), fragment.event.eventId);
    }
}
