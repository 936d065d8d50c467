/*
 * RecyclerView adapter that shows a fixed list of EventRecords as rows. Each row has a rounded
 * background in the event's color and the start time, or an all-day label, as title. The event
 * title sits below, with the R.string.d1 text as fallback. onCreateViewHolder and onBindViewHolder
 * pass straight to the typed helpers.
 */
package cache.wind.eventtree.fragments;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;

import java.util.ArrayList;

final class EventAdapter extends RecyclerView.Adapter {
    private final BaseEventFragment fragment;
    /**
     * A raw list whose items are cast to EventRecord on every bind, so each element must be an
     * EventRecord.
     */
    private final ArrayList events;
    private final LayoutInflater inflater;

    public EventAdapter(BaseEventFragment fragment, ArrayList events) {
        this.fragment = fragment;
        // The inflater is created once from the fragment's context and reused for every row.
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.events = events;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public EventViewHolder createEventViewHolder(ViewGroup viewGroup, int i) {
        return new EventViewHolder(this, inflater.inflate(R.layout.au, viewGroup, false));
    }

    public void bindEvent(EventViewHolder eventViewHolder, int i) {
        // The row's EventRecord is stored as the item view's tag.
        eventViewHolder.itemView.setTag(events.get(i));
        // setBackground only exists from JELLY_BEAN on, so older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            eventViewHolder.backgroundView.setBackgroundDrawable(fragment.
                    roundedBackground(fragment.getContext(),
                            ((EventRecord)events.get(i)).color));
        } else {
            eventViewHolder.backgroundView.setBackground(
                    fragment.roundedBackground(
                            fragment.getContext(), ((EventRecord)events.get(i)).color));
        }

        if (EventScheduler.isAllDayEvent((EventRecord)events.get(i))) {
            eventViewHolder.titleView.setText(R.string.cd);
        } else {
            // Flag 1 is DateUtils.FORMAT_SHOW_TIME, so only the start time is shown.
            eventViewHolder.titleView.setText(DateUtils.formatDateTime(
                    fragment.getContext(), ((EventRecord)events.get(i)).beginTimeMillis, 1));
        }
        eventViewHolder.titleView.setTextColor(((EventRecord)events.get(i)).color);
        eventViewHolder.subtitleView.setText(
                TextUtils.isEmpty(((EventRecord)events.get(i)).title) ?
                        fragment.getContext().getString(R.string.d1)
                        : ((EventRecord)events.get(i)).title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createEventViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder eventViewHolder, int i) {
        this.bindEvent((EventViewHolder) eventViewHolder, i);
    }
}
