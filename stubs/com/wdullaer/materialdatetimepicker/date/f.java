/*
 * Adapter for the obfuscated date-set listener name `com.wdullaer.materialdatetimepicker.date.f`,
 * handing on to materialdatetimepicker 3.6.4's DatePickerDialog.OnDateSetListener.
 */
package com.wdullaer.materialdatetimepicker.date;

public interface f extends DatePickerDialog.OnDateSetListener {
    /** onDateSet. */
    void a(b_2 view, int year, int monthOfYear, int dayOfMonth);

    @Override
    default void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        a(new b_2(view), year, monthOfYear, dayOfMonth);
    }
}
