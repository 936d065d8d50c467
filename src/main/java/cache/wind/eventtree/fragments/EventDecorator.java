/*
 * Builds the text labels drawn in one day cell. When the preference keyed by R.string.g9 is on
 * (its default comes from R.bool.f), a festival label wins; a lunar label is used only when there
 * is no festival text. One label per event from EventScheduler then follows, in the order
 * returned.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cache.wind.eventtree.EventRecord;
import cache.wind.eventtree.EventScheduler;
import cache.wind.eventtree.R;
import cache.wind.eventtree.task.EventFormatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.decorators.EventSource;
import com.prolificinteractive.materialcalendarview.spans.EventDot;
import com.prolificinteractive.materialcalendarview.spans.EventDotType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

class EventDecorator implements EventSource {
    final CalendarFragment owner;
    final int color;

    EventDecorator(CalendarFragment calendarFragment, int i) {
        owner = calendarFragment;
        color = i;
    }

    @Override
    public List getEventsFor(CalendarDay day) {
        // If the widget has no context, the empty list is returned.
        Context context = owner.calendarView.getContext();
        List arrayList = new ArrayList();
        if (context != null) {
            if (owner.preferences.getBoolean(context.getString(R.string.g9), context.getResources().getBoolean(R.bool.f))) {
                // A midnight Calendar for the cell's day, used for the EventFormatter lookups.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, day.getYear());
                c.set(Calendar.MONTH, day.getMonth());
                c.set(Calendar.DAY_OF_MONTH, day.getDay());
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                String festival = EventFormatter.getFestivalText(c, owner.mEventStore);
                if (TextUtils.isEmpty(festival)) {
                    String lunar = EventFormatter.getLunarText(c, owner.mEventStore);
                    if (!TextUtils.isEmpty(lunar)) {
                        arrayList.add(new EventDot(lunar, ContextCompat.getColor(context, R.color.az), EventDotType.TEXT_ONLY));
                    }
                } else {
                    // Festival labels use TEXT_AND_RECT and the color chosen in
                    // CalendarFragment.createCalendarView; lunar labels use TEXT_ONLY in
                    // R.color.az.
                    arrayList.add(new EventDot(festival, color, EventDotType.TEXT_AND_RECT));
                }
            }
            // Events are looked up by the millis of day.getCalendar().
            Iterator it = EventScheduler.getEventsForDay(context, day.getCalendar().getTimeInMillis()).iterator();
            while (it.hasNext()) {
                EventRecord next = (EventRecord) it.next();
                // Untitled events fall back to R.string.d1. All-day events get TEXT_AND_RECT and
                // others TEXT_ONLY, each in the event's own color.
                arrayList.add(new EventDot(TextUtils.isEmpty(next.title) ? context.getString(R.string.d1) : next.title, next.color, EventScheduler.isAllDayEvent(next) ? EventDotType.TEXT_AND_RECT : EventDotType.TEXT_ONLY));
            }
        }
        return arrayList;
    }
}
