/*
 * Binds a search result list of two row types: lot rows that toggle a check mark, and group header
 * rows. Each tap on a lot row adds or removes that lot in mLot. The caller passes the map in and
 * can read it back through getmLot, so it works as the set of lots picked in this list.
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

import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ZhiRuSearchListExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Activity mContext;
    /**
     * Keys and values are both the lot string. This is the same map object the constructor
     * received.
     */
    private HashMap<String,String> mLot;

    public HashMap<String, String> getmLot() {
        return mLot;
    }

    /**
     * Only types 1 and 3 get layouts, so the data must hold only PiPeiBean and PiPeiListBean
     * items.
     */
    public ZhiRuSearchListExpandableItemAdapter(Activity context, List<MultiItemEntity> data,HashMap<String,String>lot) {
        super(data);
        mContext = context;
        mLot=lot;
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(3, R.layout.item_expandable_lv3);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 1:
                final PiPeiBean lv1 = (PiPeiBean) item;
                holder.setText(R.id.tv_xinghao, " 型号：" + lv1.xinghao);
                // Unlike the list adapter, the lot line here is always visible, even when the lot
                // is empty.
                holder.setText(R.id.tv_lot, "lot："+ lv1.lot+"   有效期："+lv1.youxiaotime);
                holder.getView(R.id.tv_lot).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                holder.setChecked(R.id.iv_check, lv1.isChecked);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows without a lot ignore taps, so mLot never gets an empty or null key.
                        // Example: an unchecked row with lot L calls put(L, L) and becomes
                        // checked; a second tap calls remove(L) and unchecks it.
                        if (!TextUtils.isEmpty(lv1.lot)){
                        if (lv1.isChecked) {
                            mLot.remove(lv1.lot);
                        }else {
                            mLot.put(lv1.lot,lv1.lot);
                        }
                        // The flag flips after the map update because the branch above reads the
                        // old value.
                        lv1.isChecked=!lv1.isChecked;
                        // The position is read at tap time, since rows may have moved since this
                        // one was bound.
                        notifyItemChanged(holder.getAdapterPosition());
                         }
                    }
                });
                Glide.with(mContext).load(lv1.img).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into((ImageView) holder.getView(R.id.iv_img));

                break;

            case 3:
                PiPeiListBean piPeiListBean = (PiPeiListBean) item;
                // The header row shows the bean's group field and its name.
                holder.setText(R.id.tv_type, piPeiListBean.fenkun);
                holder.setText(R.id.tv_name, piPeiListBean.name);
                break;
            default:
                break;
        }
    }
}
