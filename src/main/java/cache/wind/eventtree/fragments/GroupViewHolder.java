/*
 * Holds the views of one group row: a container, a header line, a subtitle line and a nested
 * RecyclerView for the child items.
 */
package cache.wind.eventtree.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cache.wind.eventtree.R;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    final WeekDaysAdapter fragment;
    final View container;
    final TextView headerText;
    final TextView subtitleText;
    final RecyclerView childList;

    /**
     * The views are looked up once here by id, so binding code can reuse them without searching
     * again.
     */
    public GroupViewHolder(WeekDaysAdapter fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        container = itemView.findViewById(R.id.eo);
        headerText = (TextView) itemView.findViewById(R.id.em);
        subtitleText = (TextView) itemView.findViewById(R.id.en);
        childList = (RecyclerView) itemView.findViewById(R.id.ep);
    }
}
