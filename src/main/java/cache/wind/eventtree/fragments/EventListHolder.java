/*
 * Holds one EventListAdapter row's views and opens EventActivity for the EventRecord tagged on the
 * tapped view. The whole inflated row is the click target. Records whose eventId is in
 * EventFragment.deletedEventIds are ignored. Otherwise the record travels as an extra keyed by
 * EventRecord's class name, and below API 21 KEY_DO_ANIMATION is added as true.
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.activities.EventActivity;

public final class EventListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final EventListAdapter adapter;
    final View background;
    final TextView titleText;
    final TextView timeText;
    final TextView locationText;
    final TextView hintText;

    public EventListHolder(EventListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        background = view.findViewById(android.R.id.background);
        titleText = (TextView) view.findViewById(android.R.id.title);
        timeText = (TextView) view.findViewById(android.R.id.text1);
        locationText = (TextView) view.findViewById(android.R.id.text2);
        // Receives the relative last-update text set at the end of bindEvent.
        hintText = (TextView) view.findViewById(android.R.id.hint);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Skipping deleted ids keeps a row that is still visible after deletion from opening the
        // removed event.
        if (!EventFragment.deletedEventIds.contains(((EventRecord)v.getTag()).eventId)) {
            final Intent intent = new Intent(v.getContext(), EventActivity.class);
            intent.putExtra(EventRecord.class.getName(), (EventRecord)(v.getTag()));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("KEY_DO_ANIMATION", true);
            }
            v.getContext().startActivity(intent);
        }
    }
}
