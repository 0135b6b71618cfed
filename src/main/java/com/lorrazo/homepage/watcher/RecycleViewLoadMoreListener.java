/*
 * Scroll listener that remembers the item count at the last load and a page counter, and calls
 * onLoadMore once each time the list has grown.
 */
package com.lorrazo.homepage.watcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 上拉加载：向上滑到最后一项时以下一页的页码回调 onLoadMore，列表变长之前不再回调
 */
public abstract class RecycleViewLoadMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    private int currentPage = 1;
    private int loadedTotal;

    public RecycleViewLoadMoreListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = mLinearLayoutManager.getItemCount();
        // A shorter list means it was reloaded, so counting starts again from page 1.
        if (total < loadedTotal) {
            loadedTotal = 0;
            currentPage = 1;
        }
        // Example: with 10 items, last visible index 9 and a downward scroll, loadedTotal becomes
        // 10 and onLoadMore(2) fires; later scrolls stay silent until the count exceeds 10.
        if (dy > 0 && total > loadedTotal && mLinearLayoutManager.findLastVisibleItemPosition() == total - 1) {
            loadedTotal = total;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
