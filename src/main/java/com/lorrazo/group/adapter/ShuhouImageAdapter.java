/*
 * Shows a RecyclerView of image thumbnails that Glide loads from a list of strings, each fitted to
 * the same square size and center-cropped. Row taps report the layout position to the nested
 * listener interface, which SelectAddressAdapter also uses. getData and setData expose and replace
 * the live list.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.tools.DensityUtil;

import java.util.ArrayList;

public class ShuhouImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> data;

    /**
     * Returns the held list itself, so changes a caller makes to it appear after the next notify.
     */
    public ArrayList<String> getData() {
        return data;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ShuhouImageAdapter(ArrayList<String> imgs, Context mContext) {
        super();
        this.context = mContext;
        data = imgs;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shuhouimage, viewGroup, false);
        final PictureHolder vh = new PictureHolder(view);
        // Attached once per holder. The position is read when the tap happens, and the listener
        // must be set first because it is called without a null check.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {
        // The value that DensityUtil.dip2px returns for 50 is used for both sides of override, so
        // each bitmap is decoded square at that size before cropping.
        int width = DensityUtil.dip2px(context, 50);
        Glide.with(context)
                .load(data.get(position))
                .asBitmap()
                .centerCrop()
                .override(width, width)
                .placeholder(R.mipmap.moren_fang_img_xh).into(((PictureHolder) holder).iv_itemimg);
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        ImageView iv_itemimg;

        public PictureHolder(View itemView) {
            super(itemView);
            iv_itemimg = (ImageView) itemView.findViewById(R.id.iv_itemimg);
        }
    }

    /**
     * 刷新数据
     */
    public void setData(ArrayList<String> data) {
        // Replaces the list reference and redraws all rows.
        this.data = data;
        this.notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
