/*
 * The list of the seven day rows on one page of the week pager.
 */
package cache.wind.eventtree.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public final class EventRecyclerView extends RecyclerView {
    public EventRecyclerView(Context context) {
        super(context);
    }
}
