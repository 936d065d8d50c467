/*
 * Builds the color choice dialog with a cancel button. The row whose R.array.b entry equals
 * KEY_COLOR is shown as checked, and taps go to the listener stored under KEY_CALLBACK. Example:
 * values {A, B, C} with KEY_COLOR B gives i = 1. A color missing from the array leaves i at 3,
 * which is then reset to row 0.
 */
package cache.wind.eventtree.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import cache.wind.eventtree.R;

public final class ColorPickerDialogFragment extends ThemedFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] colors = getContext().getResources().getIntArray(R.array.b);
        int i = 0, length = colors.length;
        for (; i < length; i++)
            if (colors[i] == getArguments().getInt("KEY_COLOR"))
                break;
        if (i == length) i = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setSingleChoiceItems(new ColorArrayAdapter(this,
                getActivity(), R.layout.picker_item, android.R.id.text1, getActivity().getResources().getStringArray(R.array.a)), i, (DialogInterface.OnClickListener) getArguments().getSerializable("KEY_CALLBACK"));
        return builder.create();
    }
}
