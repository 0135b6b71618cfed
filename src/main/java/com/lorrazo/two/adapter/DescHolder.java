/*
 * Holds the views of one stock row: it looks up the head image, a selection check box and five
 * text views once from the inflated row, so the adapter can fill them on each bind without
 * searching again.
 */
package com.lorrazo.two.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrazo.R;

public class DescHolder extends RecyclerView.ViewHolder {
    /**
     * 头像
     */
    ImageView iv_auther_head;
    /**
     * Shown or hidden by the adapter, and its checked state is reset on every bind from the
     * adapter's selection list.
     */
    CheckBox cb_kucun;
    TextView tv_stock_lot;

    /**
     * 来源
     */
    TextView tv_stock_from;
    /**
     * 所在地
     */
    TextView tv_stock_address;
    /**
     * 入库时间
     */
    TextView tv_stock_intime;
    /**
     * 有效时间
     */
    TextView tv_stock_allowtime;

    public DescHolder(View itemView) {
        super(itemView);

        initView();
    }

    private void initView() {
        iv_auther_head = (ImageView) itemView.findViewById(R.id.iv_auther_head);
        cb_kucun = (CheckBox) itemView.findViewById(R.id.cb_kucun);
        tv_stock_lot = (TextView) itemView.findViewById(R.id.tv_stock_lot);

        tv_stock_from = (TextView) itemView.findViewById(R.id.tv_stock_from);
        tv_stock_address = (TextView) itemView.findViewById(R.id.tv_stock_address);
        tv_stock_intime = (TextView) itemView.findViewById(R.id.tv_stock_intime);
        tv_stock_allowtime = (TextView) itemView.findViewById(R.id.tv_stock_allowtime);
    }
}
