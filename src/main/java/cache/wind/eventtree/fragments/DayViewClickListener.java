/*
 * Dismisses the enclosing DialogFragment when the day page's root view is tapped; with any other
 * parent the tap does nothing.
 */
package cache.wind.eventtree.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

class DayViewClickListener implements View.OnClickListener {
    final DayEventsFragment dayFragment;

    DayViewClickListener(DayEventsFragment pDayEventsFragment) {
        dayFragment = pDayEventsFragment;
    }

    @Override
    public void onClick(View v) {
        Fragment parentFrag = dayFragment.getParentFragment();
        if (parentFrag instanceof DialogFragment) {
            ((DialogFragment) parentFrag).dismiss();
        }
    }
}
