/*
 * Leaves a one-dp gap below every row of an event list. The week page counts on it: its rows share
 * the list height minus one dp per row.
 */
package cache.wind.eventtree.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public final class EventItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public EventItemDecoration(Context context) {
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, gap);
    }
}
