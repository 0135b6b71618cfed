/*
 * RecyclerView adapter that shows one CityBean name per row and reports taps through a listener.
 * It keeps the caller's list by reference, so the caller edits that list and then notifies the
 * adapter.
 */
package com.lorrazo.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.my.bean.CityBean;

import java.util.List;

/**
 * 地区列表，与调用方共用同一个 list
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in; rows always reflect its current contents.
     */
    private List<CityBean> data;
    private Context context;

    public CityAdapter(List<CityBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city, viewGroup, false);
        final ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not when the holder is created, so a recycled
                // view reports the row it currently shows.
                int pos = vh.getLayoutPosition();
                mOnItemClickListener.onItemClick(vh.itemView, pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_city_name.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_city_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_city_name = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}
