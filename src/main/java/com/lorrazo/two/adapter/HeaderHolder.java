/*
 * Holds the views of a section header row: the title, the count text, the open arrow and the
 * layout around it. Each is looked up once, when the holder is created.
 */
package com.lorrazo.two.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrazo.R;

/**
 * 分组标题：型号、条数和展开箭头
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so adapters in this package can bind these views directly.
     */
    View openView;
    View openLayout;
    TextView titleView;
    TextView tvCount;

    public HeaderHolder(View itemView) {
        super(itemView);
        openView = itemView.findViewById(R.id.iv_open);
        openLayout = itemView.findViewById(R.id.ll_open);
        titleView = (TextView) itemView.findViewById(R.id.tv_section_title);
        tvCount = (TextView) itemView.findViewById(R.id.tv_section_count);
    }
}
