/*
 * Replacement for the time-range picker dialog of com.borax12 materialdaterangepicker (not served
 * by Maven Central): a support DialogFragment showing a start and an end TimePicker under a title
 * with the picked range; OK hands the range to its OnTimeSetListener.
 */
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    /** Receives the picked start and end times. */
    public interface OnTimeSetListener {
        /** Called with the picked range when the dialog's OK button is pressed. */
        void onTimeSet(BetterRadialPickerLayout view, int startHour, int startMinute, int endHour, int endMinute);
    }

    private OnTimeSetListener callback;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private boolean is24HourMode;
    /** 0 keeps the theme's button colour. */
    private int accentColor;

    /** Creates the dialog with the initial start and end times. */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int startHour, int startMinute,
                                               int endHour, int endMinute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.startHour = startHour;
        dialog.startMinute = startMinute;
        dialog.endHour = endHour;
        dialog.endMinute = endMinute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /** Sets the accent colour of the buttons. */
    public void setAccentColor(int color) {
        accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BetterRadialPickerLayout layout = new BetterRadialPickerLayout(getActivity(), is24HourMode);
        layout.startPicker.setCurrentHour(startHour);
        layout.startPicker.setCurrentMinute(startMinute);
        layout.endPicker.setCurrentHour(endHour);
        layout.endPicker.setCurrentMinute(endMinute);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(formatRange())
                .setView(scrollView)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onTimeSet(layout, layout.startPicker.getCurrentHour(), layout.startPicker.getCurrentMinute(),
                                    layout.endPicker.getCurrentHour(), layout.endPicker.getCurrentMinute());
                        }
                    }
                })
                .create();
        TimePicker.OnTimeChangedListener rangeListener = new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (view == layout.startPicker) {
                    startHour = hourOfDay;
                    startMinute = minute;
                } else {
                    endHour = hourOfDay;
                    endMinute = minute;
                }
                dialog.setTitle(formatRange());
            }
        };
        layout.startPicker.setOnTimeChangedListener(rangeListener);
        layout.endPicker.setOnTimeChangedListener(rangeListener);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (accentColor != 0 && getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        }
    }

    /** The range as "start - end" in the device's time format. */
    private String formatRange() {
        java.text.DateFormat format = DateFormat.getTimeFormat(getActivity());
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, startHour);
        time.set(Calendar.MINUTE, startMinute);
        String start = format.format(time.getTime());
        time.set(Calendar.HOUR_OF_DAY, endHour);
        time.set(Calendar.MINUTE, endMinute);
        return start + " - " + format.format(time.getTime());
    }
}
