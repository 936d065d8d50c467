/*
 * Adapts a RecyclerView that uses a LinearLayoutManager to ScrollEdgeHelper. It reports the start
 * when layoutManager.j() is 0, and the end when layoutManager.l() equals one less than the
 * adapter's a().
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
        return layoutManager.j() == 0;
    }

    @Override
    public boolean isAtEnd() {
        return (layoutManager.l() == recyclerView.getAdapter().a() - 1);
    }
}
