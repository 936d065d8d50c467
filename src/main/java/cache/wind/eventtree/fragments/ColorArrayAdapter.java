/*
 * Shows each color name in its own color. The names come from R.array.a and each color is the
 * R.array.b entry at the same position, so the two arrays must line up. On API 21 and up, every
 * non-null compound drawable of a checked row is also tinted with that color.
 */
package cache.wind.eventtree.fragments;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import cache.wind.eventtree.R;

class ColorArrayAdapter extends ArrayAdapter {
    final ColorPickerDialogFragment dialog;

    ColorArrayAdapter(ColorPickerDialogFragment dialog, Context context, int resource, int textViewResourceId, String[] strings) {
        super(context, resource, textViewResourceId, strings);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        int color = view.getResources().getIntArray(R.array.b)[position];
        if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setTextColor(color);
            if (Build.VERSION.SDK_INT >= 21) {
                for (int i = 0, l = ((CheckedTextView) view).getCompoundDrawables().length; i < l; i++) {
                    if (((CheckedTextView) view).getCompoundDrawables()[i] != null)
                        view.post(new ColorTintRunnable(this, view, i, color));
                }
            }
        }
        return view;
    }
}
