/*
 * Builds a logistics list for a group and lets the user either submit it or go on to a lending
 * step. initData calls DealerOrderDao.getorder. onSuccess with reqCode 1 then runs getDataList,
 * which numbers every item and sorts it into mZhijias (items that have a lot) or mLends (items
 * without one). The adapter shares both maps and reports the selected count back through
 * updateData. That count sets isNoGoods, and isNoGoods decides both the confirm button text and
 * whether confirm opens DealerLendListActivity or the submit dialog. Both exits close with result
 * code 3303 and type 10.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.httpapi.bean.GetOrder;
import com.httpapi.dao.DealerOrderDao;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.StringUtils;
import com.lorrazo.group.adapter.LendOrderSelectAdapter;
import com.lorrazo.group.adapter.OrderInfoCreateExpandableItemAdapter;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.bean.ZhiruQingdanType;
import com.lorrazo.group.interfac.UpdateDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 创建物流清单
 */
public class OrderInfoCreateActivity extends BaseActivity implements View.OnClickListener, UpdateDataListener {

    private TextView mTitle;
    private Button mBtnConfirm;
    private Button mBtnDelete;
    private String current_group_id;
    private DealerOrderDao mDealerOrderDao;

    private RecyclerView mRecyclerView;
    private OrderInfoCreateExpandableItemAdapter adapter;
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;

    /**
     * Maps the 1-based item index string to the model of the item's parent list, for items without
     * a lot.
     */
    private HashMap<String, String> mLends;
    /**
     * Maps the 1-based item index string to a preselected entry for each item that already has a
     * lot.
     */
    private HashMap<String, ZhiruQingdanType> mZhijias;

    /**
     * True while at least one item lacks a lot, or while fewer items are selected than mDataSize.
     */
    private boolean isNoGoods = false;

    @Override
    public void onSuccess(int reqCode, Call call, Response response) {
        super.onSuccess(reqCode, call, response);
        switch (reqCode) {
            case 1:
                final GetOrder mGetOrder = mDealerOrderDao.getmGetOrder();
                // getDataList fills the same list the adapter was built with, along with the two
                // shared maps.
                mMultiItemEntityArrayList = getDataList(mMultiItemEntityArrayList, mGetOrder.getData());
                adapter.setNewData(mMultiItemEntityArrayList);
                adapter.expandAll();
                // Runs after getDataList, because getDataList is what sets isNoGoods for the
                // loaded data.
                changeBtn();
                break;
            case 3:
                // Closes with type 10, the same result sent after the lending screen returns
                // successfully.
                back(10);
                break;
        }
    }

    private void back(int type) {
        Intent i = new Intent();
        i.putExtra("type", type);
        // Result code 3303 matches the request code used when this screen starts
        // DealerLendListActivity, so one code covers both hops.
        setResult(3303, i);
        finish();
    }

    /**
     * Button text follows isNoGoods: the next-step label when a lending step is needed, the
     * confirm-submit label otherwise.
     */
    private void changeBtn() {

        if (isNoGoods) {
            mBtnConfirm.setText("下一步");
        } else {
            mBtnConfirm.setText("确定提交");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_orderinfo_create);


        initView();
        initEvents();
        initData();
    }

    protected void initView() {
        mTitle = (TextView) this.findViewById(R.id.mTitle);
        mTitle.setText("创建物流清单");
        mBtnConfirm = (Button) this.findViewById(R.id.mBtnConfirm);
        mBtnDelete = (Button) this.findViewById(R.id.mBtnDelete);
        mBtnConfirm.setVisibility(View.VISIBLE);
        mBtnDelete.setVisibility(View.VISIBLE);

        mDealerOrderDao = new DealerOrderDao(this, this);

        mLends = new HashMap<String, String>();

        mZhijias = new HashMap<String, ZhiruQingdanType>();

        mMultiItemEntityArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        adapter = new OrderInfoCreateExpandableItemAdapter(OrderInfoCreateActivity.this, mMultiItemEntityArrayList, mLends, mZhijias);
        adapter.setOnUpdateDataListener(this);
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1 every row is full width; a larger count would place view
                // type 2 rows side by side.
                return (adapter.getItemViewType(position) == 2) ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
    }

    protected void initEvents() {
        this.findViewById(R.id.mBack).setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

    }

    protected void initData() {
        current_group_id = getIntent().getStringExtra("current_group_Id");
        // The extra key is spelled with a capital I; the result comes back in onSuccess with
        // reqCode 1.
        mDealerOrderDao.getorder(current_group_id, SharedPrefUtil.getUserID());

    }

    /**
     * Total number of ZhiJia items in the loaded order, counted in getDataList; updateData
     * compares the adapter's selected count with it.
     */
    private int mDataSize = 0;

