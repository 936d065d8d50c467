/*
 * Runs later from the view's queue. At that moment it fetches the compound drawable at index again
 * and passes it, with color, to the dialog's tintDrawable. The view must still be a
 * CheckedTextView.
 */
package cache.wind.eventtree.fragments;

import android.view.View;
import android.widget.CheckedTextView;

class OptionTintRunnable implements Runnable {
    final OptionArrayAdapter adapter;
    final View view;
    final int index, color;

    OptionTintRunnable(OptionArrayAdapter adapter, View view, int index, int color) {
        this.adapter = adapter;
        this.view = view;
        this.index = index;
        this.color = color;
    }

    @Override
    public void run() {
        adapter.dialog.tintDrawable(((CheckedTextView) view).getCompoundDrawables()[index], color);
    }
}
