/*
 * Binds the same four item types and layouts as the order-creation list, but read-only, with no
 * click handlers, shared maps or listener. convert casts each item to its bean class according to
 * the holder's view type and fills that layout's views.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.text.TextUtils;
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

public class OrderInfoExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private Activity mContext;

    public OrderInfoExpandableItemAdapter(Activity context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // These type numbers must match what each item's getItemType returns, because convert
        // switches on the holder's view type.
        addItemType(0, R.layout.item_expandable_lv0);
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(2, R.layout.item_expandable_lv2);
        addItemType(3, R.layout.item_expandable_lv3);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) 
    {
        switch (holder.getItemViewType()) {
            case 0:
                final ZhiJiaList lv0 = (ZhiJiaList) item;
                // Unlike in the creation list, the summary row here sets no count text, and its
                // image loads without fitCenter.
                holder.setText(R.id.tv_shuxing, "  属性：" + lv0.shuxing)
                        .setText(R.id.tv_xinghao, "  型号：" + lv0.xinghao);
                Glide.with(mContext).load(lv0.img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into((ImageView) holder.getView(R.id.iv_img));
                break;

            case 1:
                final ZhiJia lv1 = (ZhiJia) item;
                holder.setText(R.id.tv_xinghao, "型号：" + lv1.xinghao);

                // Visibility is set in both branches because holders are recycled; lot and expiry
                // share one text view here.
                if (TextUtils.isEmpty(lv1.lot)) {
                    holder.setVisible(R.id.tv_lot, false);
                } else {
                    holder.setVisible(R.id.tv_lot, true);
                    holder.setText(R.id.tv_lot, "lot：" + lv1.lot + "  有效期：" + lv1.youxiaotime);
                }
                holder.setVisible(R.id.tv_count, true);
                // Only a count of "无货" shows the cha drawable; every other value, including rows
                // with no lot, shows dui.
                if("无货".equals(lv1.count)){
                    holder.setBackgroundRes(R.id.tv_count, R.drawable.cha);
                }else{
                    holder.setBackgroundRes(R.id.tv_count, R.drawable.dui);
                }


                // Glide's ALL strategy caches both the source data and the decoded result on disk.
                Glide.with(mContext).load(lv1.img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into((ImageView) holder.getView(R.id.iv_img));
                break;

            case 2:
                final Dealer dealer = (Dealer) item;
                holder.setText(R.id.tv_name, "经销商：" + dealer.name);
                // Location and phone share one text view, and the phone also fills btn_tel.
                holder.setText(R.id.tv_didian, "所在地：" + dealer.didian + "   联系方式：" + dealer.tel);
                holder.setText(R.id.btn_tel, dealer.tel);
                break;

            case 3:

                final ZhiJiaType type = (ZhiJiaType) item;
                holder.setText(R.id.tv_type, type.name);

                break;
        }
    }
}
