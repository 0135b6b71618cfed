/*
 * Shows group-invitation notices as list rows and passes row clicks to an optional
 * ItemsOnclikListener, along with the notice and its position. The adapter keeps the list
 * reference it is given, so setData and removeItem change what every later bind, click and count
 * reads. removeItem can first open ChatActivity as a group chat for the notice before dropping its
 * row.
 */
package com.lorrazo.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.httpapi.bean.HomePage.DataBean.NoticeBean;
import com.lorrazo.R;
import com.lorrazo.common.tools.interfaces.ItemsOnclikListener;
import com.lorrazo.easemod.ui.ChatActivity;

import java.util.List;

public class HomeRecycleAdapter extends RecyclerView.Adapter<HomeRecycleAdapter.ViewHolder> {
    private Context ctx;
    /**
     * Held as the reference passed in, not copied; it must not be null, because getItemCount and
     * every bind read it directly.
     */
    private List<NoticeBean> list;
    private ItemsOnclikListener itemsOnclikListener;

    public HomeRecycleAdapter(Context ctx, List<NoticeBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    /**
     * Swaps in the new list and redraws every row, since no finer change notification is sent.
     */
    public void setData(List<NoticeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemsOnclikListener(ItemsOnclikListener itemsOnclikListener) {
        this.itemsOnclikListener = itemsOnclikListener;
    }

    /**
     * The notice is read before list.remove because after removal pos points at the next row. Only
     * isc equal to "1" opens the chat; any other value, including null, just removes the row. pos
     * must be inside the list, or get and remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int pos,String isc) {
        if ("1".equals(isc)){
            NoticeBean noticeBean = list.get(pos);
            Intent intent = new Intent(ctx,ChatActivity.class);
            // group chat
            intent.putExtra("chatType", 2);
            // The notice's hxid, title and shorturi become the group id, name and url extras that
            // ChatActivity reads.
            intent.putExtra("current_group_Id", noticeBean.getHxid());
            intent.putExtra("current_group_Name", noticeBean.getTitle());
            intent.putExtra("current_group_url",noticeBean.getShorturi());
            ctx.startActivity(intent);
        }
        list.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(ctx, R.layout.item_msg_home, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeBean bean = list.get(position);
        String owner = bean.getOwner();
        String patient = bean.getPatient();
        holder.mTitle.setText(bean.getTitle());
        // Joins owner and patient into the invitation sentence; a null value appears as the text
        // "null", because Java string concatenation turns null into that word.
        holder.mConent.setText(owner+"邀请你加入患者"+patient+"的讨论群");
        holder.mCreateTime.setText(bean.getLasttime());
    }

    /**
     * Non-static, so it reads the adapter's current list and listener at click time rather than at
     * bind time.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mItem;
        public TextView mTitle;
        public TextView mCreateTime;
        public TextView mConent;
        public TextView mStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mItem = itemView.findViewById(R.id.mItem);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mCreateTime = (TextView) itemView.findViewById(R.id.createtime);
            mConent = (TextView) itemView.findViewById(R.id.content);
            mStatus = (TextView) itemView.findViewById(R.id.status);

            // Only the mItem child view receives the click, not the whole itemView.
            mItem.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The layout position indexes the same list the adapter binds from, so the listener
            // receives the notice shown in that row.
            int pos = getLayoutPosition();
            NoticeBean noticeBean = list.get(pos);

            // The listener is optional; without it, taps do nothing.
            if (itemsOnclikListener != null) {
                itemsOnclikListener.click(noticeBean, pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
