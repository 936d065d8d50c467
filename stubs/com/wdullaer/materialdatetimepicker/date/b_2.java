/*
 * Adapter for the obfuscated date picker dialog name `com.wdullaer.materialdatetimepicker.date.b_2`:
 * the materialdatetimepicker 3.6.4 DatePickerDialog handed to `f` listeners.
 */
package com.wdullaer.materialdatetimepicker.date;

public final class b_2 {
    /** The dialog that reported the date. */
    public final DatePickerDialog dialog;

    public b_2(DatePickerDialog dialog) {
        this.dialog = dialog;
    }
}
