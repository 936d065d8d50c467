/*
 * Holds one event row's views and opens that event's detail screen when the row is tapped. The
 * row's tag must be an EventRecord, because onClick reads it back. Events listed in
 * EventFragment.deletedEventIds are skipped.
 */
package cache.wind.eventtree.fragments;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.activities.EventActivity;

public final class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final EventAdapter adapter;
    final View backgroundView;
    final TextView titleView, subtitleView;

    public EventViewHolder(EventAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        backgroundView = itemView.findViewById(android.R.id.background);
        titleView = (TextView) itemView.findViewById(android.R.id.text1);
        subtitleView = (TextView) itemView.findViewById(android.R.id.text2);
        // The holder handles its own taps, so every row built through this constructor opens the
        // event in its own tag.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A row whose event id is in the deleted set does nothing, so a tap on a row that is still
        // shown after deletion opens no screen.
        if (!EventFragment.deletedEventIds.contains(((EventRecord) v.getTag()).eventId)) {
            Intent intent = new Intent(v.getContext(), EventActivity.class);
            intent.putExtra(EventRecord.class.getName(), (EventRecord) v.getTag());
            // Below API 21 the KEY_DO_ANIMATION extra is set to true. From 21 up it is left out of
            // the intent.
            if (Build.VERSION.SDK_INT < 21)
                intent.putExtra("KEY_DO_ANIMATION", true);
            v.getContext().startActivity(intent);
        }
    }
}
