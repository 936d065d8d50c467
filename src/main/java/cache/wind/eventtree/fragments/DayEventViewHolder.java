/*
 * Row holder for one event in a day's list, which opens the event's detail screen when tapped.
 * DayEventsAdapter binds each row and stores the EventRecord as the row's tag, and onClick reads
 * that tag back.
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.activities.EventActivity;

public final class DayEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final View background;
    final TextView timeView;
    final TextView titleView;
    final TextView locationView;

    final DayEventsAdapter adapter;

    public DayEventViewHolder(DayEventsAdapter pDayEventsAdapter, View view) {
        super(view);
        adapter = pDayEventsAdapter;
        // The row layout reuses platform ids: background for the colored block, title, text1 for
        // the time, and text2 for the location or note.
        background = view.findViewById(android.R.id.background);
        titleView = (TextView) view.findViewById(android.R.id.title);
        timeView = (TextView) view.findViewById(android.R.id.text1);
        locationView = (TextView) view.findViewById(android.R.id.text2);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on records whose eventId is in EventFragment.deletedEventIds are ignored.
        if (!EventFragment.deletedEventIds.contains(((EventRecord) v.getTag()).eventId)) {
            Fragment parentFrag = adapter.dayFragment.getParentFragment();
            // The detail screen opens only when this day page sits inside a DialogFragment, and
            // the launch goes through that parent; with any other parent the tap does nothing.
            if (parentFrag instanceof DialogFragment) {
                final Intent eventIntent = new Intent(v.getContext(), EventActivity.class);
                eventIntent.putExtra(EventRecord.class.getName(), (EventRecord) v.getTag());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    eventIntent.putExtra("KEY_DO_ANIMATION", true);
                }
                parentFrag.startActivity(eventIntent);
            }
        }
    }
}
