/*
 * Binds a flat list of multi-type entries to four row layouts, choosing the layout from each
 * item's type code and casting the item to the matching bean. Rows of type 1 can be checked: a tap
 * flips the bean's flag and writes a snapshot of it into the map the caller passed in, and the
 * caller reads the result back through getmLends. Rows of type 2 show a dealer with a call button.
 * That button goes through a runtime permission request, a confirm dialog and a second permission
 * check before dialing. Types 0 and 3 only display data.
 */
package com.lorrazo.group.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrazo.R;
import com.lorrazo.common.tools.CustomDialog;
import com.lorrazo.common.tools.interfaces.OnCustomClickLister;
import com.lorrazo.common.tools.permissions.PermissionsManager;
import com.lorrazo.common.tools.permissions.PermissionsResultAction;
import com.lorrazo.group.bean.Dealer;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.bean.ZhiruQingdanType;

import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Kept as an Activity because Glide, the permission request, the dialog and startActivity all
     * use this same object.
     */
    private Activity mContext;
    /**
     * Selection map shared with the caller and keyed by the type-1 bean's position string. Each
     * item keeps one entry that later taps overwrite, and a deselected item stays in the map with
     * select set to false.
     */
    private HashMap<String, ZhiruQingdanType> mLends ;

    public HashMap<String, ZhiruQingdanType> getmLends() {
        return mLends;
    }

    public ExpandableItemAdapter(Activity context, List<MultiItemEntity> data,
                                 HashMap<String, ZhiruQingdanType> lends) {
        super(data);
        mContext = context;
        mLends = lends;
        // Type codes 0 to 3 must match what each item's getItemType returns, since convert casts
        // the item by that same code; a mismatch makes those casts fail.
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
                holder.setText(R.id.tv_shuxing, "  属性：" + lv0.shuxing)
                        .setText(R.id.tv_xinghao, "  型号：" + lv0.xinghao);
                // Type 0 images are center-cropped; the shared placeholder also stands in when the
                // load fails.
                Glide.with(mContext)
                        .load(lv0.img)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into((ImageView) holder.getView(R.id.iv_img));
                break;
            case 1:
                final ZhiJia lv1 = (ZhiJia) item;
                holder.setText(R.id.tv_xinghao, "型号：" + lv1.xinghao);
                // Visibility is set on every bind because the holder may be recycled. setChecked
                // then mirrors the bean's flag, so a row scrolled back into view shows its saved
                // state.
                holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                holder.setChecked(R.id.iv_check, lv1.isChecked);
                String imgUrl = lv1.img;
                Glide.with(mContext)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh)
                        .error(R.mipmap.moren_fang_img_xh)
                        .into((ImageView) holder.getView(R.id.iv_img));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean's flag is the source of truth. The map entry built below copies
                        // it together with the row's other fields, so the caller gets a full
                        // record for each tapped item.
                        lv1.isChecked = !lv1.isChecked;
                        ZhiruQingdanType z = new ZhiruQingdanType();
                        z.setXinghao(lv1.xinghao);
                        z.setLot(lv1.lot);
                        z.setYouxiaoqi(lv1.youxiaotime);
                        z.setImg(lv1.img);
                        z.setSelect(lv1.isChecked);
                        mLends.put(lv1.position, z);
                        // Rebinding the row makes setChecked show the toggled state. Its position is
                        // read at tap time, as rows above may have moved since it was bound.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                break;
            case 2:
                final Dealer dealer = (Dealer) item;
                holder.setText(R.id.tv_name, "联系人：" + dealer.name);
                holder.setText(R.id.tv_didian, "所在地：" + dealer.didian + "   联系方式：" + dealer.tel);
                holder.setText(R.id.btn_tel, "联系");
                // The dealer is captured per bind, so a recycled row's button dials the dealer
                // last bound to that row.
                holder.setOnClickListener(R.id.btn_tel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拨打电话
                        doCall(dealer.tel);
                    }
                });
                break;
            case 3:
                final ZhiJiaType type = (ZhiJiaType) item;
                holder.setText(R.id.tv_type, type.name);
                break;
        }
    }

    /**
     * Asks for the permission first, then shows a confirm dialog with the number. Only the right
     * button dials; the left one does nothing here.
     */
    private void doCall(final String tel) {
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(mContext, new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        new CustomDialog(mContext, "拨打电话", tel, "取消", "立即拨打", new OnCustomClickLister() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                // ACTION_CALL dials directly instead of opening the dialer, which
                                // is why CALL_PHONE is needed.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                intent.setFlags(1536);

                                // Checked again at tap time, because the permission can be revoked
                                // while the dialog is open; startActivity with ACTION_CALL would
                                // then throw a SecurityException.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(mContext,"请设置权限",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mContext.startActivity(intent);
                            }
                        });

                    }

                    @Override
                    public void onDenied(String permission) {
                        // A denial only shows the same toast as the failed re-check, and nothing
                        // is dialed.
                        Toast.makeText(mContext,"请设置权限",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
