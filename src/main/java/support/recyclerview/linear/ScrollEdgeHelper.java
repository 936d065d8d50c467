package support.recyclerview.linear;

import android.view.View;

/**
 * Tells whether a scrolling view is at the start or the end of its content.
 */
public interface ScrollEdgeHelper {
    /** The scrolling view. */
    View getView();

    /** True when the first item is fully shown. */
    boolean isAtStart();

    /** True when the last item is fully shown. */
    boolean isAtEnd();
}
