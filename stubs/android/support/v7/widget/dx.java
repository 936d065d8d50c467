/*
 * Adapter for the obfuscated RecyclerView.Adapter name `android.support.v7.widget.dx`
 * (recyclerview-v7 28.0.0), with `ew` holders.
 */
package android.support.v7.widget;

import android.view.ViewGroup;

public abstract class dx extends RecyclerView.Adapter<ew> {
    @Override
    public int getItemCount() {
        return a();
    }

    /** getItemCount. */
    public abstract int a();

    @Override
    public ew onCreateViewHolder(ViewGroup parent, int viewType) {
        return b(parent, viewType);
    }

    /** onCreateViewHolder. */
    public abstract ew b(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(ew holder, int position) {
        a(holder, position);
    }

    /** onBindViewHolder. */
    public abstract void a(ew holder, int position);

    /** notifyDataSetChanged. */
    public void e() {
        notifyDataSetChanged();
    }
}
