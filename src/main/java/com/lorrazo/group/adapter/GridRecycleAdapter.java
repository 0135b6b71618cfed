/*
 * Shows a grid of picked images and keeps a separate list of the ones marked as selected, drawing
 * a mask over each selected cell. Taps and long presses are not acted on here. They are passed as
 * layout positions to the registered listener, so the caller decides when to call setItemSelected
 * or deleteSelected. Selected entries are matched against the list with equals, both for the mask
 * and for deletion.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;
import com.lorrazo.common.tools.interfaces.MyOnClickListener;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.List;

//图片Gridview的Adapter
public class GridRecycleAdapter extends RecyclerView.Adapter<GridRecycleAdapter.ViewHolder> {
    private Context ctx;
    private ArrayList<TImage> list;
    /**
     * Subset of list; setDatas and clearData empty it, and getSelected hands out this same list
     * rather than a copy.
     */
    private List<TImage> selected;
    private MyOnClickListener myOnClickListener;//声明为私有类型
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener{
        public View parent;
        public View mask;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.parent);
            mask = view.findViewById(R.id.mask);
            image = (ImageView) view.findViewById(R.id.image);
            parent.setOnLongClickListener(this);//设置长按点击光监听
            parent.setOnClickListener(this);
        }
        @Override
        public boolean onLongClick(View v) {
            // The layout position is read at press time, so it reflects the cell's current place,
            // not the position it was bound at.
            int position = getLayoutPosition();//得到选中的位置
            if(myOnClickListener!=null){
                myOnClickListener.longClick(position);//将选中的位置传出
            }
            // Returning true consumes the long press so the ordinary click does not also fire.
            return true;
        }

        @Override
        public void onClick(View v) {
            int position = getLayoutPosition();
            if(myOnClickListener!=null){
                myOnClickListener.click(position);
            }
        }
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }//设置点击光监听

    public GridRecycleAdapter(Context context, ArrayList<TImage> lists) {
        ctx = context;
        list = lists;
        selected = new ArrayList<>();
    }

    public void setDatas(ArrayList<TImage> lists){
        list = lists;
        selected.clear();
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's own layout params are not applied.
        return new ViewHolder(View.inflate(ctx, R.layout.item_img_grid, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TImage bean = list.get(position);
        String img  = bean.getOriginalPath();
        Glide.with(ctx)
                .load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.moren_fang_img_xh)
                .error(R.mipmap.moren_fang_img_xh)
                .into(holder.image);

        // The mask is set in both branches because a recycled holder may still show a previous
        // cell's mask.
        if(selected.contains(bean)){
            holder.mask.setVisibility(View.VISIBLE);
        }else{
            holder.mask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemSelected(int position){
        TImage image = list.get(position);
        if(selected.contains(image)){
            selected.remove(list.get(position));
        }else{
            selected.add(list.get(position));
        }
        // Uses a full refresh rather than notifyItemChanged, so every cell re-evaluates its mask.
        notifyDataSetChanged();
    }

    public List<TImage> getSelected(){
        return selected;
    }

    public void deleteSelected(){
        // Removes by object from list. Index shifts in list do not matter here, because the loop
        // walks selected, not list.
        for (int i = 0; i < selected.size(); i++) {
            list.remove(selected.get(i));
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public void clearData(){
        // Clears the selection without notifying, so masks already drawn stay until their cells
        // rebind.
        selected.clear();
    }
}
