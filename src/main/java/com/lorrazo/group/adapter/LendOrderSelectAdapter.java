/*
 * Lists items for picking, each row showing a model, a thumbnail, and a tick or cross for whether
 * the item is selected. When a selected item has a lot, the row also shows the lot and its expiry.
 * onBindViewHolder reads all of this from the ZhiruQingdanType at the bound position.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.group.bean.ZhiruQingdanType;

import java.util.List;

public class LendOrderSelectAdapter extends RecyclerView.Adapter<LendOrderSelectAdapter.ViewHolder> {
    /**
     * The caller's list, read directly on every bind and count.
     */
    private List<ZhiruQingdanType> dataList;
    private Context context;

    public LendOrderSelectAdapter(Context mContext,List<ZhiruQingdanType> data) {
        context=mContext;
        dataList=data;
    }

    @Override
    public LendOrderSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_lend_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_zhiru_xinghao.setText("型号："+dataList.get(position).getXinghao());
        String lot=dataList.get(position).getLot();
        // Unselected rows get the cross image and an empty lot line.
        if (!dataList.get(position).isSelect()){
            holder.tv_order_status.setBackground(context.getDrawable(R.drawable.cha));
            // Cleared explicitly because a recycled holder may still show another item's lot.
            holder.tv_lot.setText("");

        }else {
            // A selected item with an empty lot gets the tick but no lot line; any other lot adds
            // "lot: <lot>有效期：<expiry>".
            if ("".equals(lot)) {
                holder.tv_order_status.setBackground(context.getDrawable(R.drawable.dui));
                holder.tv_lot.setText("");
            } else {
                holder.tv_order_status.setBackground(context.getDrawable(R.drawable.dui));
                holder.tv_lot.setText("lot: " + dataList.get(position).getLot()
                        + "有效期：" + dataList.get(position).getYouxiaoqi());
            }
        }
        // Loads the thumbnail center-cropped, with the default image while loading and on error.
        Glide
                .with(context)
                .load(dataList.get(position).getImg())
                .centerCrop()
                .placeholder(R.mipmap.moren_fang_img_xh)
                .error(R.mipmap.moren_fang_img_xh)
                .into(holder.iv_group);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  tv_zhiru_xinghao;
        private TextView tv_lot;
        private ImageView tv_order_status;
        private ImageView iv_group;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_zhiru_xinghao= (TextView) itemView.findViewById(R.id.tv_zhiru_xinghao);
            tv_lot= (TextView) itemView.findViewById(R.id.tv_lot);
            tv_order_status= (ImageView)itemView.findViewById(R.id.tv_order_status);
            iv_group= (ImageView)itemView.findViewById(R.id.iv_group);
        }
    }
}
