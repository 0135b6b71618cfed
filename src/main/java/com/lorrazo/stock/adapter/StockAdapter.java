/*
 * Read-only list adapter for StockBean rows, showing store and area, contact name and phone, and a
 * count. Clicks on a whole row are forwarded with the row's current position to the listener set
 * through setOnItemClickListener.
 */
package com.lorrazo.stock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.stock.bean.StockBean;

import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    private List<StockBean> data;
    private Context context;


    public StockAdapter(List<StockBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This listener must be set before the first row click, because the click handler calls it
     * directly.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is inflated from item_stock without being attached; RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stock, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row's position when the click happens, not when the
                // row was bound.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The store name and area are joined with a space, and so are the contact name and phone
        // on the next line.
        holder.tv_stock_addr.setText(data.get(position).getFenku() + " " + data.get(position).getArea());
        holder.tv_stock_info.setText(data.get(position).getName() + " " + data.get(position).getTel());
        holder.tv_stock_count.setText(data.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three text views of a row once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stock_addr;
        TextView tv_stock_info;
        TextView tv_stock_count;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_stock_addr = (TextView) itemView.findViewById(R.id.tv_stock_addr);
            tv_stock_info = (TextView) itemView.findViewById(R.id.tv_stock_info);
            tv_stock_count = (TextView) itemView.findViewById(R.id.tv_stock_count);

        }
    }
}
