/*
 * Replacement for the time-set listener of com.borax12 materialdaterangepicker (not served by
 * Maven Central): receives the picked start and end times of the TimePickerDialog replacement.
 */
package com.borax12.materialdaterangepicker.time;

public interface q {
    /** Called with the picked range when the dialog's OK button is pressed. */
    void a(BetterRadialPickerLayout view, int startHour, int startMinute, int endHour, int endMinute);
}
