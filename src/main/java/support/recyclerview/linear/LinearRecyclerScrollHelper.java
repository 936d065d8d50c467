/*
 * Adapts a RecyclerView that uses a LinearLayoutManager to ScrollEdgeHelper. It reports the start
 * when the first completely visible position is 0, and the end when the last completely visible
 * position equals one less than the adapter's item count.
 */
package support.recyclerview.linear;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearRecyclerScrollHelper implements ScrollEdgeHelper {

    protected final LinearLayoutManager layoutManager;

    protected final RecyclerView recyclerView;

    public LinearRecyclerScrollHelper(RecyclerView recyclerView) {
        // Any other layout manager is rejected here, so the cast below always succeeds and both
        // fields are set together.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            throw new IllegalArgumentException("Recycler views with non-linear layout managers are not supported by this adapter. Consider implementing a new adapter, instead");

        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isAtStart() {
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    public boolean isAtEnd() {
        return (layoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1);
    }
}
