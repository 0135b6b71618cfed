/*
 * Shows a group's members in a list, each row with a round avatar, a badge for the group owner or
 * an authorised member, and a name, and opens the right screen when a row is tapped. getView fills
 * a recycled row from the bean at its position and stores that position on the row's panel. The
 * shared onClick reads the position back to find the member. A member whose id is "ADD" is shown
 * as an add button and opens the new-member list for the group set through setGroup.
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

//群成员adapter
public class GroupMemberAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private int type;
    private List<GroupMemberBean> datas;
    /**
     * Group id passed to both launched screens; it stays null until setGroup is called.
     */
    private String current_group_Id;
    public void setGroup(String id){
        current_group_Id=id;
    }

    public GroupMemberAdapter(Activity context, int type, List<GroupMemberBean> list) {
        mContext = context;
        this.type = type;
        datas = list;
    }

    /**
     * Swaps in a whole new list and redraws; the adapter keeps the caller's list and does not copy
     * it, so later changes to it show up on the next redraw.
     */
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
        // Item ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberHolder holder = null;
        // A new row is inflated only when there is nothing to recycle; its child views are cached
        // in a holder kept as the row's tag.
        if (null == convertView) {
            holder = new GroupMemberHolder();
            convertView = View.inflate(mContext, R.layout.item_member_group, null);
            holder.panel = convertView.findViewById(R.id.panel);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.mask = (CircleImageView) convertView.findViewById(R.id.mask);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // The click listener is attached once per inflated row, so it must find the member
            // through the panel's tag rather than a captured position.
            holder.panel.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row still carries the position it showed before.
        holder.panel.setTag(position);

        GroupMemberBean bean = datas.get(position);
        int is_authority = bean.getIs_authority();                    //授权
        int is_director = bean.getIs_director();                         //群主
        // The owner check comes first, so a member with both flags set to 1 gets the owner badge
        // and not the authorised one.
        if (1 == is_director) {
            holder.mask.setImageResource(R.mipmap.qz_tequan_xh);
            holder.mask.setVisibility(View.VISIBLE);
        } else if (1 == is_authority) {
            holder.mask.setImageResource(R.mipmap.qz_shouquan_xh);
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so that a recycled row does not keep an earlier member's badge.
            holder.mask.setVisibility(View.GONE);
        }
        String id = bean.getId();
        if ("ADD".equals(id)) {
            // A recycled row may still be loading a member's avatar, which would land on the icon.
            Glide.clear(holder.avatar);
            holder.avatar.setImageResource(R.mipmap.qz_qzxx_tj_xh);
            holder.name.setText("添加");
        } else {
            String imgUrl = bean.getImg();
            if (!imgUrl.contains("http:") && !imgUrl.contains("https:")) {
                imgUrl = "http://www.image-host.example" + imgUrl;
            }
            // Decodes at 90x90 and crops to a circle; the same default drawable stands in while
            // loading and on failure.
            Glide
                    .with(mContext)
                    .load(imgUrl)
                    .asBitmap()
                    .fitCenter()
                    .override(90,90)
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
        int pos = (int) v.getTag();
        String id = datas.get(pos).getId();

        // The add row starts the new-member list for a result with request code 2101, so the
        // result comes back to the hosting activity.
        if ("ADD".equals(id)) {
            Intent i = new Intent(mContext, GroupNewMemberListActivity.class);
            i.putExtra("groupId", current_group_Id);
            mContext.startActivityForResult(i, 2101);
        } else {
            // Any other row opens the member's profile with status "1", the member's owner and
            // manager flags, and the current group id.
            Intent intent = new Intent(mContext, UserProfileActivity.class);
            intent.putExtra("username", datas.get(pos).getName());
            intent.putExtra("hxid", datas.get(pos).getHxid());
            intent.putExtra("status", "1");
            intent.putExtra("is_director", datas.get(pos).getIs_director());
            intent.putExtra("is_manager", datas.get(pos).getIs_manager());
            intent.putExtra("groupId", current_group_Id);
            mContext.startActivity(intent);
        }
    }


    class GroupMemberHolder {
        View panel;
        CircleImageView avatar;
        CircleImageView mask;
        TextView name;
    }

}
