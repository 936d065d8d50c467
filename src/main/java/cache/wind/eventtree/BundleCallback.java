package cache.wind.eventtree;

import android.os.Bundle;

/**
 * Defines the callback of a bundle-producing task.
 */
public interface BundleCallback {

    /**
     * Processes the result bundle.
     */
    void onResult(Bundle bundle);

}
