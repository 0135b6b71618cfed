/*
 * Shows a group's members as avatar-and-name cells, where an entry whose id is "ADD" becomes an
 * add button instead of a person. One shared click handler on each cell's panel reads the position
 * stored in the panel's tag. The add entry opens the member picker for a result, and any other
 * entry opens that member's profile. Both paths pass the group id set through setGroup, so it
 * should be set before cells are tapped.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.tools.GlideCircleTransform;
import com.lorrazo.easemod.ui.UserProfileActivity;
import com.lorrazo.group.activity.GroupNewMemberListActivity;
import com.lorrazo.group.bean.GroupMemberBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupDealerMemberAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity mContext;
    /**
     * Null until setGroup is called; both click paths put it into the intent as it stands.
     */
    private String current_group_Id;
    private List<GroupMemberBean> datas ;
    private int type;

    public void setGroup(String group) {
        current_group_Id = group;
    }
    public GroupDealerMemberAdapter(Activity context, int type, List<GroupMemberBean> data){
        mContext = context;
        this.type = type;
        datas = data;
    }

    public void setDatas(List<GroupMemberBean> list) {
        datas = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberHolder holder;
        if(convertView == null){
            holder = new GroupMemberHolder();
            convertView = View.inflate(mContext, R.layout.item_member_group, null);

            holder.panel = convertView.findViewById(R.id.panel);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.mask = (CircleImageView) convertView.findViewById(R.id.mask);
            holder.name = (TextView) convertView.findViewById(R.id.name);

            // The adapter itself is the listener, attached once per created row; the row is
            // identified later through the panel's tag.
            holder.panel.setOnClickListener(this);

            convertView.setTag(holder);
        }else{
            holder = (GroupMemberHolder) convertView.getTag();
        }
        // Re-tagged on every bind, since a recycled panel would otherwise report the position it
        // was first created for.
        holder.panel.setTag(position);

        GroupMemberBean bean = datas.get(position);
        String id = bean.getId();
        if("ADD".equals(id)){
            // Clearing first cancels any Glide load still pending for this recycled avatar, so
            // that load cannot replace the add icon when it finishes.
            Glide.clear(holder.avatar);
            holder.avatar.setImageResource(R.mipmap.qz_qzxx_tj_xh);
            holder.name.setText("添加");
        }else{
            String imgUrl = bean.getImg();
            // Paths without "http:" or "https:" are treated as relative and get the image host
            // prefixed. imgUrl must not be null here.
            if(!imgUrl.contains("http:") && !imgUrl.contains("https:")){
                imgUrl = "http://www.image-host.example"+imgUrl;
            }
            // Decoded at 90 by 90 pixels and cropped to a circle; the placeholder also shows when
            // the load fails.
            Glide.with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .fitCenter()
                    .override(90, 90)
                    .placeholder(R.drawable.wd_wdjxs_x)
                    .error(R.drawable.wd_wdjxs_x)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.avatar);
            holder.name.setText(bean.getName());

        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView maps the tapped panel back to its entry in datas.
        int pos = (Integer)v.getTag();
        String id = datas.get(pos).getId();
        if("ADD".equals(id)){
            //选人列表
            Intent i = new Intent(mContext, GroupNewMemberListActivity.class);
            i.putExtra("groupId", current_group_Id);
            // Request code 2101 lets the host Activity's onActivityResult pick out the picker's
            // result.
            mContext.startActivityForResult(i, 2101);
        }else{
            // The profile screen receives this entry's name, hxid, director and manager values,
            // and the current group id.
            Intent intent = new Intent(mContext, UserProfileActivity.class);
            intent.putExtra("username", datas.get(pos).getName());
            intent.putExtra("hxid", datas.get(pos).getHxid());
            intent.putExtra("status","2");
            intent.putExtra("is_director",datas.get(pos).getIs_director());
            intent.putExtra("is_manager",datas.get(pos).getIs_manager());
            intent.putExtra("groupId", current_group_Id);
            mContext.startActivity(intent);
        }
    }

    class GroupMemberHolder{
        View panel;
        CircleImageView avatar;
        CircleImageView mask;
        TextView name;
    }
}
