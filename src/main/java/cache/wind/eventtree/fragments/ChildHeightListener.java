/*
 * Finishes ScrollHeightListener's check once the first row has been laid out. It repeats the
 * comparison with that row's measured height and then removes itself from the row's observer. If
 * the height is still 0, the product is 0, the comparison fails and nothing is called.
 */
package cache.wind.eventtree.fragments;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

class ChildHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScrollHeightListener parentListener;
    final View view;
    ChildHeightListener(ScrollHeightListener parentListener, View view) {
        this.parentListener = parentListener;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        final int count = parentListener.recyclerView.getAdapter().getItemCount();
        // Uses the live adapter count at this later layout, which may differ from the count when
        // the parent listener ran.
        if (parentListener.recyclerView.getHeight() < count * view.getHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                OverScrollDecoratorHelper.setUpOverScroll(parentListener.recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
            }
        }
        final ViewTreeObserver viewTreeObserver =
                view.getViewTreeObserver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }
}
