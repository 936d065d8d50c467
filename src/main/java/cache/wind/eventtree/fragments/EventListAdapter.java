/*
 * Binds a list of EventRecord objects to rows inflated from R.layout.ax and held by
 * EventListHolder. There are no date headers, and each row ends with a relative time for the
 * record's lastUpdateTimeMillis. The flow matches DatedEventAdapter: getItemCount gives the count,
 * onCreateViewHolder inflates through createEventHolder, and onBindViewHolder casts the holder and
 * fills it in bindEvent.
 * UpcomingEventsFragment.onEvent reads the list back through getEvents to ask the scheduler for a
 * scroll position.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;

import java.util.ArrayList;
import java.util.Calendar;

final class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final UpcomingEventsFragment fragment;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Raw list: each access casts an element to EventRecord.
     */
    private final ArrayList events;

    public EventListAdapter(UpcomingEventsFragment fragment, Context context, ArrayList events) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.events = events;
    }

    @Override
    public int getItemCount() {
        // One row per element; an empty list gives no rows.
        return events.size();
    }

    public EventListHolder createEventHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so parent only supplies layout params.
        final View view = inflater.inflate(R.layout.ax, parent, false);
        return new EventListHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvent((EventListHolder) holder, position);
    }

    public void bindEvent(EventListHolder holder, int position) {
        // EventListHolder.onClick reads the record back from the tag of the view it was clicked
        // on.
        holder.itemView.setTag(events.get(position));
        // cal1 and cal2 keep full begin and end times. Only their day-of-year values are compared,
        // to pick the format below.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(((EventRecord)events.get(position)).beginTimeMillis);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(((EventRecord)events.get(position)).endTimeMillis);
        final int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        final int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        // setBackgroundDrawable is used below API 16 and setBackground from API 16 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.background.setBackgroundDrawable(fragment.roundedTopBackground(context, ((EventRecord)events.get(position)).color));
        } else {
            holder.background.setBackground(fragment.roundedTopBackground(context, ((EventRecord)events.get(position)).color));
        }
        // A null or empty title falls back to R.string.d1.
        holder.titleText.setText(TextUtils.isEmpty(((EventRecord)events.get(position)).title)
                ? context.getString(R.string.d1) : ((EventRecord)events.get(position)).title);
        // An all-day event shows only its date. A same-day event, for example 14:00 to 15:30,
        // shows its date plus "14:00 - 15:30". An event spanning days shows date and time on both
        // ends.
        if (EventScheduler.isAllDayEvent(((EventRecord)events.get(position)))) {
            holder.timeText.setText(DateUtils.formatDateTime(fragment.getContext(), cal1.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
        } else if (day1 == day2) {
            holder.timeText.setText(DateUtils.formatDateTime(fragment.getContext(), cal1.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY) + " " +
                    DateUtils.formatDateTime(fragment.getContext(), cal1.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME) + " - " +
                    DateUtils.formatDateTime(fragment.getContext(), cal2.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        } else {
            holder.timeText.setText(DateUtils.formatDateTime(fragment.getContext(), cal1.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) + " - " +
                    DateUtils.formatDateTime(fragment.getContext(), cal2.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        // Location takes priority over note. With neither, the line is hidden so a recycled row
        // drops its old text.
        if (!TextUtils.isEmpty(((EventRecord)events.get(position)).location)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(((EventRecord)events.get(position)).location);
        } else if (!TextUtils.isEmpty(((EventRecord)events.get(position)).note)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(((EventRecord)events.get(position)).note);
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
        // minResolution 1000 ms allows second-level spans. For example, an update 90 seconds ago
        // renders as one minute ago, and one 20 seconds ago as 20 seconds ago.
        holder.hintText.setText(DateUtils.getRelativeTimeSpanString(((EventRecord)events.get(position)).lastUpdateTimeMillis, System.currentTimeMillis(), 1000));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventHolder(parent, viewType);
    }

    public ArrayList getEvents() {
        // Returns the adapter's own list, not a copy.
        return events;
    }
}
