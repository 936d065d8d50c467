/*
 * Holds one labelled event entry for EventDotsSpan; a color of zero makes the span skip it.
 */
package com.prolificinteractive.materialcalendarview.spans;

public final class EventDot {
    public final String label;
    public       int    color;
    public final EventDotType type;

    public EventDot(String label, int color, EventDotType type) {
        this.label = label;
        this.color = color;
        this.type = type;
    }
}
