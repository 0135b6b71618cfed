/*
 * Binds a list of stock tag entries into rows showing lot, origin, area, dates and a 90-pixel
 * thumbnail, grouped under a type-and-model title. When check mode is on, the user can tick single
 * rows or, through a footer on the last row, all rows. Selection lives in a position-keyed map
 * where true means ticked and a missing or null value means unticked. The row checkbox, the footer
 * and checkall write to it, and onBindViewHolder reads it back on each rebind. getSlist turns it
 * into the selected entries for callers.
 */
package com.lorrazo.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.two.entity.HotelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockInfoAdapter extends RecyclerView.Adapter<StockInfoAdapter.ViewHolder> {

    private Context context;

    /**
     * Shared with the caller by reference; its indices are the keys of map, so selections point at
     * positions, not at entries.
     */
    private List<HotelEntity.TagsEntity.TagInfo> data;

    /**
     * A missing key and an explicit null value both mean unselected; only true means selected.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

    private boolean showcheck = false;

    public boolean isShowcheck() {
        return showcheck;
    }

    public void setShowcheck(boolean showcheck) {
        this.showcheck = showcheck;
        // Rebinds every row so checkboxes and the footer appear or disappear at once.
        notifyDataSetChanged();
    }

    private List<HotelEntity.TagsEntity.TagInfo> slist = new ArrayList<>();

    public List<HotelEntity.TagsEntity.TagInfo> getSlist() {
        // Rebuilt from map on each call, and always returned as the same instance. For example,
        // map {0=true, 2=null, 3=true} yields entries 0 and 3, in HashMap iteration order rather
        // than position order.
        slist.clear();
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue() != null)
                slist.add(data.get(entry.getKey()));
        }
        return slist;
    }

    public void setSlist(List<HotelEntity.TagsEntity.TagInfo> slist) {
        // A list set here is cleared and refilled by the next getSlist call.
        this.slist = slist;
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void cleanData() {
        // The adapter is not notified, so visible checkboxes keep their old state until the rows
        // are rebound.
        slist.clear();
        map.clear();
    }


    public StockInfoAdapter(List<HotelEntity.TagsEntity.TagInfo> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stock_zhijialist, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time from the holder because the holder is recycled
                // for different rows.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_stock_lot.setText("lot: " + data.get(position).getLot());
        holder.tv_stock_from.setText("来源：" + data.get(position).getOrigin());
        holder.tv_stock_address.setText("所在地：" + data.get(position).getArea());
        holder.tv_stock_intime.setText("入库时间：" + data.get(position).getRukutime());
        holder.tv_stock_allowtime.setText("有效时间：" + data.get(position).getYouxiaotime());
        // Show the title only for the first item of each model group
        if (position == 0 || data.size() <= 1) {
            holder.tv_auther_title.setVisibility(View.VISIBLE);
        } else {
            // With models A, A, B, position 1 matches position 0 and hides its title, while
            // position 2 differs and shows it.
            if (data.get(position).getXinghao().equals(data.get(position - 1).getXinghao())) {
                holder.tv_auther_title.setVisibility(View.GONE);
            } else {
                holder.tv_auther_title.setVisibility(View.VISIBLE);
            }
        }

        // Select-all appears once, at the end of the list, and only in check mode.
        if (position == data.size() - 1 && showcheck) {
            holder.ll_stock_footer.setVisibility(View.VISIBLE);
        } else {
            holder.ll_stock_footer.setVisibility(View.GONE);
        }


        holder.tv_auther_title.setText(data.get(position).getZhijiatype() + "  " + data.get(position).getXinghao());

        if (showcheck) {
            holder.cb_kucun.setVisibility(View.VISIBLE);
        } else {
            holder.cb_kucun.setVisibility(View.GONE);
        }

        // The tick is always reset from map because a recycled holder may still carry the previous
        // row's tick.
        if (map.get(position) == null) {
            holder.cb_kucun.setChecked(false);
        } else {
            holder.cb_kucun.setChecked(true);
        }

        String imgUrl = data.get(position).getImg();

        Glide.with(context).load(imgUrl)
                .asBitmap()
                .fitCenter()
                .override(90,90)
                .into(holder.iv_auther_head);

        // A new listener is set on each bind so the captured position matches the row now shown.
        // Each tap flips the entry: an absent position 3 becomes true, then null on the next tap.
        holder.cb_kucun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.get(position) == null) {
                    map.put(position, true);
                } else {
                    map.put(position, null);
                }
                notifyDataSetChanged();
            }
        });


        holder.ll_stock_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The select-all box is toggled by hand here and then applied to every position
                // through checkall.
                if (holder.cb_kucunall.isChecked()) {
                    holder.cb_kucunall.setChecked(false);
                    checkall(false);
                } else {
                    holder.cb_kucunall.setChecked(true);
                    checkall(true);
                }
                notifyDataSetChanged();
            }
        });
    }


    /**
     * After deselecting all, every index has a key with a null value, which getSlist and the bind
     * code treat as unselected.
     */
    private void checkall(boolean all) {
        for (int i = 0; i < data.size(); i++) {
            if (all) {
                map.put(i, true);
            } else {
                map.put(i, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_auther_head;
        CheckBox cb_kucun;

        CheckBox cb_kucunall;

        TextView tv_stock_lot;
        TextView tv_auther_title;
        TextView tv_stock_from;
        TextView tv_stock_address;
        TextView tv_stock_intime;
        TextView tv_stock_allowtime;

        LinearLayout ll_stock_footer;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_auther_head = (ImageView) itemView.findViewById(R.id.iv_auther_head);
            cb_kucun = (CheckBox) itemView.findViewById(R.id.cb_kucun);
            cb_kucunall = (CheckBox) itemView.findViewById(R.id.cb_kucunall);
            tv_stock_lot = (TextView) itemView.findViewById(R.id.tv_stock_lot);
            tv_auther_title = (TextView) itemView.findViewById(R.id.tv_auther_title);
            tv_stock_from = (TextView) itemView.findViewById(R.id.tv_stock_from);
            tv_stock_address = (TextView) itemView.findViewById(R.id.tv_stock_address);
            tv_stock_intime = (TextView) itemView.findViewById(R.id.tv_stock_intime);
            tv_stock_allowtime = (TextView) itemView.findViewById(R.id.tv_stock_allowtime);
            ll_stock_footer = (LinearLayout) itemView.findViewById(R.id.ll_stock_footer);
        }
    }
}
