/*
 * Shows people for a group-creation step with avatar, name, id and a role label. The flag passed
 * at construction sets both the label and whether selection shows. With flag 1 or 2 every row
 * shows its mask; with any other flag the mask marks only the people toggled through
 * setItemSelected. getSelectedItems returns the selection only when both the argument and the flag
 * are 3, and throws otherwise.
 */
package com.lorrazo.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.group.bean.GroupPersonBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupCreateStep1DrAdapter extends BaseAdapter {

    private List<GroupPersonBean> list;
    private Context ctx;
    /**
     * Role group for this list: for 1 the label depends on each person's manager value, while 2
     * and 3 get a fixed label. It also decides the mask rule in getView.
     */
    private int flag;
    private List<GroupPersonBean> selected;

    public GroupCreateStep1DrAdapter(Context ctx, List<GroupPersonBean> list, int flag) {
        this.ctx = ctx;
        this.list = list;
        this.flag = flag;
        selected = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(convertView == null){
            holder = new ItemHolder();
            convertView = View.inflate(ctx, R.layout.item_creategroup_s1, null);

            holder.item = convertView.findViewById(R.id.item);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.mask = convertView.findViewById(R.id.mask);
            // Alpha is set once when the row is created, because recycled rows keep it.
            holder.mask.setAlpha(0.8f);
            holder.role = (TextView) convertView.findViewById(R.id.role);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.id = (TextView) convertView.findViewById(R.id.id);

            convertView.setTag(holder);
        }else{
            holder = (ItemHolder) convertView.getTag();
        }

        GroupPersonBean bean = list.get(position);


        Glide.with(ctx)

                .load(bean.getImg())
                .error(R.mipmap.wd_touxiang_xh)
                .crossFade()
                .into(holder.avatar);
        holder.name.setText(bean.getName());
        holder.id.setText(bean.getId());

        int is_manger = bean.getIs_manger();
        switch(flag){
            case 1:
                // With flag 1, only an is_manger value of exactly 1 gets the first label; 0 or any
                // other value gets the second.
                if (1==is_manger){
                    holder.role.setText("总监");
                }else {
                    holder.role.setText("销售");
                }
                break;
            case 2:
                holder.role.setText("主任");
                break;
            case 3:
                holder.role.setText("医生");
                break;
        }

        // Rows in flag 1 and flag 2 lists are always masked whatever is in selected; only other
        // flags show the toggled state.
        if(1==flag||2==flag){
            holder.mask.setVisibility(View.VISIBLE);
        }
        else {
            if(selected.contains(bean)){
                holder.mask.setVisibility(View.VISIBLE);
            }else{
                holder.mask.setVisibility(View.INVISIBLE);
            }
        }


        return convertView;
    }

    public void setItemSelected(int position){
        GroupPersonBean person = list.get(position);
        // Toggles by equality, so a second tap on the same person removes them;
        // notifyDataSetChanged then redraws the masks.
        if(selected.contains(person)){
            selected.remove(list.get(position));
        }else{
            selected.add(list.get(position));
        }
        notifyDataSetChanged();
    }

    public List<GroupPersonBean> getSelectedItems(int con){
        // Both the argument and the adapter's own flag must be 3. For example, a flag-1 adapter
        // called with 3 passes the first check and still throws on the second.
        if(3!=con){
            throw new RuntimeException("只能是医生");
        }
        if(con!=flag){
            throw new RuntimeException("只能是医生");
        }
        return selected;
    }

    class ItemHolder{
        public View item;
        public ImageView avatar;
        public View mask;

        public TextView role;
        public TextView name;
        public TextView id;
    }
}
