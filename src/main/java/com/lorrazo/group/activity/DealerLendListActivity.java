/*
 * Shows the bracket lease list for a dealer as an expandable tree and submits the chosen models.
 * onCreate takes the group id, model string, lot string and a prepared commit list from the intent
 * extras, then builds the views and requests the lend list. When call 2 succeeds, generateData
 * turns the reply into four levels (type, list, bracket, dealer) and fills mLends with one
 * unselected entry per bracket, keyed by a running number. That map is handed to the adapter.
 * Confirm opens a dialog that lists the commit list plus the map's entries. Its OK button submits
 * the selected models, and call 3's success closes the screen with result 3303.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.httpapi.bean.LendList;
import com.httpapi.dao.DealerOrderDao;
import com.httpapi.utils.LogUtil;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.adapter.ExpandableItemAdapter;
import com.lorrazo.group.adapter.LendOrderSelectAdapter;
import com.lorrazo.group.bean.Dealer;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.bean.ZhiruQingdanType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 经销商-支架详情-支架租赁清单-经销商端-选择列表
 */
public class DealerLendListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "lot" extra and sent unchanged as the lots argument of submitorder.
     */
    private String mzhijias;
    /**
     * Taken from the "xinghao" extra and passed to the lend list request.
     */
    private String mLendStrs;
    private String current_group_id;
    private RecyclerView mRecyclerView;
    private ExpandableItemAdapter adapter;
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;
    /**
     * Keyed by the running id string from generateData ("1", "2", …), one entry per bracket.
     */
    private HashMap<String, ZhiruQingdanType> mLends;
    private DealerOrderDao mDealerOrderDao;
    private Button mBtnConfirm;
    private Button mBtnDelete;
    /**
     * Replaced in onCreate by the "map" extra, which is expected to be an ArrayList of
     * ZhiruQingdanType.
     */
    private ArrayList<ZhiruQingdanType> mCommitList = new ArrayList<>();

    /**
     * Dispatches on the call index. Index 2 is the lend list reply, index 3 is the submit reply,
     * and any other index is ignored.
     */
    @Override
    public void onSuccess(int callIndex, Call call, Response response) {
        super.onSuccess(callIndex, call, response);
        switch (callIndex) {
            case 2://订单详情-租赁支架用料
                List<LendList.DataBean> data = mDealerOrderDao.getmLendList().getData();
                //通知数据
                mMultiItemEntityArrayList = generateData(mMultiItemEntityArrayList, data);
                adapter.setNewData(mMultiItemEntityArrayList);
                // Opens every level at once, so all brackets and dealers are visible without taps.
                adapter.expandAll();
                break;
            case 3://订单详情-租赁支架用料-提交订单
                // The result code 3303 tells the calling screen that the submission finished.
                setResult(3303);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_lend_list);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            current_group_id = bundle.getString("current_group_id");
            mLendStrs = bundle.getString("xinghao");
            mzhijias = bundle.getString("lot");
            LogUtil.d("ard", "型号: " + mLendStrs + "   Lots: " + mzhijias);
            mCommitList = (ArrayList<ZhiruQingdanType>) bundle.get("map");
        }
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mBtnConfirm = (Button) findViewById(R.id.mBtnConfirm);
        mBtnDelete = (Button) findViewById(R.id.mBtnDelete);
        mDealerOrderDao = new DealerOrderDao(this, this);
        // The list and map are created before the adapter because the adapter is given both.
        mMultiItemEntityArrayList = new ArrayList<>();
        mLends = new HashMap<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        adapter = new ExpandableItemAdapter(this, mMultiItemEntityArrayList, mLends);
        // The span count is 1, so the lookup returns 1 for view type 2 and also 1 for every other
        // type, and each row takes the full width.
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return 1;
                } else {
                    return manager.getSpanCount();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * 通过数据生成MultiItemEntitie集合
     */
    private ArrayList<MultiItemEntity> generateData(ArrayList<MultiItemEntity> res, List<LendList.DataBean> data) {
        // This counter runs across all types and lists, so every bracket gets a unique id. For
        // example, lists holding 2 and 3 brackets give ids 1 to 5 in order of appearance.
        int position = 0;
        for (int l = 0, dataSize = data.size(); l < dataSize; l++) {
            //第一级数据
            ZhiJiaType zhiJiaType = new ZhiJiaType(data.get(l).getZhijiatype());
            for (int i = 0, zhiJiaListSize = data.get(l).getZhijialist().size(); i < zhiJiaListSize; i++) {
                LendList.DataBean.ZhijialistBean zhijialistBean = data.get(l).getZhijialist().get(i);
                //第二级数据
                ZhiJiaList lv0 = new ZhiJiaList(" " + zhijialistBean.getShuxing(), zhijialistBean.getImg(), zhijialistBean.getLen(), zhijialistBean.getCount(), zhijialistBean.getXinghao());
                for (int j = 0, zhiJiasSize = zhijialistBean.getZhijias().size(); j < zhiJiasSize; j++) {
                    position++;
                    String dataId = String.valueOf(position);
                    //第三级数据
                    LendList.DataBean.ZhijialistBean.ZhijiasBean zhiJiasBean = data.get(l).getZhijialist().get(i).getZhijias().get(j);
                    // Only the string "1" marks a bracket as checked; any other value, null
                    // included, leaves it unchecked.
                    String select = zhiJiasBean.getZhijia().getSelected();
                    boolean isChecked = false;
                    if ("1".equals(select)) {
                        isChecked = true;
                    }
                    ZhiJia lv1 = new ZhiJia(dataId,
                            zhiJiasBean.getZhijia().getXinghao(),
                            zhiJiasBean.getZhijia().getId(),
                            zhiJiasBean.getZhijia().getImg(),
                            zhiJiasBean.getZhijia().getLot(),
                            zhiJiasBean.getZhijia().getCount(),
                            zhiJiasBean.getZhijia().getYouxiaotime(),
                            select,
                            isChecked);
                    // Each map entry starts unselected with an empty lot and validity, whatever
                    // the server's selected flag says. Only the model and image are copied from
                    // the reply.
                    ZhiruQingdanType z = new ZhiruQingdanType();
                    z.setXinghao(zhiJiasBean.getZhijia().getXinghao());
                    z.setLot("");
                    z.setImg(zhiJiasBean.getZhijia().getImg());
                    z.setYouxiaoqi("");
                    z.setSelect(false);
                    mLends.put(dataId, z);
                    //第四级经销商数据
                    for (int k = 0, dealerSize = zhiJiasBean.getDealer().size(); k < dealerSize; k++) {
                        LendList.DataBean.ZhijialistBean.ZhijiasBean.DealerBean dealerBean = zhiJiasBean.getDealer().get(k);
                        Dealer dealer = new Dealer(dealerBean.getName(), dealerBean.getId(), dealerBean.getDidian(), dealerBean.getTel());
                        lv1.addSubItem(dealer);
                    }
                    lv0.addSubItem(lv1);
                }
                zhiJiaType.addSubItem(lv0);
            }
            // A type is added even when it has no lists, so it appears as an empty group.
            res.add(zhiJiaType);
        }
        return res;
    }

    @Override
    protected void initEvents() {
        //返回
        findViewById(R.id.mBack).setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //请求链接
        mDealerOrderDao.lendlist(current_group_id, mLendStrs, SharedPrefUtil.getUserID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            // Leaves without setting a result, the same as going back.
            case R.id.mBtnDelete:
                finish();
                break;
            case R.id.mBtnConfirm:
                CancelOk();
                break;
        }
    }

    /**
     * Builds a confirmation dialog that previews the picks; the dialog can only close through its
     * own OK and cancel buttons.
     */
    private void CancelOk() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = View.inflate(this, R.layout.dialog_orderselectliset, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected models from the adapter's map into one comma string before
                // submitting. The dialog closes at once and the outcome arrives in onSuccess with
                // index 3.
                String lends = getStr(adapter.getmLends());
                mDealerOrderDao.submitorder(current_group_id, SharedPrefUtil.getUserID(), mzhijias, lends);

                dialog.dismiss();
            }
        });
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // The preview shows the commit list from the intent followed by one entry for each entry
        // in the adapter's map.
        LendOrderSelectAdapter o = new LendOrderSelectAdapter(this, getListLots(mCommitList, adapter.getmLends()));
        rv.setAdapter(o);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Copies the given list first, then adds a new entry per map entry that carries only the model
     * and the select flag, with an empty lot. The map part follows HashMap iteration order, not id
     * order.
     */
    private ArrayList<ZhiruQingdanType> getListLots(ArrayList<ZhiruQingdanType> datas, HashMap<String, ZhiruQingdanType> map) {
        ArrayList<ZhiruQingdanType> list = new ArrayList<>();
        list.addAll(datas);
        //遍历map中所有参数
        Set<Map.Entry<String, ZhiruQingdanType>> entries = map.entrySet();
        for (Map.Entry<String, ZhiruQingdanType> entry : entries) {
            ZhiruQingdanType z = new ZhiruQingdanType();
            z.setLot("");
            z.setXinghao(entry.getValue().getXinghao());
            z.setSelect(entry.getValue().isSelect());
            list.add(z);
        }
        return list;
    }

    /**
     * Joins the models of selected entries with commas; the isFirst flag keeps a comma out of the
     * front. For example, selected models A and C give "A,C", and no selection gives an empty
     * string. Order follows HashMap iteration, and a repeated model appears once per entry.
     */
    public static String getStr(HashMap<String, ZhiruQingdanType> map) {
        StringBuilder s = new StringBuilder();
        boolean isFirst = true;
        Set<Map.Entry<String, ZhiruQingdanType>> entries = map.entrySet();
        for (Map.Entry<String, ZhiruQingdanType> entry : entries) {
            if (entry.getValue().isSelect()) {
                if (!isFirst)
                    s.append(",");
                s.append(entry.getValue().getXinghao());
                isFirst = false;
            }
        }
        return s.toString();
    }
}
