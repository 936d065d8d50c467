/*
 * Replacement for the picker layout of com.borax12 materialdaterangepicker (not served by Maven
 * Central): a vertical layout holding the framework TimePicker widgets for the start and the end
 * time.
 */
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class BetterRadialPickerLayout extends LinearLayout {
    final TimePicker startPicker;
    final TimePicker endPicker;

    public BetterRadialPickerLayout(Context context, boolean is24HourMode) {
        super(context);
        setOrientation(VERTICAL);
        startPicker = new TimePicker(context);
        startPicker.setIs24HourView(is24HourMode);
        endPicker = new TimePicker(context);
        endPicker.setIs24HourView(is24HourMode);
        addView(startPicker, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(endPicker, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
