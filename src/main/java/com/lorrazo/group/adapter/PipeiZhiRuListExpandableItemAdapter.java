/*
 * Renders a list with two row types. Type 1 rows are match entries with model, lot, expiry, image
 * and a check mark, and type 3 rows are headers. Check state lives in isSelectLot, a map keyed by
 * lot that the caller passes in and that this adapter edits in place. Tapping a row that has a lot
 * either marks that lot's entry unselected or, through changeList, makes it the single selected
 * entry, and then redraws. initData empties the map.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;
import com.lorrazo.group.bean.PiPeiBean;
import com.lorrazo.group.bean.PiPeiListBean;
import com.lorrazo.group.bean.ZhiruQingdanType;

import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PipeiZhiRuListExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Activity mContext;
    /**
     * Only set and returned by its accessors. Binding never reads it.
     */
    private ZhiruQingdanType lotZhiruQingdanType;

    public void setLotZhiruQingdanType(ZhiruQingdanType lot) {
        lotZhiruQingdanType = lot;
    }

    public ZhiruQingdanType getLotZhiruQingdanType() {
        return lotZhiruQingdanType;
    }

    /**
     * The map is stored by reference and not copied, so edits here show up in the caller's map and
     * edits there show up here.
     */
    public PipeiZhiRuListExpandableItemAdapter(Activity context, List<MultiItemEntity> data, HashMap<String, ZhiruQingdanType> isSelectLot) {
        super(data);
        this.mContext = context;
        this.isSelectLot = isSelectLot;
        // getItemType of each entity must return 1 or 3 to get one of these layouts.
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(3, R.layout.item_expandable_lv3);
    }

    /**
     * Keyed by lot string. The value's isSelect flag decides the check mark of every type 1 row
     * with that lot.
     */
    private HashMap<String, ZhiruQingdanType> isSelectLot;

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 1:
                final PiPeiBean lv1 = (PiPeiBean) item;
                // Captured as final so the click listener below reads this row's lot.
                final String lot = lv1.lot;
                holder.setText(R.id.tv_xinghao, " 型号：" + lv1.xinghao);
                // Lot and expiry text are only set when present; an empty value clears the text
                // that a recycled row held.
                if (!TextUtils.isEmpty(lv1.lot)) {
                    holder.setText(R.id.tv_lot, "lot：" + lv1.lot);
                } else {
                    holder.setText(R.id.tv_lot, "");
                }
                if (!TextUtils.isEmpty(lv1.youxiaotime)) {
                    holder.setText(R.id.tv_youxiaoqi, "   有效期：" + lv1.youxiaotime);
                } else {
                    holder.setText(R.id.tv_youxiaoqi, "");
                }
                // These views are made visible on every bind, even when their text was just
                // cleared.
                holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_lot).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_youxiaoqi).setVisibility(View.VISIBLE);
                // With an empty map every check mark is off. Otherwise the row's lot is looked up
                // as a key in the map, and a lot that is not a key is off.
                if (isSelectLot.size() > 0) {
                    holder.setChecked(R.id.iv_check, getIsSelected().containsKey(lot) && getIsSelected().get(lot).isSelect());
                } else {
                    holder.setChecked(R.id.iv_check, false);
                }

                // Replaced on every bind so the listener closes over the bean now shown in this
                // recycled row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows without a lot ignore taps.
                        if (!TextUtils.isEmpty(lot)) {
                            // Tapping the selected lot replaces only its entry with an unselected
                            // one that is built from this row with status "借到", and other entries
                            // stay as they were.
                            if (getIsSelected().containsKey(lot) && getIsSelected().get(lot).isSelect()) {
                                ZhiruQingdanType z = new ZhiruQingdanType(lv1.img, "借到",
                                        lv1.xinghao, lot, lv1.youxiaotime, false);
                                isSelectLot.put(lot, z);
                            } else {
                                changeList(lv1.img, "借到", lot, lv1.xinghao, lv1.youxiaotime);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });


                // The image is cached on disk for all sizes, and the default image is shown while
                // loading and on failure.
                Glide.with(mContext).load(lv1.img).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into((ImageView) holder.getView(R.id.iv_img));
                break;
            case 3:
                // Type 3 is a header that shows the category and name.
                PiPeiListBean piPeiListBean = (PiPeiListBean) item;
                holder.setText(R.id.tv_type, piPeiListBean.fenkun);
                holder.setText(R.id.tv_name, piPeiListBean.name);
                break;
        }
    }

    /**
     * Rebuilds every key's entry unselected with its own data, then puts lot's entry, with the
     * tapped row's image, model and expiry, as the only selected one.
     */
    private void changeList(String img, String status, String lot, String xinghao, String youxiaoqi) {
        // The loop only puts values for keys that already exist. This is not a structural change
        // to the HashMap, so the iteration does not fail. For example, {A: selected, B:
        // unselected} becomes {A: unselected, B: unselected} before the tapped lot is written.
        for (String v : isSelectLot.keySet()) {
            ZhiruQingdanType o = getIsSelected().get(v);
            ZhiruQingdanType z = new ZhiruQingdanType(o.getImg(), o.getStatus(),
                    o.getXinghao(), o.getLot(), o.getYouxiaoqi(), false);
            getIsSelected().put(v, z);
        }
        // Runs after the loop, so the tapped lot ends up selected whether or not it was a key. A
        // new lot adds a key.
        getIsSelected().put(lot, new ZhiruQingdanType(img, status, xinghao, lot, youxiaoqi, true));
    }


    /**
     * Returns the live map itself.
     */
    public HashMap<String, ZhiruQingdanType> getIsSelected() {
        return isSelectLot;
    }

    /**
     * Later binds and taps use the new map. Nothing is redrawn until the caller notifies.
     */
    public void setIsSelected(HashMap<String, ZhiruQingdanType> isSelected) {
        this.isSelectLot = isSelected;
    }

    /**
     * Clears the shared map in place, so the caller's map empties too and every check mark turns
     * off.
     */
    public void initData() {
        isSelectLot.clear();
        notifyDataSetChanged();
    }
}
