/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: an item whose getItemType is
 * its view type in BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
