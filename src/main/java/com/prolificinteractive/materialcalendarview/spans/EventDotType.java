/*
 * Chooses whether an event label is drawn bare or on a filled rounded bar.
 */
package com.prolificinteractive.materialcalendarview.spans;

public enum EventDotType {
    TEXT_ONLY,
    TEXT_AND_RECT
}
