/*
 * Applies the row picked in one of the picker dialogs to the edit fragment. pickerType selects the
 * field: 0 for color, 1 for notification, 2 for repeat. For an event with id 0 the choice is
 * written to preferences under a KEY_EVENT_ key; for any other id the event is saved at once. The
 * dialog is dismissed in every case, including an unknown pickerType.
 */
package cache.wind.eventtree.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cache.wind.eventtree.R;
import cache.wind.eventtree.provider.event.RepeatType;

import java.io.Serializable;

/**
 * Serializable because the picker dialog fragments read this listener back with getSerializable
 * under KEY_CALLBACK.
 */
final class PickerClickListener implements DialogInterface.OnClickListener, Serializable {
    private CreateOrEditEventFragment fragment;
    private int pickerType;

    public PickerClickListener(CreateOrEditEventFragment fragment, int pickerType) {
        this.fragment = fragment;
        this.pickerType = pickerType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = fragment.preferences;
        switch (pickerType) {
            case 0:
                // which is the tapped row index, so R.array.b needs at least as many entries as
                // the dialog shows rows.
                int color = fragment.getResources().getIntArray(R.array.b)[which];
                fragment.colorView.setTag(color);
                if (fragment.event.eventId == 0) preferences.edit().putInt("KEY_EVENT_COLOR", color).apply();
                else fragment.saveAndFinish(false);
                fragment.refreshViews(false);
                break;

            case 1:
                // The notification tag stores the row index itself, not a value looked up from an
                // array.
                fragment.notificationText.setTag(which);
                if (fragment.event.eventId == 0) preferences.edit().putInt("KEY_EVENT_NOTIFICATION", which).apply();
                else fragment.saveAndFinish(false);
                fragment.refreshViews(false);
                break;

            case 2:
                fragment.repeatText.setTag(which);
                // Choosing DOES_NOT_REPEAT also resets the repeat end tag to 0, before the save or
                // preference write.
                if (RepeatType.values()[which] == RepeatType.DOES_NOT_REPEAT)
                    fragment.repeatEndEdit.setTag(0);

                if (fragment.event.eventId == 0) preferences.edit().putInt("KEY_EVENT_REPEAT", which).apply();
                else fragment.saveAndFinish(false);
                fragment.refreshViews(false);
                break;
        }
        dialog.dismiss();
    }
}
