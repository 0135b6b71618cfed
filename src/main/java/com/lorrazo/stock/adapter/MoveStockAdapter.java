/*
 * Binds MoveBean rows, each showing a store name and area plus a contact name and phone, into a
 * single-choice list. A tap on a row stores its position in a map and redraws every row; the mask
 * over the avatar is visible only on the stored position. getSelectedid turns that position into
 * the bean's id, and setData swaps in a new list and clears the choice.
 */
package com.lorrazo.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.stock.bean.MoveBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoveStockAdapter extends RecyclerView.Adapter<MoveStockAdapter.ViewHolder> {

    private List<MoveBean> data;
    private Context context;
    /**
     * Selected positions map to true. Each tap clears the map before putting, so it holds at most
     * one entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Last id found by getSelectedid; it is reset to "" by setData.
     */
    private String selectedid = "";


    public MoveStockAdapter(List<MoveBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    /**
     * Walks the map entries and keeps the id of the last one. Since the map holds at most one
     * position, this is the tapped row's id, e.g. a tap on row 2 returns data.get(2).getId(). With
     * an empty map it returns the cached value.
     */
    public String getSelectedid() {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (entry.getKey() != null) {
                selectedid = data.get((int) entry.getKey()).getId();
            }
        }
        return selectedid;
    }

    /**
     * Replaces the selection map outright; positions in it must index into the current data.
     */
    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Clears both the selection and the cached id so that no position from the old list indexes
     * into the new one.
     */
    public void setData(List<MoveBean> klist) {
        this.data = klist;
        map.clear();
        selectedid = "";
        notifyDataSetChanged();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_movestock, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row's current position at the moment of the click,
                // not the position it had when bound.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_movestock_ku.setText(data.get(position).getFenku() + " " + data.get(position).getArea());
        holder.tv_movestock_info.setText(data.get(position).getName() + ":" + data.get(position).getTel());
        // Row tap handler: it moves the single selection to this position and rebinds all rows so
        // that the previously marked row loses its mask.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                map.clear();
                map.put(position, true);
                notifyDataSetChanged();
            }
        });
        // No map entry means unselected; INVISIBLE keeps the mask's space in the layout.
        if (map.get(position) == null) {
            holder.tv_movestock_mask.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_movestock_mask.setVisibility(View.VISIBLE);
        }
        // Every row shows the current user's stored avatar, falling back to the yikun image while
        // it loads or if loading fails.
        Glide.with(context).load(SharedPrefUtil.getUserHead()).asBitmap()
                .fitCenter()
                .placeholder(R.mipmap.yikun)
                .error(R.mipmap.yikun)
                .into(holder.tv_movestock_header);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item;
        private TextView tv_movestock_ku;
        private TextView tv_movestock_info;
        private CircleImageView tv_movestock_header;
        private CircleImageView tv_movestock_mask;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_movestock_ku = (TextView) itemView.findViewById(R.id.tv_movestock_ku);
            tv_movestock_info = (TextView) itemView.findViewById(R.id.tv_movestock_info);
            tv_movestock_header = (CircleImageView) itemView.findViewById(R.id.tv_movestock_header);
            tv_movestock_mask = (CircleImageView) itemView.findViewById(R.id.tv_movestock_mask);


        }
    }
}
