/*
 * RecyclerView adapter for implanted stent entries. Each row shows an image loaded with Glide,
 * with a default picture as fallback, then the model and a line with the lot number and expiry.
 * Taps go to an optional listener with the row's current position. setData swaps the whole list
 * and redraws.
 */
package com.lorrazo.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.group.bean.ZhiJiaqingdanBean;

import java.util.List;

/**
 * 已植入的支架清单：图片、型号、lot 号和有效期
 */
public class ZhijiaqingdanAdapter extends RecyclerView.Adapter<ZhijiaqingdanAdapter.ViewHolder> {
    private Context context;
    private List<ZhiJiaqingdanBean> data;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ZhijiaqingdanAdapter(List<ZhiJiaqingdanBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and the RecyclerView still adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zhijiaqingdan, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes the listener optional; taps before setOnItemClickListener
                // are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, vh.getLayoutPosition());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZhiJiaqingdanBean bean = data.get(position);
        holder.tv_xinghao.setText("型号：" + bean.getXinghao());
        // For lot A1 and expiry E the text is "lot：A1   有效期：E", with three spaces between the
        // parts; a null field prints as null.
        holder.tv_lot.setText("lot：" + bean.getLot() + "   有效期：" + bean.getYouxiaotime());
        // The same default image is shown while loading and again when the load fails.
        Glide.with(context).load(bean.getImg()).centerCrop()
                .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into(holder.iv_img);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 刷新数据
     */
    public void setData(List<ZhiJiaqingdanBean> data) {
        // Keeps the passed reference rather than copying it, and redraws every row at once.
        this.data = data;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_xinghao, tv_lot;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_xinghao = (TextView) itemView.findViewById(R.id.tv_xinghao);
            tv_lot = (TextView) itemView.findViewById(R.id.tv_lot);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
