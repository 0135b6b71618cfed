/*
 * Binds an expandable list of four row types: headers with property, model and image, model rows
 * that can be matched to a lot, dealer rows and type-name rows. Tapping the match button on a
 * model row sends a lot request for its model through mDealerDao. It then opens a dialog backed by
 * the shared PipeiZhiRuListExpandableItemAdapter. On confirm, the chosen lot is written into the
 * row and reported to PiPeiOnClikLister. Tapping a model row that has an id toggles its check mark
 * instead. mLot maps each lot already taken to its entry; this class only reads it, and it is
 * consulted to refuse a lot that is already in use.
 */
package com.lorrazo.group.adapter;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.httpapi.dao.DealerDao;
import com.lorrazo.R;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.interfaces.PiPeiOnClikLister;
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

public class ZhiRuQingDanExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used only to send the pipeilist request when the match button is tapped; nothing in this
     * class reads a result from it.
     */
    private DealerDao mDealerDao;
    /**
     * Keyed by lot string. It is read when the dialog opens, to find the entry for the row's
     * current lot, and in both click paths, to refuse a lot that is already taken. setmLot swaps
     * in a whole new map.
     */
    private HashMap<String, ZhiruQingdanType> mLot;
    /**
     * Receives add, remove and callBackLot events. In the row-tap path, the check flag changes
     * only when this listener is set, so without a listener that tap changes nothing.
     */
    private PiPeiOnClikLister piPeiOnClikLister;

    public void setmLot(HashMap<String, ZhiruQingdanType> mLot) {
        this.mLot = mLot;
    }

    public void setPiPeiOnClikLister(PiPeiOnClikLister piPeiOnClikLister) {
        this.piPeiOnClikLister = piPeiOnClikLister;
    }

    /**
     * Group id sent with each pipeilist request.
     */
    private String mGid;
    private Activity mContext;

    /**
     * View types 0 to 3 map to the lv0 to lv3 layouts, and convert casts by the same numbers.
     * Items of type 0 must therefore be ZhiJiaList, type 1 ZhiJia, type 2 Dealer and type 3
     * ZhiJiaType.
     */
    public ZhiRuQingDanExpandableItemAdapter(Activity context,DealerDao dealerDao,String gid, List<MultiItemEntity> data,HashMap<String, ZhiruQingdanType> lot,PipeiZhiRuListExpandableItemAdapter zhiRuListExpandableItemAdapter) {
        super(data);
        this.zhiRuListExpandableItemAdapter=zhiRuListExpandableItemAdapter;
        mContext = context;
        mLot=lot;
        mDealerDao = dealerDao;
        mGid=gid;
        addItemType(0, R.layout.item_expandable_lv0);
        addItemType(1, R.layout.item_expandable_lv1);
        addItemType(2, R.layout.item_expandable_lv2);
        addItemType(3, R.layout.item_expandable_lv3);
    }

    /**
     * One instance backs every dialog this adapter opens. Its current-lot value is set on each
     * match tap before the dialog is shown, and the confirm handler reads it back.
     */
    private PipeiZhiRuListExpandableItemAdapter zhiRuListExpandableItemAdapter;



    @Override
    protected void convert(final BaseViewHolder holder,  MultiItemEntity item) {
        // The cases match the layouts registered in the constructor; any other type binds nothing.
        switch (holder.getItemViewType()) {
            case 0:
                ZhiJiaList lv0 = (ZhiJiaList) item;
                holder.setText(R.id.tv_shuxing,"  属性："+lv0.shuxing)
                      .setText(R.id.tv_xinghao,"  型号："+lv0.xinghao);
                Glide.with(mContext).load(lv0.img).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into((ImageView) holder.getView(R.id.iv_img));

                break;
            case 1:
                final ZhiJia lv1 = (ZhiJia) item;
                holder.setText(R.id.tv_xinghao, " 型号：" + lv1.xinghao);


                    // A recycled view may have shown another row's lot, so the lot line is hidden
                    // whenever this row has none.
                    if (!TextUtils.isEmpty(lv1.lot)){
                        holder.getView(R.id.tv_lot).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_lot,"lot："+ lv1.lot+"  有效期："+lv1.youxiaotime);
                    } else {
                       holder.getView(R.id.tv_lot).setVisibility(View.GONE);
                    }

                // A row without an id can only be matched, so it shows the button. A row with an
                // id shows its count and is toggled by tapping the row itself.
                if (TextUtils.isEmpty(lv1.id)){
                    holder.getView(R.id.btn_pipei).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_count).setVisibility(View.GONE);
                }else {
                    holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_pipei).setVisibility(View.GONE);
                }
                holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                // The check mark mirrors lv1.isChecked, which the handlers below change before
                // calling notifyItemChanged to rebind.
                holder.setChecked(R.id.iv_check, lv1.isChecked);
                // A new listener is set on each bind, so lv1 is always the item this view
                // currently shows.
                holder.getView(R.id.btn_pipei).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time, as rows above may have moved since this one was bound.
                        // The dialog below passes it to the listener and to notifyItemChanged.
                        final int pos = holder.getAdapterPosition();
                        zhiRuListExpandableItemAdapter.initData();
                        mDealerDao.pipeilist(mGid, SharedPrefUtil.getUserID(),lv1.xinghao);
                        // A row that already holds a lot hands its mLot entry to the pairing
                        // adapter as the current choice and reports it through callBackLot; a
                        // row without one hands on none.
                        if (!TextUtils.isEmpty(lv1.lot)) {
                            //把之前的默认选中项赋值给 zhiRuListExpandableItemAdapter
                                ZhiruQingdanType zhiruQingdanType = mLot.get(lv1.lot);
                                // The pairing adapter starts from the row's old lot entry; the
                                // confirm handler treats it as the lot to release.
                                zhiRuListExpandableItemAdapter.setLotZhiruQingdanType(zhiruQingdanType);
                                if (piPeiOnClikLister != null) {//lot对应的对象
                                    piPeiOnClikLister.callBackLot(zhiruQingdanType.getLot(), zhiruQingdanType.getXinghao());
                                }
                            } else {
                                zhiRuListExpandableItemAdapter.setLotZhiruQingdanType(null);
                                if (piPeiOnClikLister != null) {
                                    piPeiOnClikLister.callBackLot(null, null);
                                }
                            }
                             // A fresh dialog and view are built on each tap; only the pairing
                             // adapter is reused.
                             final AlertDialog dialog=new AlertDialog.Builder(mContext).create();
                             View view=View.inflate(mContext, R.layout.dialog_pipei,null);
                             view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     //把从源头mLot中移除掉
                              if (zhiRuListExpandableItemAdapter.getLotZhiruQingdanType()!=null){
                                   String lot = zhiRuListExpandableItemAdapter.getLotZhiruQingdanType().getLot();
                                  if (!TextUtils.isEmpty(lot)) {
                                      if (piPeiOnClikLister!=null) {
                                          lv1.isChecked = false;
                                          lv1.lot = "";
                                          lv1.youxiaotime="";
                                          piPeiOnClikLister.remove(pos, lot);
                                      }
                                  }
                              }
                                         // Each entry marked selected in the pairing adapter is
                                         // checked against mLot. A lot already there shows a toast,
                                         // gives the row back the lot it held, and returns before
                                         // dismiss, so the dialog stays open.
                                         HashMap<String, ZhiruQingdanType> isSelected = zhiRuListExpandableItemAdapter.getIsSelected();
                                         int size = isSelected.size();
                                         // When nothing is selected, the row keeps only what the
                                         // step above left, often cleared, and the dialog closes.
                                         if (size > 0) {

                                             // Every selected entry is handled against the same
                                             // pos. If two free lots are selected, add is called
                                             // for both, and lv1 ends with whichever comes last in
                                             // HashMap order.
                                             for (String lotIsSelected : isSelected.keySet()) {
                                                 if (isSelected.get(lotIsSelected).isSelect()) {
                                                     //遍历最源头的数据
                                                     for (String mlot : mLot.keySet()) {
                                                         if (mlot.equals(lotIsSelected)) {
                                                             String xinghao = mLot.get(mlot).getXinghao();
                                                             Toast.makeText(mContext, "型号:" + xinghao + "  已经选中了lot号: " + mlot, Toast.LENGTH_SHORT).show();
                                                             // Continuing the example, if B is already in mLot,
                                                             // the row gets A back through add(pos, A, old),
                                                             // after the remove(pos, A) above.
                                                             ZhiruQingdanType old = zhiRuListExpandableItemAdapter.getLotZhiruQingdanType();
                                                             if (old != null && !TextUtils.isEmpty(old.getLot()) && piPeiOnClikLister != null) {
                                                                 lv1.isChecked = true;
                                                                 lv1.lot = old.getLot();
                                                                 lv1.youxiaotime = old.getYouxiaoqi();
                                                                 piPeiOnClikLister.add(pos, old.getLot(), old);
                                                                 // Needed here because the return below skips the
                                                                 // notify and dismiss at the end of the handler.
                                                                 notifyItemChanged(pos);
                                                             }
                                                             return;
                                                         }
                                                     }
                                                     // Unlike the release step, these field writes happen
                                                     // even when no listener is set.
                                                     lv1.isChecked=true;
                                                     lv1.youxiaotime=isSelected.get(lotIsSelected).getYouxiaoqi();
                                                     lv1.lot=lotIsSelected;
                                                     if (piPeiOnClikLister!=null){
                                                         ZhiruQingdanType zhiruQingdanType = isSelected.get(lotIsSelected);
                                                         piPeiOnClikLister.add(pos,lotIsSelected,zhiruQingdanType);
                                                     }

                                                 }
                                             }
                                         }
                                         // Rebinds the tapped row, using the position captured
                                         // when the match button was pressed.
                                         notifyItemChanged(pos);
                                         dialog.dismiss();
                                 }
                             });
                             view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     // Cancel leaves the row alone, but the callBackLot call and
                                     // the current-lot value set at tap time already took effect.
                                     dialog.dismiss();
                                 }
                             });
                            RecyclerView rv= (RecyclerView) view.findViewById(R.id.rv);
                            // The grid has one column. Type-2 items get span 1 and all others get
                            // the full span count, which is also 1, so every cell spans the whole
                            // width unless the count is raised.
                            final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int i) {
                                    return zhiRuListExpandableItemAdapter.getItemViewType(i) == 2 ? 1 : manager.getSpanCount();
                                }
                            });
                            rv.setAdapter(zhiRuListExpandableItemAdapter);
                            rv.setLayoutManager(manager);
                             dialog.setView(view);
                             // Only the two buttons, or the back key, close the dialog.
                             dialog.setCanceledOnTouchOutside(false);
                             dialog.show();
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holder.getAdapterPosition();
                        // Only rows with an id react to a tap; the nested checks either toggle the
                        // row or return early.
                        if (!TextUtils.isEmpty(lv1.id)) {
                        if (!lv1.isChecked) {
                            // Before checking, the row's lot is looked up in mLot. If it is
                            // already held, a toast is shown and the method returns without
                            // checking or rebinding.
                            for (String mlot : mLot.keySet()) {

                                if (mlot.equals(lv1.lot)) {
                                    String xinghao = mLot.get(mlot).getXinghao();
                                    Toast.makeText(mContext, "这个lot号 "+xinghao+" 型号已经选中了", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            }
                            if (piPeiOnClikLister!=null) {
                                lv1.isChecked = true;
                                // The entry reported to the listener is built from the row's own
                                // image, model, lot and expiry.
                                ZhiruQingdanType zhiruQingdanType = new ZhiruQingdanType(lv1.img, "借到", lv1.xinghao, lv1.lot, lv1.youxiaotime, true);
                                piPeiOnClikLister.add(pos, lv1.lot, zhiruQingdanType);
                            }

                        }else {

                            if (piPeiOnClikLister!=null){
                                // Unchecking reports the removal by the row's lot alone.
                                lv1.isChecked=false;
                                piPeiOnClikLister.remove(pos,lv1.lot);
                            }

                        }
                            // Reached only for rows with an id and not cut off by the early
                            // return.
                            notifyItemChanged(pos);
                    }
                    }
                });

                Glide.with(mContext).load(lv1.img).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.moren_fang_img_xh).error(R.mipmap.moren_fang_img_xh).into((ImageView) holder.getView(R.id.iv_img));

                break;
            case 2:
                final Dealer dealer = (Dealer) item;
                holder.setText(R.id.tv_name, "经销商：" + dealer.name);
                holder.setText(R.id.tv_didian, "所在地：" + dealer.didian + "   联系方式：" + dealer.tel);
                // The button shows the dealer's phone number; no click handler is set here.
                holder.setText(R.id.btn_tel,dealer.tel);
                break;
            case 3:
                ZhiJiaType zhiJiaType = (ZhiJiaType) item;
                holder.setText(R.id.tv_type, zhiJiaType.name);
                break;
            default:
                break;
        }
    }
}