    /**
     * indes runs across all groups and lists, so keys are unique over the whole order. Example:
     * three items with lots "A1", "" and "B2" get keys "1", "2" and "3". Keys "1" and "3" go into
     * mZhijias as selected, key "2" goes into mLends, isNoGoods becomes true, and mDataSize
     * becomes 3.
     */
    private ArrayList<MultiItemEntity> getDataList(ArrayList<MultiItemEntity> res, List<GetOrder.DataBean> data) {
        int indes = 0;
        int dataSize = data.size();
        for (int l = 0; l < dataSize; l++) {
            ZhiJiaType zhiJiaType = new ZhiJiaType(data.get(l).getZhijiatype());
            List<GetOrder.DataBean.ZhijialistBean> zhiJiaList = data.get(l).getZhijialist();
            int zhiJiaListSize = zhiJiaList.size();
            for (int i = 0; i < zhiJiaListSize; i++) {
                GetOrder.DataBean.ZhijialistBean zhijialistBean = zhiJiaList.get(i);
                String xingHao = zhijialistBean.getXinghao();
                ZhiJiaList zhiJiaListItem = new ZhiJiaList(" " + zhijialistBean.getShuxing(), zhijialistBean.getImg(), zhijialistBean.getLen()
                        , zhijialistBean.getCount(), xingHao);

                int zhiJiasSize = zhijialistBean.getZhijias().size();
                for (int j = 0; j < zhiJiasSize; j++) {
                    indes++;
                    String mIndexStr = String.valueOf(indes);
                    GetOrder.DataBean.ZhijialistBean.ZhijiasBean zhiJiasBean = zhijialistBean.getZhijias().get(j);
                    String lots = zhiJiasBean.getLot();
                    boolean checked = false;
                    if (!TextUtils.isEmpty(lots)) {

                        checked = true;

                        ZhiruQingdanType mZhiruQingdanType = new ZhiruQingdanType();
                        mZhiruQingdanType.setXinghao(zhiJiasBean.getXinghao());
                        mZhiruQingdanType.setLot(lots);
                        mZhiruQingdanType.setYouxiaoqi(zhiJiasBean.getYouxiaotime());
                        mZhiruQingdanType.setImg(zhiJiasBean.getImg());
                        mZhiruQingdanType.setSelect(checked);

                        mZhijias.put(mIndexStr, mZhiruQingdanType);

                    } else {
                        isNoGoods = true;
                        // Stores the parent list's model number, not the item's own, under the
                        // item's index.
                        mLends.put(mIndexStr, xingHao);

                    }
                    // The index string is passed into the row, so the adapter can use the same key
                    // as the two maps.
                    ZhiJia zhiJiaItem = new ZhiJia(mIndexStr, zhiJiasBean.getXinghao(), zhiJiasBean.getId(), zhiJiasBean.getImg(), lots, zhiJiasBean.getArea(), zhiJiasBean.getYouxiaotime(), "", checked);
                    zhiJiaListItem.addSubItem(zhiJiaItem);

                    mDataSize++;
                }
                zhiJiaType.addSubItem(zhiJiaListItem);
            }
            res.add(zhiJiaType);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                back(0);
                break;
            case R.id.mBtnDelete:
                back(0);
                break;
            case R.id.mBtnConfirm:
                // Both strings are built from the adapter's maps when the button is tapped, so
                // they reflect the user's current selection.
                String lends = StringUtils.getStr(adapter.getmLends());
                String mZhiJia = StringUtils.getStr(adapter.getZhijias());
                if (isNoGoods) {
                    Intent intent = new Intent();
                    intent.setClass(OrderInfoCreateActivity.this, DealerLendListActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the selected entries as a list, together with the lot and model
                    // strings and the group id, for the lending screen to use.
                    bundle.putSerializable("map", getListLots(mZhijias));
                    bundle.putString("lot", mZhiJia);
                    bundle.putString("xinghao", lends);
                    bundle.putString("current_group_id", current_group_id);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 3303);
                } else {
                    CancelOk();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 3303 result from the lending screen closes this screen; any other result leaves
        // it open for more edits.
        if (3303 == requestCode && 3303 == resultCode) {
            back(10);
        }
    }

    @Override
    public void updateData(int size) {
        // Example: with mDataSize 5, a reported size of 4 sets isNoGoods and shows the next-step
        // label, and a size of 5 shows the submit label.
        if (size < mDataSize) {
            isNoGoods = true;
        } else {
            isNoGoods = false;
        }
        changeBtn();
    }


    private void CancelOk() {
        // Confirmation dialog that lists the selected lots; touching outside does not dismiss it,
        // so only the two buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_orderselectliset, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit strings are rebuilt when ok is tapped, then submitorder sends them
                // with the group and user ids.
                String lends = StringUtils.getStr(adapter.getmLends());
                String mZhiJia = StringUtils.getStr(adapter.getZhijias());
                mDealerOrderDao.submitorder(current_group_id, SharedPrefUtil.getUserID(), mZhiJia, lends);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // Lists the activity's mZhijias entries, the same source used for the lending screen's map
        // extra.
        LendOrderSelectAdapter lendAdapter = new LendOrderSelectAdapter(this, getListLots(mZhijias));
        rv.setAdapter(lendAdapter);


        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Copies the map values into a new list in HashMap iteration order, which need not follow the
     * numeric keys; for example "10" may come before "2".
     */
    private ArrayList<ZhiruQingdanType> getListLots(HashMap<String, ZhiruQingdanType> datas) {
        ArrayList<ZhiruQingdanType> list = new ArrayList<>();
        Set<Map.Entry<String, ZhiruQingdanType>> entries = datas.entrySet();
        Iterator<Map.Entry<String, ZhiruQingdanType>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ZhiruQingdanType> next = iterator.next();
            list.add(next.getValue());
        }
        return list;
    }
}
