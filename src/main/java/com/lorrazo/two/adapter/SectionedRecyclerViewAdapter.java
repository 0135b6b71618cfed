/*
 * Flattens sections into one RecyclerView list, where each section contributes a header, its item
 * rows and, if hasFooterInSection says so, a footer. index builds two parallel arrays that map
 * each adapter position to its section and to its row, using negative codes for header and footer.
 * getItemCount, getItemViewType and onBindViewHolder all read these arrays. The table stays cached
 * until the observer registered in the constructor clears it on onChanged.
 */
package com.lorrazo.two.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组列表：每组依次是标题、各行和可选的页脚。位置表在每次 notifyDataSetChanged 后重新计算。
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so they cannot clash with item row numbers, which start at 0; the same values also
     * serve as view types.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    /**
     * 每个位置所在的组，以及它在组内的行号（标题为 TYPE_HEADER，页脚为 TYPE_FOOTER）
     */
    private int[] sectionOf;
    /**
     * Parallel to sectionOf and the same length; only meaningful while sectionOf is non-null.
     */
    private int[] rowOf;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only a whole-set change clears the table; item-range notifications leave it as
                // it is, so subclasses use notifyDataSetChanged whenever sections or counts
                // change.
                sectionOf = null;
            }
        });
    }

    private void index() {
        if (sectionOf != null) {
            return;
        }
        // For example, section 0 with 2 items and a footer and section 1 with 1 item and no footer
        // give total 4 + 2 = 6, sectionOf [0,0,0,0,1,1] and rowOf [-1,0,1,-2,-1,0].
        int sections = getSectionCount();
        int total = 0;
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        int[] sectionIndex = new int[total];
        rowOf = new int[total];
        int p = 0;
        for (int s = 0; s < sections; s++) {
            sectionIndex[p] = s;
            rowOf[p++] = TYPE_HEADER;
            // getItemCountForSection is called again here and must return the same value as in the
            // sizing pass, or p ends past or short of total.
            for (int i = 0, n = getItemCountForSection(s); i < n; i++) {
                sectionIndex[p] = s;
                rowOf[p++] = i;
            }
            if (hasFooterInSection(s)) {
                sectionIndex[p] = s;
                rowOf[p++] = TYPE_FOOTER;
            }
        }
        // Published last, so sectionOf stays null, and index keeps rebuilding, until both arrays
        // are complete.
        sectionOf = sectionIndex;
    }

    @Override
    public int getItemCount() {
        index();
        return sectionOf.length;
    }

    @Override
    public int getItemViewType(int position) {
        index();
        // Headers and footers return their negative codes; every item row returns TYPE_ITEM, so
        // subclasses see a single view type for all items.
        return rowOf[position] < 0 ? rowOf[position] : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        // Any other viewType, which here means TYPE_ITEM, gets an item holder.
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        index();
        // The casts below hold because the holder at this position was made by the factory
        // matching its view type.
        int section = sectionOf[position];
        if (rowOf[position] == TYPE_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (rowOf[position] == TYPE_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // The last argument is the row within the section, not the adapter position: for
            // position 2 in the example above it is row 1 of section 0.
            onBindItemViewHolder((VH) holder, section, rowOf[position]);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
