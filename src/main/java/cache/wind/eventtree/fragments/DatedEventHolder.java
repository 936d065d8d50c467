/*
 * Holds the views of one dated event row and opens EventActivity when the row's container is
 * tapped. DatedEventAdapter sets the EventRecord as the container's tag during binding. onClick
 * reads it back, ignores records whose eventId is in EventFragment.deletedEventIds, and otherwise
 * passes the record as an extra keyed by EventRecord's class name.
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.R;
import cache.wind.eventtree.activities.EventActivity;

public final class DatedEventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final DatedEventAdapter adapter;
    final View container;
    final View background;
    final TextView dateHeader;
    final TextView titleText;
    final TextView timeText;
    final TextView locationText;

    public DatedEventHolder(DatedEventAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Views are looked up once per holder, so binding a recycled row only sets values.
        container = view.findViewById(R.id.eq);
        background = view.findViewById(android.R.id.background);
        dateHeader = (TextView) view.findViewById(android.R.id.custom);
        titleText = (TextView) view.findViewById(android.R.id.title);
        timeText = (TextView) view.findViewById(android.R.id.text1);
        locationText = (TextView) view.findViewById(android.R.id.text2);
        // Only the container gets the listener, and its tag is the one the adapter fills, so v in
        // onClick is always that container.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Skipping deleted ids means a row still visible after its event was removed cannot open
        // that event.
        if (!EventFragment.deletedEventIds.contains(((EventRecord)v.getTag()).eventId)) {
            final Intent intent = new Intent(v.getContext(), EventActivity.class);
            intent.putExtra(EventRecord.class.getName(), (EventRecord)(v.getTag()));
            // KEY_DO_ANIMATION is added only below API 21. On newer versions the extra is absent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("KEY_DO_ANIMATION", true);
            }
            v.getContext().startActivity(intent);
        }
    }
}
