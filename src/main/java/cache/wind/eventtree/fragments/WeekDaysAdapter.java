/*
 * Gives each of the seven positions the day startDate plus that many days. Each row shows the day
 * number and short weekday name, coloured separately for Sunday, Saturday and other days. It also
 * has a container whose visibility comes from comparing CalendarDay values, and a nested list
 * filled later through EventScheduler.loadOccurrencesOf and an EventListBinder. onCreateViewHolder
 * makes holders with minimum height itemHeight, and LayoutSizeListener compares that height against the measured one
 * to decide whether to replace the adapter.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

final class WeekDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final WeekDaysFragment fragment;
    private final LayoutInflater inflater;
    private final Calendar startDate;
    private final SimpleDateFormat dayFormat;
    private final SimpleDateFormat weekdayFormat;
    private final int itemHeight;

    public WeekDaysAdapter(WeekDaysFragment fragment, Context context, Calendar startDate, int itemHeight) {
        super();
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
        // Takes a copy, so later changes to the fragment's selectedDate do not shift the rows.
        this.startDate = Calendar.getInstance();
        this.startDate.setTime(startDate.getTime());
        // "d" gives the unpadded day of month and "EE" the short weekday name, both in the default
        // locale.
        this.dayFormat = new SimpleDateFormat("d", Locale.getDefault());
        this.weekdayFormat = new SimpleDateFormat("EE", Locale.getDefault());
        this.itemHeight = itemHeight;
    }

    private void loadEventsForDay(final RecyclerView childList, Calendar day) {
        EventScheduler.loadOccurrencesOf(fragment.getContext(), day.getTimeInMillis(), new EventListBinder(this, childList));
    }

    @Override
    public int getItemCount() {
        // The maximum DAY_OF_WEEK is 7, so this returns 7.
        return startDate.getMaximum(Calendar.DAY_OF_WEEK);
    }

    public GroupViewHolder createHolder(ViewGroup group, int viewType) {
        View view = inflater.inflate(R.layout.av, group, false);
        // The row height only sets a minimum, so content taller than itemHeight still grows the
        // row.
        view.setMinimumHeight(itemHeight);
        return new GroupViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindDay((GroupViewHolder) vh, position);
    }

    public void bindDay(GroupViewHolder holder, int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate.getTime());
        // Adding DAY_OF_WEEK moves by whole days and rolls into the next month. Sunday the 29th of
        // a 30-day month plus 3 gives Wednesday the 2nd.
        cal.add(Calendar.DAY_OF_WEEK, position);
        holder.headerText.setText(dayFormat.format(cal.getTime()));

	    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
		    holder.headerText.setTextColor(ContextCompat.getColor(holder.headerText.getContext(), R.color.y));
	    } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
		    holder.headerText.setTextColor(ContextCompat.getColor(holder.headerText.getContext(), R.color.z));
	    } else {
		    holder.headerText.setTextColor(ContextCompat.getColor(holder.headerText.getContext(), R.color.bd));
	    }

        holder.subtitleText.setText(weekdayFormat.format(cal.getTime()));

	    // Weekday subtitles use colour ba while the header uses bd. Both read the colour through
	    // headerText's context.
	    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
		    holder.subtitleText.setTextColor(ContextCompat.getColor(holder.headerText.getContext(), R.color.y));
	    } else if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
		    holder.subtitleText.setTextColor(ContextCompat.getColor(holder.headerText.getContext(), R.color.z));
	    } else {
		    holder.subtitleText.setTextColor(ContextCompat.getColor(holder.headerText.getContext(), R.color.ba));
	    }

        holder.container.setVisibility(CalendarDay.today().equals(CalendarDay.from(cal)) ? View.VISIBLE : View.INVISIBLE);
        // Every bind gets a new layout manager and starts a new load keyed by the day's
        // millisecond time, with results delivered later to this holder's childList.
        holder.childList.setLayoutManager(new LinearLayoutManager(holder.childList.getContext()));
        holder.childList.setHasFixedSize(true);
        loadEventsForDay(holder.childList, cal);
    }

    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

}
