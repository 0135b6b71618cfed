/*
 * Shows a grid of image paths, each loaded into its cell with Glide, and lets the user toggle
 * cells on and off. Selection lives in the select map, keyed by adapter position with the path as
 * value. A tap flips one entry and redraws every cell so the masks follow the map. getSelected and
 * completeDone read those positions against the current list, which setDatas keeps consistent by
 * clearing the selection.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.tools.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewGridRecycleAdapter extends RecyclerView.Adapter<NewGridRecycleAdapter.ViewHolder> {

    private ArrayList<String> list;
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View parent;
        public View mask;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            mask = view.findViewById(R.id.mask);
            image = (ImageView) view.findViewById(R.id.image);
            parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getLayoutPosition();
            // A position with no entry becomes selected and stores the string at that position; a
            // second tap removes it.
            if(select.get(pos) == null){
                select.put(pos, list.get(pos));
            }else{
                select.remove(pos);
            }
            notifyDataSetChanged();
        }
    }

    private Context ctx;
    /**
     * Maps a position to the path of each ticked cell; a position is only meaningful while the
     * list stays unchanged.
     */
    private Map<Integer, String> select = new HashMap<>();

    public NewGridRecycleAdapter(Context ctx, ArrayList<String> list) {
        this.ctx = ctx;
        this.list = list;
    }

    /**
     * Swaps the list and clears the selection, whose position keys belong to the old list.
     */
    public void setDatas(ArrayList<String> datas){
        this.list = datas;
        select.clear();
        notifyDataSetChanged();
    }

    public NewGridRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(ctx, R.layout.item_img_grid2, null));
    }

    public void onBindViewHolder(NewGridRecycleAdapter.ViewHolder holder, int position) {
        String img = list.get(position);
        // 100 dp is converted to pixels and used for both sides of the decode size.
        int width = DensityUtil.dip2px(ctx, 100);
        Glide.with(ctx).load(img).asBitmap().fitCenter().override(width, width).placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into(holder.image);
        //如果图片没有被选中，那么就不需要填充遮罩
        if(select.get(position) == null){
            // Both branches set visibility because a recycled holder may still show the mask from
            // another position.
            holder.mask.setVisibility(View.GONE);
        }else{
            holder.mask.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        return list.size();
    }

    public String getSelected(){
        StringBuffer stringBuffer = new StringBuffer();
        // Entries come out in HashMap order, so the joined paths need not follow click order.
        for(Map.Entry<Integer, String> entry : select.entrySet()){
            if(entry.getKey() != null){
                File file = new File(list.get(entry.getKey()));

                // Only strings that do not name an existing file are appended, each followed by a
                // comma.
                if(!file.exists()){
                    stringBuffer.append(list.get(entry.getKey())).append(",");
                }
            }
        }
        // Drops the trailing separator, so selected paths "a" and "b", neither an existing file,
        // give "a,b," and then "a,b". If nothing was appended, the result is empty.
        if(stringBuffer.toString().contains(",")){
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    public void completeDone() {
        for(Map.Entry<Integer, String> entry : select.entrySet()){
            if(entry.getKey() != null){
                // Removes by value, taking out the first element equal to the stored path;
                // positions shift afterwards, which is why the selection is cleared next.
                list.remove(entry.getValue());
            }
        }
        select.clear();
        notifyDataSetChanged();
    }
}
