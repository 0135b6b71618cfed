/*
 * Shows a group's members in a list with a round avatar, a badge for managers, and a name, and
 * opens the member's profile when a row is tapped. getView fills a recycled row from the bean at
 * its position and stores that position on the row's panel. onClick reads the position back to
 * pick the member. The group id sent with the profile comes from setGroup. No row is handled as a
 * special add button.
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
import com.lorrazo.group.bean.GroupMemberBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//群成员adapter
public class GroupSalerMemberAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private int type;
    private List<GroupMemberBean> datas;
    /**
     * Group id put into the profile intent; it stays null until setGroup is called.
     */
    private String current_group_Id;

    public void setGroup(String id) {
        current_group_Id = id;
    }

    public GroupSalerMemberAdapter(Activity context, int type, List<GroupMemberBean> list) {
        mContext = context;
        this.type = type;
        datas = list;
    }

    /**
     * Replaces the list reference and redraws; a later change made to the caller's list shows on
     * the next redraw.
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
        // Item ids are positions, so they are not stable across reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMemberHolder holder = null;
        // Rows are inflated only when none is recycled, with child views cached in a holder kept
        // as the row's tag.
        if (null == convertView) {
            holder = new GroupMemberHolder();
            convertView = View.inflate(mContext, R.layout.item_member_group, null);
            holder.panel = convertView.findViewById(R.id.panel);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.mask = (CircleImageView) convertView.findViewById(R.id.mask);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // Attached once per inflated row; the member is looked up through the panel's tag on
            // each click.
            holder.panel.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (GroupMemberHolder) convertView.getTag();
        }
        // Reset on every bind since a recycled row still carries its old position.
        holder.panel.setTag(position);

        GroupMemberBean bean = datas.get(position);
        String is_manager = bean.getIs_manager();
        // Manager is kept as a string here, so only the exact text "1" shows the badge.
        if ("1".equals(is_manager)) {
            holder.mask.setImageResource(R.mipmap.qz_tequan_xh);
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep an earlier manager's badge.
            holder.mask.setVisibility(View.GONE);
        }
        String imgUrl = bean.getImg();
        // Paths without "http:" or "https:" get the image host prepended before loading.
        if (!imgUrl.contains("http:") && !imgUrl.contains("https:")) {
            imgUrl = "http://www.image-host.example" + imgUrl;
        }
        // Decodes at 90x90 and crops to a circle, with the same default drawable while loading and
        // on error.
        Glide
                .with(mContext)
                .load(imgUrl)
                .asBitmap()
                .fitCenter()
                .override(90, 90)
                .placeholder(R.drawable.wd_wdjxs_x)
                .error(R.drawable.wd_wdjxs_x)
                .transform(new GlideCircleTransform(mContext))
                .into(holder.avatar);
        holder.name.setText(bean.getName());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Only the panel has this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.panel:
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                intent.putExtra("username", datas.get(pos).getName());
                intent.putExtra("hxid", datas.get(pos).getHxid());
                // Profiles opened from this list get status "0".
                intent.putExtra("status", "0");
                intent.putExtra("is_director", datas.get(pos).getIs_director());
                intent.putExtra("is_manager", datas.get(pos).getIs_manager());
                intent.putExtra("groupId", current_group_Id);
                mContext.startActivity(intent);
                break;
        }
    }

    class GroupMemberHolder {
        View panel;
        CircleImageView avatar;
        CircleImageView mask;
        TextView name;
    }
}
