// Stand-in for the sectioned RecyclerView adapter library (not served by the registry): a section
// of an optional header and its items, hosted by SectionedRecyclerViewAdapter.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class StatelessSection {
    final SectionParameters parameters;

    public StatelessSection(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("This section has no header view holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** Rows taken in the list: the header, when there is one, and the items. */
    final int getSectionItemsTotal() {
        return (parameters.headerResourceId != null ? 1 : 0) + getContentItemsTotal();
    }
}
