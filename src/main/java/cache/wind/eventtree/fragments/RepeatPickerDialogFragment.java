/*
 * Builds the repeat choice dialog from R.array.d with a cancel button. KEY_POSITION gives the
 * checked row, and taps go to the KEY_CALLBACK listener.
 */
package cache.wind.eventtree.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import cache.wind.eventtree.R;

public final class RepeatPickerDialogFragment extends ThemedFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setSingleChoiceItems(new RepeatArrayAdapter(this,
                getActivity(), R.layout.picker_item, android.R.id.text1, getActivity().getResources().getStringArray(R.array.d)), getArguments().getInt("KEY_POSITION"), (DialogInterface.OnClickListener) getArguments().getSerializable("KEY_CALLBACK"));
        return builder.create();
    }
}
