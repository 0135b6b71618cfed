/*
 * Sets per-item offsets so that items in a RecyclerView grid get equal gaps between columns. With
 * includeEdge, the outer left and right edges and the top of the first row also get the full
 * spacing. Without it, only the gaps between items are filled.
 */
package com.lorrazo.common.tools;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：spanCount 列，每格之间 spacing 像素，includeEdge 时四周也留间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is derived from the adapter position alone, which assumes every item occupies
        // exactly one cell.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: column 0 gets left 30 and right 10, column
            // 1 gets 20 and 20, column 2 gets 10 and 30. Each gap between neighbours sums to 30,
            // the same as the outer edges.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                // Only the first row gets a top margin. Later rows rely on the bottom margin of
                // the row above.
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example without edges: column 0 gets left 0 and right 20, column 1 gets 10 and
            // 10, column 2 gets 20 and 0. Inner gaps are 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                // Only rows after the first get spacing above them, so the grid's top edge stays
                // flush.
                outRect.top = spacing;
            }
        }
    }
}
