/*
 * Binds article entries to cards showing an image, title, summary and creation time. Image paths
 * without a scheme are prefixed with a fixed host before Glide loads them with a cross-fade.
 * Clicks on a card report only the adapter position to an optional MyOnClickListener, so the
 * receiver has to look the article up in its own copy of the data.
 */
package com.lorrazo.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.httpapi.bean.GetArticle;
import com.lorrazo.R;
import com.lorrazo.common.tools.interfaces.MyOnClickListener;

import java.util.List;

public class PanelAdapter extends RecyclerView.Adapter<PanelAdapter.ViewHolder> {
    private Context ctx;
    private List<GetArticle.DataBean> list;
    /**
     * Optional; when it is unset, card taps are ignored.
     */
    private MyOnClickListener myOnClickListener;
    public void setMyOnClickListener(MyOnClickListener myOnClickListener){
        this.myOnClickListener = myOnClickListener;
    }
    public PanelAdapter(Context ctx, List<GetArticle.DataBean> list) {
        this.ctx = ctx;
        this.list = list;
    }
    /**
     * Replaces the list reference and redraws all cards.
     */
    public void setData(List<GetArticle.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(ctx, R.layout.item_panel,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetArticle.DataBean bean = list.get(position);
        String img = bean.getImg();
        // relative image paths are resolved against the server host
        if (!img.contains("http:") && !img.contains("https:")){
            img= "http://www.images.example"+img;
        }
        // Glide.with(ctx) ties the request to the lifecycle of ctx.
        Glide.with(ctx).load(img).crossFade().into(holder.mImg);
        holder.mTitle.setText(bean.getTitle());
        holder.mConent.setText(bean.getSummary());
        holder.mCreateTime.setText(bean.getCreatetime());
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mPanel;
        public ImageView mImg;
        public TextView mTitle;
        public TextView mCreateTime;
        public TextView mConent;

        public ViewHolder(View itemView) {
            super(itemView);
            mPanel = itemView.findViewById(R.id.mPanel);
            mImg = (ImageView) itemView.findViewById(R.id.mImg);
            mTitle = (TextView) itemView.findViewById(R.id.mTitle);
            mCreateTime = (TextView) itemView.findViewById(R.id.mCreateTime);
            mConent = (TextView) itemView.findViewById(R.id.mConent);

            // Only the mPanel view is clickable, not the whole card root.
            mPanel.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Only the position is passed, so the listener must index a list kept in step with
            // setData.
            int pos = getLayoutPosition();
            if (myOnClickListener!=null){
                myOnClickListener.click(pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
