/*
 * Leaves each repeat row's text as the base adapter draws it. On API 21 and up, it tints every
 * non-null compound drawable of a checked row with the single KEY_COLOR value, the same for every
 * row. Each tint is posted and runs after getView returns.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

class RepeatArrayAdapter extends ArrayAdapter {
    final RepeatPickerDialogFragment dialog;

    RepeatArrayAdapter(RepeatPickerDialogFragment dialog, Context context, int resource, int textViewResourceId, String[] strings) {
        super(context, resource, textViewResourceId, strings);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (Build.VERSION.SDK_INT >= 21) {
            // KEY_COLOR is read again from dialog.getArguments() each time a row is built.
            int color = dialog.getArguments().getInt("KEY_COLOR");
            if (view instanceof CheckedTextView) {
                for (int i = 0, l = ((CheckedTextView) view).getCompoundDrawables().length; i < l; i++) {
                    if (((CheckedTextView) view).getCompoundDrawables()[i] != null)
                        view.post(new RepeatTintRunnable(this, view, i, color));
                }
            }
        }
        return view;
    }
}
