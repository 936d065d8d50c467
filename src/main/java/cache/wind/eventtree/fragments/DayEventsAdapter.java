/*
 * Adapter for one day's event rows, fed an untyped list whose items are each cast to EventRecord.
 * Binding stores the record as the row tag for click handling and paints a rounded top background
 * in the event color through the owning DayEventsFragment. It then fills the title, the time and a
 * secondary line. The list is held by reference, and DayEventsCallback replaces the whole adapter
 * on each load.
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

final class DayEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList events;

    /**
     * Package-visible so DayEventViewHolder can reach the fragment's parent when a row is tapped.
     */
    final DayEventsFragment dayFragment;

    public DayEventsAdapter(DayEventsFragment pDayEventsFragment, Context pContext, ArrayList pEvents) {
        super();
        dayFragment = pDayEventsFragment;
        context = pContext;
        inflater = LayoutInflater.from(context);
        events = pEvents;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pViewGroup, int viewType) {
        return createDayEventHolder(pViewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((DayEventViewHolder) viewHolder, position);
    }

    public void bindViewHolder(DayEventViewHolder viewHolder, int position) {
        // DayEventViewHolder.onClick reads this tag, so it must be set on every bind, including
        // for reused holders.
        viewHolder.itemView.setTag(events.get(position));
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(((EventRecord) events.get(position)).beginTimeMillis);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(((EventRecord) events.get(position)).endTimeMillis);

        int dayOfYearStart = startCal.get(Calendar.DAY_OF_YEAR);
        int dayOfYearEnd = endCal.get(Calendar.DAY_OF_YEAR);

        // setBackground exists only from API 16 (Jelly Bean), so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            viewHolder.background.setBackgroundDrawable(dayFragment.roundedTopBackground(context, ((EventRecord) events.get(position)).color));
        } else {
            viewHolder.background.setBackground(dayFragment.roundedTopBackground(context, ((EventRecord) events.get(position)).color));
        }
        // TextUtils.isEmpty treats null and "" alike, so either shows the R.string.d1 placeholder.
        viewHolder.titleView.setText(TextUtils.isEmpty(((EventRecord) events.get(position)).title)
                ? context.getString(R.string.d1)
                : ((EventRecord) events.get(position)).title);

        // An all-day event shows only its start date with weekday and year. When start and end
        // share a day-of-year number, the text reads "<date> <start time> - <end time>". Otherwise
        // it reads "<start date, time, year> - <end date, time>".
        if (EventScheduler.isAllDayEvent((EventRecord) events.get(position))) {
            viewHolder.timeView.setText(DateUtils.formatDateTime(dayFragment.getContext(), startCal.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
        } else if (dayOfYearStart == dayOfYearEnd) {
            viewHolder.timeView.setText(
                    DateUtils.formatDateTime(dayFragment.getContext(), startCal.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE)
                            + " " + DateUtils.formatDateTime(dayFragment.getContext(), startCal.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_TIME) + " - "
                            + DateUtils.formatDateTime(dayFragment.getContext(), endCal.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_TIME));

        } else {
            viewHolder.timeView.setText(
                    DateUtils.formatDateTime(dayFragment.getContext(), startCal.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE)
                            + " - " + DateUtils.formatDateTime(dayFragment.getContext(), endCal.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
        }

        // The secondary line prefers the location and falls back to the note. When both are empty
        // it is GONE, so the row collapses that space. Visibility is set on every bind because
        // holders are reused.
        if (!TextUtils.isEmpty(((EventRecord) events.get(position)).location)) {
            viewHolder.locationView.setVisibility(View.VISIBLE);
            viewHolder.locationView.setText(((EventRecord) events.get(position)).location);
        } else if (!TextUtils.isEmpty(((EventRecord) events.get(position)).note)) {
            viewHolder.locationView.setVisibility(View.VISIBLE);
            viewHolder.locationView.setText(((EventRecord) events.get(position)).note);
        } else {
            viewHolder.locationView.setVisibility(View.GONE);
        }
    }

    public DayEventViewHolder createDayEventHolder(ViewGroup parent, int viewType) {
        // viewType is ignored since there is one row type; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new DayEventViewHolder(this, inflater.inflate(R.layout.at, parent, false));
    }
}
