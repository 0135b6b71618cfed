/*
 * Lists the entries of a lot-keyed selection map as rows that show model, a status text and an
 * image. changeDate flattens the map into dataList when the adapter is constructed and on each
 * setData, and binding and counting read only dataList. As a result, edits to the map appear only
 * after setData is called. Every entry is listed whatever its isSelect flag is.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZhiRuOrderSelectAdapter extends RecyclerView.Adapter<ZhiRuOrderSelectAdapter.ViewHolder> {
    private Context context;
    private HashMap<String, ZhiruQingdanType> dataHashMap;
    private List<ZhiruQingdanType> dataList;

    public ZhiRuOrderSelectAdapter(Context mContext, HashMap<String, ZhiruQingdanType> data) {
        super();
        this.context = mContext;
        this.dataHashMap = data;
        changeDate();
    }

    /**
     * Follows HashMap key order, so row order is not insertion order and can change when the map
     * changes.
     */
    private void changeDate() {
        dataList = new ArrayList<>();
        for (String o : dataHashMap.keySet()) {
            dataList.add(dataHashMap.get(o));
        }
    }

    /**
     * Re-flattens the held map after the caller edits it in place.
     */
    public void setData() {
        this.setData(dataHashMap);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zhiruorder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        holder.tv_zhiru_xinghao.setText("型号：" + dataList.get(position).getXinghao());
        String status = "";
        // Calling equals on the constants means a null status falls through to "无货".
        if ("借到".equals(dataList.get(position).getStatus())) {
            status = "借到";
        } else if ("有货".equals(dataList.get(position).getStatus())) {
            // For example, lot "A7" with expiry "X" shows "lot: A7有效期：X", with no space before the
            // expiry label.
            status = "lot: " + dataList.get(position).getLot() + "有效期：" + dataList.get(position).getYouxiaoqi();
        } else {// 无货
            status = "无货";
        }
        holder.tv_order_status.setText(status);
        Glide.with(context)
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

        private TextView tv_zhiru_xinghao, tv_lot, tv_order_status;
        private ImageView iv_group;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_zhiru_xinghao = (TextView) itemView.findViewById(R.id.tv_zhiru_xinghao);
            tv_lot = (TextView) itemView.findViewById(R.id.tv_lot);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            iv_group = (ImageView) itemView.findViewById(R.id.iv_group);
        }
    }

    /**
     * 刷新数据
     */
    public void setData(HashMap<String, ZhiruQingdanType> list) {
        // Replaces the map reference, rebuilds dataList from it, and then redraws.
        this.dataHashMap = list;
        changeDate();
        this.notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
