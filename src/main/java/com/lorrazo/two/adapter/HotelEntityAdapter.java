/*
 * Shows groups of stock items as collapsible sections: each entry of allTagList becomes a header
 * with its type, model and item count, and its items appear as stock rows only while that section
 * is expanded. The open or closed state of each section lives in mBooleanMap and is toggled by
 * header taps, and every change triggers a full rebind. A separate selection list, slist, records
 * which items the user has ticked; check boxes read it on bind and write it on click. setShowcheck
 * switches the check boxes on or off for every row.
 */
package com.lorrazo.two.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.two.entity.HotelEntity;
import com.lorrazo.two.utils.HotelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelEntityAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    public ArrayList<HotelEntity.TagsEntity> allTagList; //所有智佳类型
    /**
     * Ticked items in the order they were added; membership uses List.contains and List.remove, so
     * TagInfo equality decides duplicates.
     */
    private List<HotelEntity.TagsEntity.TagInfo> slist = new ArrayList<HotelEntity.TagsEntity.TagInfo>();
    private  boolean showcheck = false;


    private OnItemClickListener onItemClickListener;

    private Map<Integer, Integer> map = new HashMap<Integer, Integer>();


    /**
     * Keyed by section index; a missing key reads as false, so every section starts collapsed.
     */
    private SparseBooleanArray mBooleanMap;

    public HotelEntityAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public void setData(ArrayList<HotelEntity.TagsEntity> allTagList){
        this.allTagList = allTagList;
        // Only section 0 gets an explicit entry; other sections rely on the missing-key default of
        // false.
        mBooleanMap.put(0, false);
        notifyDataSetChanged();
    }

    public List<HotelEntity.TagsEntity.TagInfo> getSlist() {
        return slist;
    }

    /**
     * Takes no argument; it empties the selection list.
     */
    public void setSlist() {
        slist.clear();
    }

    public Map<Integer, Integer> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Integer> map) {
        this.map = map;
    }

    @Override
    protected int getSectionCount() {
        return HotelUtils.isEmpty(allTagList)?0:allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Example: a section with 3 items gives 0 while collapsed and 3 once expanded; a section
        // with no items gives 0 either way.
        int count = allTagList.get(section).getZhijias().size();
        if (count >= 1 && !mBooleanMap.get(section)) {
            count = 0;
        }

        if (section == 0 && mBooleanMap.get(section)) {
            count = allTagList.get(section).getZhijias().size();
        }
        if(HotelUtils.isEmpty(allTagList.get(section).getZhijias()))count = 0;
        return count;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(mInflater.inflate(R.layout.hotel_title_item, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected DescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DescHolder(mInflater.inflate(R.layout.hotel_desc_item, parent, false));
    }

    public void setShowcheck(boolean showcheck) {
        this.showcheck = showcheck;
        notifyDataSetChanged();
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, final int section) {
        holder.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this section's open flag; the full notify reruns getItemCountForSection,
                // which adds or drops the section's rows, and rebinds the arrow.
                boolean isOpen = mBooleanMap.get(section);
                mBooleanMap.put(section, !isOpen);
                notifyDataSetChanged();
            }
        });
        // The whole header layout toggles the same flag as the arrow, so tapping either expands or
        // collapses.
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = mBooleanMap.get(section);
                mBooleanMap.put(section, !isOpen);
                notifyDataSetChanged();
            }
        });

        holder.titleView.setText( allTagList.get(section).getZhijiatype() + " " + allTagList.get(section).getXinghao());
        // Shows the total item count even while the section is collapsed.
        holder.tvCount.setText(""+ allTagList.get(section).getZhijias().size());
        holder.openView.setBackgroundResource(mBooleanMap.get(section) ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, final int section, final int position) {

        holder.tv_stock_lot.setText("lot: "+allTagList.get(section).getZhijias().get(position).getLot());
        holder.tv_stock_from.setText("来源："+allTagList.get(section).getZhijias().get(position).getOrigin());
        holder.tv_stock_address.setText("所在地："+allTagList.get(section).getZhijias().get(position).getArea());
        holder.tv_stock_intime.setText("入库时间："+allTagList.get(section).getZhijias().get(position).getRukutime());
        holder.tv_stock_allowtime.setText("有效时间："+allTagList.get(section).getZhijias().get(position).getYouxiaotime());


        // Visibility is set on every bind because holders are recycled between rows.
        if(showcheck){
            holder.cb_kucun.setVisibility(View.VISIBLE);
        }else {
            holder.cb_kucun.setVisibility(View.GONE);
        }
        // Checked state always comes from slist rather than the recycled box, so a reused row
        // never keeps another item's tick.
        if (!slist.contains(allTagList.get(section).getZhijias().get(position))){
            holder.cb_kucun.setChecked(false);
        }else {
            holder.cb_kucun.setChecked(true);
        }

        String img = allTagList.get(section).getZhijias().get(position).getImg();
        // Loads the item image as a bitmap scaled to fit a 90 by 90 target in the head view.
        Glide.with(mContext).load(img).asBitmap()
                .fitCenter()
                .override(90,90).into(holder.iv_auther_head);



        holder.cb_kucun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!slist.contains(allTagList.get(section).getZhijias().get(position))) {
                    // Before adding, copies the section's model and type onto the item so a
                    // selected item carries its group's details when read from slist alone.
                    allTagList.get(section).getZhijias().get(position).setXinghao(allTagList.get(section).getXinghao());
                    allTagList.get(section).getZhijias().get(position).setZhijiatype(allTagList.get(section).getZhijiatype());
                    slist.add(allTagList.get(section).getZhijias().get(position));
                } else {
                    slist.remove(allTagList.get(section).getZhijias().get(position));
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int section,int position);
    }
}
