/*
 * Binds group log entries into rows inflated from item_log, showing name, time and content in
 * three text views. getItemCount and onBindViewHolder both read the list passed at construction or
 * later through setData, so the rows always mirror that list's current contents.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.httpapi.bean.GroupLog;
import com.lorrazo.R;

import java.util.List;

/**
 * 群日志列表
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.ViewHolder> {
    private Context context;
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<GroupLog.DataBean> data;

    public LogAdapter(Context mContext, List<GroupLog.DataBean> data) {
        this.context = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without attaching it here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_log, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupLog.DataBean bean = data.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_time.setText(bean.getTime());
        holder.tv_content.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 刷新数据
     */
    public void setData(List<GroupLog.DataBean> data) {
        // Stores the caller's reference instead of copying it, then redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Finds the three TextViews once per inflated row, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time, tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
