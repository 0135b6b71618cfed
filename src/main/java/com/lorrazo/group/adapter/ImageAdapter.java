/*
 * Shows a grid or list of pictures from URL strings, where an entry equal to "ADD" is drawn as an
 * add button instead of a picture. Taps go to the listener set through setOnItemClickListener,
 * together with the tapped position. setData swaps in a new list and redraws every item.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<String> data;
    /**
     * Called from every item tap without a null check, so it must be set before the first tap.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    public ImageAdapter(List<String> imgs, Activity mContext ) {
        context=mContext;
        data=imgs;

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_image, viewGroup, false);
        final PictureHolder vh = new PictureHolder(view);
        // A single listener is created per holder and looks up the position at tap time, so it
        // stays correct after items move.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout position is the place of the row as currently drawn on screen.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }

        });
        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The "ADD" string is a marker entry, not a URL.
        String img = data.get(position);
        if ("ADD".equals(img)){
            // A recycled holder may still be loading a picture, which would land on the button.
            Glide.clear(((PictureHolder) holder).iv_itemimg);
            ((PictureHolder) holder).iv_itemimg.setImageResource(R.drawable.em_add);
        }else {
            // Loaded pictures are cached on disk in both their source and resized forms, and the
            // default image is shown while loading and on error.
            Glide.with(context).load(img).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.moren_fang_img_xh)
                    .error(R.mipmap.moren_fang_img_xh)
                    .into(((PictureHolder) holder).iv_itemimg);
        }
    }


    class PictureHolder extends RecyclerView.ViewHolder {
        ImageView iv_itemimg;
        /**
         * Looked up here but given no image or listener in this adapter.
         */
        ImageView iv_item_shanchu;

        public PictureHolder(View itemView) {
            super(itemView);
            iv_itemimg=(ImageView) itemView.findViewById(R.id.iv_itemimg);
            iv_item_shanchu=(ImageView) itemView.findViewById(R.id.iv_item_shanchu);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        //单击
        void onItemClick(View view, int position);

    }



    /**
     * Replaces the list reference; the adapter does not copy it.
     */
    public void setData(List<String> data){
        this.data =data;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
