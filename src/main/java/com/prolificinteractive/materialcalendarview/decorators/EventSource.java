package com.prolificinteractive.materialcalendarview.decorators;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

/**
 * Supplies the events shown for a given day.
 */
public interface EventSource {
    /**
     * Returns a raw List, so element types are not checked when compiling.
     */
    List getEventsFor(CalendarDay day);
}
