/*
 * Posted by DayEventsFragment.tintToolbarIcons to tint one toolbar icon later. menuItemIndex holds
 * the compound-drawable slot index found there, not a menu position. run reads that slot again
 * when it executes and passes it to tintDrawable.
 */
package cache.wind.eventtree.fragments;

import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;

class ToolbarIconTintTask implements Runnable {
    final DayEventsFragment dayFragment;
    final View view;
    final int menuItemIndex;
    final int tintColor;

    ToolbarIconTintTask(DayEventsFragment pDayEventsFragment, View pView, int pMenuItemIndex, int pTintColor) {
        dayFragment = pDayEventsFragment;
        view = pView;
        menuItemIndex = pMenuItemIndex;
        tintColor = pTintColor;
    }

    @Override
    public void run() {
        Drawable iconDrawable = ((ActionMenuItemView) view).getCompoundDrawables()[menuItemIndex];
        dayFragment.tintDrawable(iconDrawable, tintColor);
    }
}
