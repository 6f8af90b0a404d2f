// Stand-in for luizgrp SectionedRecyclerViewAdapter (not served by the registries here): one section of
// the list, an optional header row followed by its content items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final Integer headerResourceId;
    final int itemResourceId;

    public Section(SectionParameters sectionParameters) {
        headerResourceId = sectionParameters.headerResourceId;
        itemResourceId = sectionParameters.itemResourceId;
    }

    boolean hasHeader() {
        return headerResourceId != null;
    }

    /** Rows this section takes in the list: the header, if any, plus its items. */
    int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }

    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
