/*
 * Renders a list with four row types. Type 0 is a product with attribute and model, type 1 is a
 * lot row with an upload button, type 2 is a dealer with location and phone, and type 3 is a type
 * label. The button on a type 1 row looks different depending on whether count is the string "0".
 * Only then does a tap pass the lot and the row's layout position to the UpdateImgListener set
 * through setUpdateImgListener, and a tap does nothing when no listener is set.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;
import com.lorrazo.group.bean.Dealer;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.interfac.UpdateImgListener;

import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ZhiRuPostPicAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "ZhiRuPostPicAdapter";
    private Activity mContext;
    private UpdateImgListener updateImgListener;

    public void setUpdateImgListener(UpdateImgListener updateImgListener) {
        this.updateImgListener = updateImgListener;
    }

    public ZhiRuPostPicAdapter(Activity context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // Types 1 and 3 use the same layouts as PipeiZhiRuListExpandableItemAdapter, so both
        // adapters must agree on the view ids in those layouts.
        addItemType(0, R.layout.item_expandable_lv0);
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(2, R.layout.item_expandable_lv2);
        addItemType(3, R.layout.item_expandable_lv3);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                ZhiJiaList lv0 = (ZhiJiaList) item;
                holder.setText(R.id.tv_shuxing, "  属性：" + lv0.shuxing)
                        .setText(R.id.tv_xinghao, "  型号：" + lv0.xinghao);

                Glide.with(mContext).load(lv0.img).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into((ImageView) holder.getView(R.id.iv_img));
                break;
            case 1:
                final ZhiJia lv1 = (ZhiJia) item;
                holder.setText(R.id.tv_xinghao, " 型号：" + lv1.xinghao);
                // With an empty lot the whole line is hidden. Otherwise lot and expiry share one
                // text.
                if (TextUtils.isEmpty(lv1.lot)) {
                    holder.setVisible(R.id.tv_lot, false);
                } else {
                    holder.setVisible(R.id.tv_lot, true);
                    holder.setText(R.id.tv_lot, "lot：" + lv1.lot + "   有效期：" + lv1.youxiaotime);
                }
                // The button is always shown. The text set here is overwritten by the label below.
                holder.setVisible(R.id.btn_pipei, true);
                holder.setText(R.id.btn_pipei, "上传");

                String label = "";
                // Only the exact string "0" counts as not uploaded, which shows green "上传". Any
                // other value, null included, shows "已上传" in black on white.
                if ("0".equals(lv1.count)) {
                    label = "上传";
                    holder.setTextColor(R.id.btn_pipei, Color.WHITE);
                    holder.getView(R.id.btn_pipei).setBackgroundResource(R.drawable.shape_corner_green_nostroke);
                } else {
                    label = "已上传";
                    holder.setTextColor(R.id.btn_pipei, Color.BLACK);
                    holder.getView(R.id.btn_pipei).setBackgroundColor(Color.WHITE);
                }
                holder.setText(R.id.btn_pipei, label);

                // Replaced on every bind. lv1.count is checked again at tap time, so a bean
                // updated since binding is judged by its current count.
                holder.getView(R.id.btn_pipei).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "item count : " + lv1.count);
                        Log.e(TAG, "itemPosition :" + holder.getLayoutPosition());
                        if ("0".equals(lv1.count)) {
                            if (updateImgListener != null) {
                                Log.e(TAG, "item lot :" + lv1.lot);
                                // The position is the row's layout position in the whole list, and
                                // header, dealer and type rows are counted in it too.
                                updateImgListener.updateImg(lv1.lot, holder.getLayoutPosition());
                            }
                        }
                    }
                });
                Glide.with(mContext).load(lv1.img).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into((ImageView) holder.getView(R.id.iv_img));
                break;
            case 3:
                ZhiJiaType type = (ZhiJiaType) item;
                holder.setText(R.id.tv_type, type.name);
                break;
            case 2:
                Dealer dealer = (Dealer) item;
                holder.setText(R.id.tv_name, "经销商：" + dealer.name);
                holder.setText(R.id.tv_didian, "所在地：" + dealer.didian + "   联系方式：" + dealer.tel);
                // The button text is the raw phone value without the label.
                holder.setText(R.id.btn_tel, dealer.tel);
                break;
        }
    }

}
