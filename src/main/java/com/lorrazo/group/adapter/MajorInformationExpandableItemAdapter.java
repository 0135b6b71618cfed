/*
 * Shows an instrument tree as one flat, expandable list of four kinds of row: an instrument group,
 * an instrument entry with stock and lot, a dealer, and a type heading. BaseMultiItemQuickAdapter
 * picks each row's layout from the item's type number, using the mapping registered in the
 * constructor. convert then casts the item to the class for that number and fills the row.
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

import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

//仪器列表树
public class MajorInformationExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    private Activity mContext;


    /**
     * Each item's type number must match its class, because convert casts on that number. An item
     * with the wrong type throws ClassCastException when bound.
     */
    public MajorInformationExpandableItemAdapter(Activity context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;

        // Type numbers 0 to 3 map to the four layouts; an item whose type is not registered has no
        // layout here.
        addItemType(0, R.layout.item_expandable_lv0);
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(2, R.layout.item_expandable_lv2);
        addItemType(3, R.layout.item_expandable_lv3);

    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {


        switch (holder.getItemViewType()) {
            case 0:
                // Type 0 is a ZhiJiaList with property, model and a center-cropped image cached on
                // disk.
                ZhiJiaList lv0 = (ZhiJiaList) item;

                holder.setText(R.id.tv_shuxing, "  属性：" + lv0.shuxing)
                        .setText(R.id.tv_xinghao, "  型号：" + lv0.xinghao);
                Glide.with(mContext)
                        .load(lv0.img).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into((ImageView) holder.getView(R.id.iv_img));


                break;
            case 1:
                // Type 1 is a ZhiJia showing model, stock mark, optional lot and image.
                ZhiJia lv1 = (ZhiJia) item;
                holder.setText(R.id.tv_xinghao, "型号：" + lv1.xinghao);

                holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                // An empty or null lot hides the lot line. Otherwise it shows
                // "lot：<lot>有效期：<expiry>".
                if (!TextUtils.isEmpty(lv1.lot)){
                    holder.getView(R.id.tv_lot).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_lot, "lot：" + lv1.lot+"有效期："+lv1.youxiaotime);
                }else {
                    holder.getView(R.id.tv_lot).setVisibility(View.GONE);
                }
                holder.setVisible(R.id.tv_count, true);
                // Only the exact text "无货" gets the cross background. Any other count, including
                // an empty one, gets the tick.
                if ("无货".equals(lv1.count)) {
                    holder.setBackgroundRes(R.id.tv_count, R.drawable.cha);
                } else {
                    holder.setBackgroundRes(R.id.tv_count, R.drawable.dui);
                }
                Glide.with(mContext)
                        .load(lv1.img).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into((ImageView) holder.getView(R.id.iv_img));


                break;

            case 2:
                // Type 2 is a Dealer; its phone number appears both in the location line and as
                // the button's text.
                Dealer dealer = (Dealer) item;
                holder.setText(R.id.tv_name, "经销商：" + dealer.name);
                holder.setText(R.id.tv_didian, "所在地：" + dealer.didian + "   联系方式：" + dealer.tel);

                holder.setText(R.id.btn_tel, dealer.tel);


                break;

            case 3:

                // Type 3 is a ZhiJiaType and shows only its name.
                ZhiJiaType type = (ZhiJiaType) item;

                holder.setText(R.id.tv_type, type.name);


                break;
        }

    }


}
