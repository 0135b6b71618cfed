/*
 * Shows the message of each SelectAddress as one text row in a RecyclerView. A row tap reports the
 * view and its layout position to a listener, whose interface type is the one nested in
 * ShuhouImageAdapter. setData swaps in a new list and redraws everything.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.group.bean.SelectAddress;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SelectAddress> data;
    /**
     * Uses ShuhouImageAdapter's interface type. The click handler calls it without a null check,
     * so it must be set before any row is tapped.
     */
    private ShuhouImageAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SelectAddressAdapter(List<SelectAddress> data, Context mContext) {
        super();
        this.context = mContext;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so data must not be null.
        return data.size();
    }

    public void setOnItemClickListener(ShuhouImageAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_address, viewGroup, false);
        final PictureHolder vh = new PictureHolder(view);
        // Attached once when the holder is created. The position is read at tap time through
        // getLayoutPosition, so it follows rows that were moved or rebound.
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
        PictureHolder h = (PictureHolder) holder;
        h.tv_itemimg.setText(data.get(position).getMsg());
    }

    class PictureHolder extends RecyclerView.ViewHolder {
        TextView tv_itemimg;

        public PictureHolder(View itemView) {
            super(itemView);
            tv_itemimg = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 刷新数据
     */
    public void setData(List<SelectAddress> data) {
        // Replaces the reference rather than copying, and then redraws all rows.
        this.data = data;
        this.notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
