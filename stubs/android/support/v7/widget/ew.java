/*
 * Adapter for the obfuscated RecyclerView.ViewHolder name `android.support.v7.widget.ew`
 * (recyclerview-v7 28.0.0); field `a` is itemView.
 */
package android.support.v7.widget;

import android.view.View;

public abstract class ew extends RecyclerView.ViewHolder {
    /** itemView. */
    public final View a;

    public ew(View itemView) {
        super(itemView);
        a = itemView;
    }
}
