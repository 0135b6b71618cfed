/*
 * Lists groups with name, id, time, a circular avatar and an unread-message badge. The badge count
 * comes from the chat SDK's conversation for each group id. Item clicks are wired once per created
 * holder and report the holder's current layout position to the one listener set by
 * setOnItemClickListener. setData with a list swaps the backing list; without arguments it only
 * rebinds, which refreshes the badges after the chat state changes.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.httpapi.bean.GetGroupList;
import com.lorrazo.R;
import com.lorrazo.common.tools.DensityUtil;
import com.lorrazo.common.tools.GlideCircleTransform;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.List;

/**
 * 群组适配器类
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder>{

    private List<GetGroupList.DataBean> data;//数据源
    private Context context;
    public GroupAdapter(List<GetGroupList.DataBean> data, Context mContext) {
        this.data = data;
        this.context = mContext;
    }
    /**
     * Must be set before any row is tapped, since the click handler calls it without a null check.
     */
    private GroupAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //定义接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,int position);
    }
    //定义方法，并给控件初始化
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_groupname ;
        private TextView tv_groupid ;
        private TextView tv_time ;
        private ImageView iv_group ;
        private TextView  tv_group_msg;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_groupname =(TextView)itemView.findViewById(R.id.tv_group_groupname) ;
            tv_groupid =(TextView)itemView.findViewById(R.id.tv_group_groupid);
            tv_time=(TextView)itemView.findViewById(R.id.tv_group_time);
            iv_group=(ImageView)itemView.findViewById(R.id.iv_group);
            tv_group_msg =(TextView)itemView.findViewById(R.id.unread_msg_number);
        }
    }

    //设置监听方法
    public  void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Rebinds with the current list, for when the caller changed that same list or unread counts
     * changed.
     */
    public void setData(){
        notifyDataSetChanged();
    }

    public void setData(List<GetGroupList.DataBean> list){
        data=list;
        notifyDataSetChanged();
    }

    @Override
    public GroupAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row's layout params apply
        // while RecyclerView still does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group, viewGroup, false);
        final GroupAdapter.ViewHolder vh=new GroupAdapter.ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is read at click time from the holder, because the handler is
               // created once and the holder is rebound to different rows.
               int pos = vh.getLayoutPosition();
               mOnItemClickListener.onItemClick(vh.itemView,pos);
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(GroupAdapter.ViewHolder viewHolder, int i) {

        viewHolder.tv_groupname.setText(data.get(i).getName());
        viewHolder.tv_groupid.setText("群ID:"+data.get(i).getGid());
        viewHolder.tv_time.setText(data.get(i).getTime());
        // The group id serves as the conversation id; a null conversation or a zero unread count
        // hides the badge.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(data.get(i).getGid());
        if(conversation!=null&&conversation.getUnreadMsgCount()>0){
            viewHolder.tv_group_msg.setText(String.valueOf(conversation.getUnreadMsgCount()));
            viewHolder.tv_group_msg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without unread
            // messages line up the same.
            viewHolder.tv_group_msg.setVisibility(View.INVISIBLE);
        }
        // The avatar is loaded as a bitmap at a fixed 60dp square, converted to pixels, then
        // cropped to a circle; the same placeholder covers loading and failure.
        int clipSize = DensityUtil.dip2px(context,60);
        Glide.with(context).load(data.get(i).getImg())
                .asBitmap()
                .fitCenter()
                .override(clipSize,clipSize)
                .placeholder(R.mipmap.yosemite)
                .error(R.mipmap.yosemite)
                .transform(new GlideCircleTransform(context))
                .into(viewHolder.iv_group);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
