/*
 * Binds a list of EventRecord objects to rows inflated from R.layout.aw, each held by a
 * DatedEventHolder, and shows a date header only above the first event of each calendar day.
 * getItemCount reports the list size, onCreateViewHolder inflates a row through createDatedHolder,
 * and onBindViewHolder casts the holder and fills it in bindDatedEvent. The list is stored by reference and returned as-is by
 * getEvents. Each row compares its day only with the row just above it, so headers group correctly
 * only when the list is ordered by begin time. Taps are handled in the holder, which reads the
 * record back from the container's tag.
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

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

final class DatedEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies roundedTopBackground for each row's colored background and the context passed to
     * DateUtils for the time line.
     */
    final EventListFragment fragment;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Raw list: every access casts an element to EventRecord, so a non-EventRecord element fails
     * with ClassCastException during binding.
     */
    private final ArrayList events;

    public DatedEventAdapter(EventListFragment fragment, Context context, ArrayList events) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.events = events;
    }

    @Override
    public int getItemCount() {
        // One row per list element; an empty list produces no rows.
        return events.size();
    }

    public DatedEventHolder createDatedHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so parent only supplies layout params and the inflated view is
        // not added to it here.
        final View view = inflater.inflate(R.layout.aw, parent, false);
        return new DatedEventHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDatedEvent((DatedEventHolder) holder, position);
    }

    public void bindDatedEvent(DatedEventHolder holder, int position) {
        // The record goes on the container's tag so DatedEventHolder.onClick can send it to
        // EventActivity without looking up a position.
        holder.container.setTag(events.get(position));
        // Start of the previous event's day; the date header is only shown when the day changes
        Calendar cal1 = null;
        // At position 0, cal1 stays null, so the first row always shows its date header.
        if (position - 1 >= 0) {
            cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(((EventRecord)events.get(position - 1)).beginTimeMillis);
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
        }
        // Both calendars are cut to midnight before comparison. For example, a previous event at
        // 09:00 and this one at 17:30 on the same day become equal CalendarDay values, so this
        // row's header is hidden.
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(((EventRecord)events.get(position)).beginTimeMillis);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // beginCal keeps the full begin time for the time line, while cal2 is truncated to the
        // day.
        final Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(((EventRecord)events.get(position)).beginTimeMillis);
        Calendar cal3 = Calendar.getInstance();
        cal3.setTimeInMillis(((EventRecord)events.get(position)).endTimeMillis);
        // Equal day-of-year values for begin and end select the single-date form of the time line
        // below.
        final int day1 = beginCal.get(Calendar.DAY_OF_YEAR);
        final int day2 = cal3.get(Calendar.DAY_OF_YEAR);
        // setBackgroundDrawable is used below API 16 and setBackground from API 16 on. Both
        // receive a drawable built from the event's color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.background.setBackgroundDrawable(fragment.roundedTopBackground(context, ((EventRecord)events.get(position)).color));
        } else {
            holder.background.setBackground(fragment.roundedTopBackground(context, ((EventRecord)events.get(position)).color));
        }
        // The header is set to GONE rather than left alone, so a recycled row that last showed a
        // header does not keep it.
        if (cal1 != null && CalendarDay.from(cal1).equals(CalendarDay.from(cal2))) {
            holder.dateHeader.setVisibility(View.GONE);
        } else {
            holder.dateHeader.setVisibility(View.VISIBLE);
            holder.dateHeader.setText(DateUtils.formatDateTime(context, cal2.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
        }
        // A null or empty title falls back to the string R.string.d1.
        holder.titleText.setText(TextUtils.isEmpty(((EventRecord)events.get(position)).title)
                ? context.getString(R.string.d1) : ((EventRecord)events.get(position)).title);
        // There are three formats. An all-day event shows only its begin date. A same-day event
        // shows the date followed by "start - end" times. Otherwise both ends show date and time,
        // and the year appears only on the begin side.
        if (EventScheduler.isAllDayEvent(((EventRecord)events.get(position)))) {
            holder.timeText.setText(DateUtils.formatDateTime(fragment.getContext(), beginCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
        } else if (day1 == day2) {
            holder.timeText.setText(DateUtils.formatDateTime(fragment.getContext(), beginCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY) + " " +
                    DateUtils.formatDateTime(fragment.getContext(), beginCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME) + " - " +
                    DateUtils.formatDateTime(fragment.getContext(), cal3.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        } else {
            holder.timeText.setText(DateUtils.formatDateTime(fragment.getContext(), beginCal.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME) + " - " +
                    DateUtils.formatDateTime(fragment.getContext(), cal3.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        // Location takes priority over note. With neither, the line is hidden so a recycled row
        // cannot keep stale text.
        if (!TextUtils.isEmpty(((EventRecord)events.get(position)).location)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(((EventRecord)events.get(position)).location);
        } else if (!TextUtils.isEmpty(((EventRecord)events.get(position)).note)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(((EventRecord)events.get(position)).note);
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDatedHolder(parent, viewType);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList getEvents() {
        return events;
    }
}
