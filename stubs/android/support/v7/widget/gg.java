/*
 * Adapter for the obfuscated Toolbar.OnMenuItemClickListener name `android.support.v7.widget.gg`
 * (appcompat-v7 28.0.0).
 */
package android.support.v7.widget;

import android.view.MenuItem;

public interface gg extends Toolbar.OnMenuItemClickListener {
    /** onMenuItemClick. */
    boolean a(MenuItem item);

    @Override
    default boolean onMenuItemClick(MenuItem item) {
        return a(item);
    }
}
