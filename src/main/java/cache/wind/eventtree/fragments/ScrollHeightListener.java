/*
 * Runs after a layout pass of the list. It compares the list's height with the first row's height
 * times the adapter's item count, and when the rows would overflow it calls
 * OverScrollDecoratorHelper.setUpOverScroll on API 16 and later. If the first row has not been measured, the
 * check is handed to a ChildHeightListener on that row. The listener removes itself in every case,
 * so it runs once.
 */
package cache.wind.eventtree.fragments;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

class ScrollHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseEventFragment fragment;
    final RecyclerView recyclerView;
    ScrollHeightListener(BaseEventFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        int childHeight = 0;
        if (recyclerView.getChildCount() > 0) {
            final View firstChild = recyclerView.getChildAt(0);
            // The first row's height stands in for every row, so rows of differing heights can
            // make the estimate wrong.
            childHeight = firstChild.getHeight();
            if (childHeight == 0) {
                // First child not measured yet; check again once it has been laid out
                firstChild.getViewTreeObserver().addOnGlobalLayoutListener(new ChildHeightListener(this, firstChild));
            } else {
                final int count = recyclerView.getAdapter().getItemCount();
                // Example: a list 800 px tall with 120 px rows and a count of 7 gives 840 > 800,
                // so the call runs. A count of 6 gives 720 and skips it.
                if (recyclerView.getHeight() < count * childHeight) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
                    }
                }
            }
        }
        // Removal also happens when the list has no children, so an empty list is never rechecked
        // by this listener.
        final ViewTreeObserver viewTreeObserver =
                recyclerView.getViewTreeObserver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }
}
