/*
 * Binds a four-level expandable order list in which each item type picks a layout: 0 is a product
 * summary with count, 1 is a single unit with lot and expiry that can be ticked, 2 is a dealer and
 * 3 is a type heading. Ticking a level-1 row moves its entry between two caller-supplied maps
 * keyed by the row's position string. mZhijias holds chosen units as ZhiruQingdanType, and mLends
 * holds unchosen ones by model. After each change the optional UpdateDataListener receives the
 * number of chosen units, and getZhijias and getmLends let callers read the result.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;
import com.lorrazo.group.bean.Dealer;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.bean.ZhiruQingdanType;
import com.lorrazo.group.interfac.UpdateDataListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 经销商、基本产品信息的可展开列表adapter
 */

public class OrderInfoCreateExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Activity mContext;
    /**
     * Stores the caller's map as given, so the caller sees every change made by the click handler.
     */
    private HashMap<String, String> mLends;
    private HashMap<String, ZhiruQingdanType> mZhijias;

    /**
     * 暴露给外部用来获取选中项的lot汇总
     */
    public HashMap<String, String> getZhijias() {
        // Builds a new map on each call, from key to the lot of each chosen unit; later ticks do
        // not change a map that was already returned.
        HashMap<String,String> list = new HashMap<>();
        Set<Map.Entry<String, ZhiruQingdanType>> entries = mZhijias.entrySet();
        for (Map.Entry<String, ZhiruQingdanType> entry:
             entries) {
            list.put(entry.getKey(), entry.getValue().getLot());
        }

        return list;
    }


    private UpdateDataListener listener;

    /**
     * 提供方法暴露给外部用来实现数据更新后需要的数据的操作
     * @param listener
     */
    public void setOnUpdateDataListener(UpdateDataListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the shared map itself, which the click handler keeps changing.
     */
    public HashMap<String, String> getmLends() {
        return mLends;
    }

    public OrderInfoCreateExpandableItemAdapter(Activity context, List<MultiItemEntity> data, HashMap<String, String> lends, HashMap<String, ZhiruQingdanType> zhijias) {
        super(data);
        this.mContext = context;
        mLends = lends;
        this.mZhijias = zhijias;

        // These type numbers must match what each item's getItemType returns, because convert
        // switches on the holder's view type.
        addItemType(0, R.layout.item_expandable_lv0);
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(2, R.layout.item_expandable_lv2);
        addItemType(3, R.layout.item_expandable_lv3);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                final ZhiJiaList lv0 = (ZhiJiaList) item;
                // The holder's setters chain, so all three texts are set in one expression.
                holder.setText(R.id.tv_shuxing, "  属性：" + lv0.shuxing)
                        .setText(R.id.tv_xinghao, "  型号：" + lv0.xinghao)
                        .setText(R.id.tv_count, "X"+lv0.count);
                Glide.with(mContext).load(lv0.img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .fitCenter()
                        .into((ImageView) holder.getView(R.id.iv_img));
                break;


            case 1:
                final ZhiJia lv1 = (ZhiJia) item;
                holder.setText(R.id.tv_xinghao, " 型号：" + lv1.xinghao);
                // A row with a lot shows its lot, its expiry and a status mark. A row without one
                // hides those texts and always shows the cha drawable.
                if (!TextUtils.isEmpty(lv1.lot)) {
                    holder.setText(R.id.tv_lot, "lot：" + lv1.lot);
                    holder.setText(R.id.tv_youxiaoqi, "   有效期：" + lv1.youxiaotime);
                    holder.getView(R.id.tv_youxiaoqi).setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.tv_count, true);
                    holder.setVisible(R.id.tv_lot, true);
                    // Taken together, these three tests give the cha drawable only for a count of
                    // "无货"; "借到" and every other value get dui.
                    if(!"借到".equals(lv1.count) && !"无货".equals(lv1.count)){
                        holder.setBackgroundRes(R.id.tv_count, R.drawable.dui);
                    }
                    if("无货".equals(lv1.count)){
                        holder.setBackgroundRes(R.id.tv_count, R.drawable.cha);
                    }
                    if("借到".equals(lv1.count)){
                        holder.setBackgroundRes(R.id.tv_count, R.drawable.dui);
                    }
                } else {
                    holder.setVisible(R.id.tv_lot, false);
                    holder.setBackgroundRes(R.id.tv_count, R.drawable.cha);
                    holder.getView(R.id.tv_youxiaoqi).setVisibility(View.GONE);
                }
                // Set outside the branch so that a recycled holder always shows the count view.
                holder.setVisible(R.id.tv_count, true);
                holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                holder.setChecked(R.id.iv_check, lv1.isChecked);

                // A new listener replaces the old one on every bind, so it always captures this
                // row's item and holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Rows without a lot cannot be ticked, and a click on them does nothing.
                        if (TextUtils.isEmpty(lv1.lot)) {
                            return;
                        } else {
                            // 已选中时取消选中，否则加入选中项
                            if (lv1.isChecked) {
                                mLends.put(lv1.position, lv1.xinghao);
                                mZhijias.remove(lv1.position);
                            } else {
                                ZhiruQingdanType z = new ZhiruQingdanType();
                                z.setXinghao(lv1.xinghao);
                                z.setLot(lv1.lot);
                                z.setYouxiaoqi(lv1.youxiaotime);
                                z.setImg(lv1.img);
                                z.setSelect(true);
                                mZhijias.put(lv1.position, z);
                                mLends.remove(lv1.position);
                            }
                            // This runs before isChecked is flipped, so the listener gets the new
                            // count while the item still has its old state; with two units chosen,
                            // ticking a third passes 3.
                            if (listener!=null){
                                listener.updateData(mZhijias.size());
                            }
                            lv1.isChecked = !lv1.isChecked;
                            // Only this row is rebound, at the position it holds when clicked.
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    }

                });

                Glide.with(mContext).load(lv1.img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .fitCenter()
                        .into((ImageView) holder.getView(R.id.iv_img));
                break;

            case 2:
                final Dealer dealer = (Dealer) item;
                holder.setText(R.id.tv_name, "经销商：" + dealer.name);
                // The phone number appears in this line and also on btn_tel.
                holder.setText(R.id.tv_didian, "所在地：" + dealer.didian + "   联系方式：" + dealer.tel);
                holder.setText(R.id.btn_tel, dealer.tel);
                break;

            case 3:

                final ZhiJiaType type = (ZhiJiaType) item;
                // Heading rows show only the type name.
                holder.setText(R.id.tv_type, type.name);

                break;
        }
    }
}
