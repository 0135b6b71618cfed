/*
 * Shows a group's brackets as an expandable tree, lets the user tick brackets by lot, add more
 * lots found through a search dialog, and submit the ticked lots. The first load starts in
 * onCreate. Each DAO answer arrives in onSuccess under an integer code and is rebuilt into a list
 * of MultiItemEntity rows for one of three adapters. mPiPeiLot, keyed by lot, is the shared
 * selection: loaded rows that carry a lot, the main adapter's add and remove callbacks, and the
 * dialog's OK button all write to it. Its keys are what gets submitted, and after a successful
 * submit a photo screen opens and this screen closes when that screen returns.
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
import android.widget.EditText;
import android.widget.TextView;

import com.httpapi.bean.PiPeiList;
import com.httpapi.bean.SearchFenkuZhiJia;
import com.httpapi.bean.ZhiRuDetailList;
import com.httpapi.dao.DealerDao;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.StringUtils;
import com.lorrazo.common.tools.interfaces.PiPeiOnClikLister;
import com.lorrazo.group.adapter.PipeiZhiRuListExpandableItemAdapter;
import com.lorrazo.group.adapter.ZhiRuOrderSelectAdapter;
import com.lorrazo.group.adapter.ZhiRuQingDanExpandableItemAdapter;
import com.lorrazo.group.adapter.ZhiRuSearchListExpandableItemAdapter;
import com.lorrazo.group.bean.PiPeiBean;
import com.lorrazo.group.bean.PiPeiListBean;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.bean.ZhiruQingdanType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直入清单
 */

public class ZhiruQingdanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built with this activity as context and as result callback. It is also handed to the main
     * adapter, so requests made there report back through onSuccess.
     */
    private DealerDao mDealerDao;
    private RecyclerView mRecyclerView;
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;
    private ArrayList<MultiItemEntity> mPipeiMultiItemEntityArrayList;
    private ArrayList<MultiItemEntity> mSearchMultiItemEntityArrayList;
    private ZhiRuQingDanExpandableItemAdapter adapter;
    private PipeiZhiRuListExpandableItemAdapter zhiRuListExpandableItemAdapter;
    private ZhiRuSearchListExpandableItemAdapter searchListExpandableItemAdapter;
    /**
     * Selected brackets keyed by lot. Confirm requires at least one entry, and its keys are the
     * submitted lots.
     */
    private HashMap<String, ZhiruQingdanType> mPiPeiLot;
    /**
     * Scratch map reused by getLots, which clears it on every call.
     */
    private HashMap<String, String> mLot;
    /**
     * Per-lot state of the rows in the current match list. The match adapter receives this same
     * map in its constructor and again in case 17, so clearing or refilling it changes what that
     * adapter reads.
     */
    private HashMap<String, ZhiruQingdanType> isSelectedMap;
    /**
     * Lots ticked in the search dialog. It is passed to each new search adapter and read by
     * generateSearchData.
     */
    private HashMap<String, String> mSearchLot;
    private String current_group_id;
    /**
     * Match-list filter set by callBackLot. Both are null until the first callback and are reset
     * to empty strings after each add or remove.
     */
    private String xinghao, strLot;
    private TextView mNote;//暂无直架信息
    private EditText lot;
    private boolean isCheck = false;

    /**
     * Routes each DAO result by code. Every list case rebuilds its list in place, then calls
     * setNewData and expandAll so the tree opens fully.
     */
    @Override
    public void onSuccess(int code, Call call, Response response) {
        super.onSuccess(code, call, response);
        switch (code) {
            case 12:
                mMultiItemEntityArrayList = generateData(mMultiItemEntityArrayList, mDealerDao.getmZhiRuDetailList().getData());
                adapter.setNewData(mMultiItemEntityArrayList);
                adapter.expandAll();
                break;
            case 16:
                // The search adapter is created only in createSearchDialog. Search requests are
                // sent only from that dialog's button, so the adapter exists by the time this case
                // runs.
                mSearchMultiItemEntityArrayList = getSearchData(mSearchMultiItemEntityArrayList, mDealerDao.getSearchFenkuZhiJia().getData());
                searchListExpandableItemAdapter.setNewData(mSearchMultiItemEntityArrayList);
                searchListExpandableItemAdapter.expandAll();
                break;
            case 17:
                mPipeiMultiItemEntityArrayList = generatePipeiData(mPipeiMultiItemEntityArrayList, mDealerDao.getPiPeiList().getData());
                // The selection map is set before the new data so rows are bound against the map
                // filled by generatePipeiData.
                zhiRuListExpandableItemAdapter.setIsSelected(isSelectedMap);
                zhiRuListExpandableItemAdapter.setNewData(mPipeiMultiItemEntityArrayList);
                zhiRuListExpandableItemAdapter.expandAll();
                break;
            case 18:
                showShortToast("提交成功");
                // The group id is passed on under the same extra key this activity reads in
                // initView.
                Intent intent = new Intent(ZhiruQingdanActivity.this, ZhiRuPostPicActivity.class);
                intent.putExtra("current_group_Id",current_group_id);
                startActivityForResult(intent, 10009);
                break;
            default:
                break;
        }
    }

    /**
     * initView must come first because initEvents attaches a listener to the adapter it creates.
     * initData comes last so the load result has an adapter to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_zhiruqingdan);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the main adapter is built, because the id is passed into its
            // constructor.
            current_group_id = intent.getStringExtra("current_group_Id");
        }
        mDealerDao = new DealerDao(this, this);
        mPiPeiLot = new HashMap<>();
        mSearchLot = new HashMap<>();
        mLot = new HashMap<>();
        mMultiItemEntityArrayList = new ArrayList<>();
        mPipeiMultiItemEntityArrayList = new ArrayList<>();
        mSearchMultiItemEntityArrayList = new ArrayList<>();
        isSelectedMap = new HashMap<String, ZhiruQingdanType>();
        // Created before the main adapter, which takes it as a constructor argument.
        zhiRuListExpandableItemAdapter = new PipeiZhiRuListExpandableItemAdapter(ZhiruQingdanActivity.this, mPipeiMultiItemEntityArrayList, isSelectedMap);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        adapter = new ZhiRuQingDanExpandableItemAdapter(ZhiruQingdanActivity.this, mDealerDao, current_group_id, mMultiItemEntityArrayList, mPiPeiLot, zhiRuListExpandableItemAdapter);
        // With a span count of 1, both branches below return 1, so every row, view type 2 or not,
        // takes the full width.
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        mNote = (TextView) findViewById(R.id.mNote);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mSearch).setOnClickListener(this);
        findViewById(R.id.mBtnConfirm).setOnClickListener(this);
        findViewById(R.id.mBtnAdd).setOnClickListener(this);
        adapter.setPiPeiOnClikLister(new PiPeiOnClikLister() {
            @Override
            public void add(int pos, String lot, ZhiruQingdanType zhiruQingdanType) {
                // Records the chosen lot, drops the stale match rows, and pushes the updated map
                // to the adapter. The filter is then reset to empty strings, so only entries whose
                // lot is empty can match it.
                isCheck = true;
                mPiPeiLot.put(lot, zhiruQingdanType);
                changeDataList();
                xinghao = "";
                strLot = "";
            }

            @Override
            public void remove(int pos, String lot) {
                isCheck = false;
                mPiPeiLot.remove(lot);
                changeDataList();
                xinghao = "";
                strLot = "";
            }

            @Override
            public void callBackLot(String lo, String xingha) {
                // Sets the lot and model filter that generatePipeiData applies the next time the
                // match list is built. The current match rows are cleared first.
                mPipeiMultiItemEntityArrayList.clear();
                xinghao = xingha;
                strLot = lo;
            }
        });
    }

    /**
     * Runs after every add or remove so the main adapter sees the same selection map that will be
     * submitted.
     */
    private void changeDataList() {
        mPipeiMultiItemEntityArrayList.clear();
        adapter.setmLot(mPiPeiLot);
    }

    @Override
    protected void initData() {
        mDealerDao.zhirudetaillist(current_group_id, SharedPrefUtil.getUserID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.mBtnConfirm:
                if (mPiPeiLot.size() < 1) {
                    showShortToast("请选择支架");
                    break;
                }
                // getLots maps each selected lot to itself, so the keys of mPiPeiLot are what goes
                // into the request.
                String lots = StringUtils.getStr(getLots(mPiPeiLot));
                mDealerDao.submitzhiru(current_group_id, SharedPrefUtil.getUserID(), lots);
                break;
            // This is the search button inside the dialog, which createSearchDialog wires to this
            // listener. The lot field it reads is assigned in that same method.
            case R.id.search:
                hiddentInput(v);
                // A blank or whitespace-only entry is rejected after trimming, so no request is
                // sent.
                String lotString = lot.getText().toString().trim();
                if (TextUtils.isEmpty(lotString)) {
                    showShortToast("请输入已使用已植入的lot号");
                    break;
                }
                mDealerDao.searchfenkuzhijia(current_group_id, SharedPrefUtil.getUserID(), lotString);
                break;
            case R.id.mBtnAdd:
                // The old match rows are dropped before the dialog opens.
                mPipeiMultiItemEntityArrayList.clear();
                createSearchDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Example: selection keys A and B give the map {A→A, B→B}. The same mLot instance is returned
     * on every call, so the next call overwrites it.
     */
    private HashMap<String, String> getLots(HashMap<String, ZhiruQingdanType> datas) {
        mLot.clear();
        Iterator<Map.Entry<String, ZhiruQingdanType>> entries = datas.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ZhiruQingdanType> entry = entries.next();
            mLot.put(entry.getKey(), entry.getKey());
        }
        return mLot;
    }

    //搜索支架
    private void createSearchDialog() {
        // Each call builds a fresh dialog and a fresh search adapter. These share the activity's
        // search list and ticked-lot map, so case 16 fills whichever adapter was created last.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_pipei, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main list is extended only when the dialog's adapter reports at least one
                // ticked lot. Otherwise OK behaves like cancel.
                if (searchListExpandableItemAdapter.getmLot().size() > 0) {
                    mMultiItemEntityArrayList = generateSearchData(mMultiItemEntityArrayList, mDealerDao.getSearchFenkuZhiJia().getData());
                    adapter.setNewData(mMultiItemEntityArrayList);
                    adapter.expandAll();
                }
                // Both buttons empty the shared search list and its ticked lots, so the next
                // dialog starts with no results and nothing ticked.
                if (mSearchMultiItemEntityArrayList != null) {
                    mSearchMultiItemEntityArrayList.clear();
                    mSearchLot.clear();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchMultiItemEntityArrayList != null) {
                    mSearchMultiItemEntityArrayList.clear();
                    mSearchLot.clear();
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        lot = (EditText) view.findViewById(R.id.lot);
        Button search = (Button) view.findViewById(R.id.search);
        // The search button uses the activity's onClick, which reads the lot field assigned just
        // above.
        search.setOnClickListener(this);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        searchListExpandableItemAdapter = new ZhiRuSearchListExpandableItemAdapter(this, mSearchMultiItemEntityArrayList, mSearchLot);
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return searchListExpandableItemAdapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });
        rv.setAdapter(searchListExpandableItemAdapter);
        rv.setLayoutManager(manager);
        dialog.setView(view);
        // Only the two buttons close the dialog, so the search list and ticked lots are always
        // emptied on the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /*
  * 已使用支架 列表数据
  * @return
  */
    private ArrayList<MultiItemEntity> generateData(ArrayList<MultiItemEntity> res, List<ZhiRuDetailList.DataBean> data) {
        // The list is cleared, but mPiPeiLot is not, so lots picked up by an earlier load stay
        // selected. The note is made visible only when the response is empty.
        res.clear();
        int dataSize = data.size();
        if (dataSize < 1) {
            mNote.setVisibility(View.VISIBLE);
        }
        ZhiJiaType zhiJiaType;
        ZhiRuDetailList.DataBean.ZhijialistBean zhijialistBean;
        ZhiRuDetailList.DataBean.ZhijialistBean.ZhijiasBean zhiJiasBean;
        ZhiJiaList lv0;
        ZhiJia lv1;
        //type
        for (int l = 0; l < dataSize; l++) {
            zhiJiaType = new ZhiJiaType(data.get(l).getZhijiatype());
            int zhiJiaListSize = data.get(l).getZhijialist().size();
            for (int i = 0; i < zhiJiaListSize; i++) {
                zhijialistBean = data.get(l).getZhijialist().get(i);
                lv0 = new ZhiJiaList(" " + zhijialistBean.getShuxing(),
                        zhijialistBean.getImg(),
                        zhijialistBean.getLen(),
                        zhijialistBean.getCount(), zhijialistBean.getXinghao());
                int zhiJiasSize = zhijialistBean.getZhijias().size();
                for (int j = 0; j < zhiJiasSize; j++) {
                    zhiJiasBean = data.get(l).getZhijialist().get(i).getZhijias().get(j);
                    String select = zhiJiasBean.getCount();
                    String lot = zhiJiasBean.getLot();
                    boolean isChecked = false;
                    // A bracket that already carries a lot is shown ticked and added to the
                    // selection, so submitting without changes resends it.
                    if (!TextUtils.isEmpty(lot)) {
                        isChecked = true;
                        ZhiruQingdanType z = new ZhiruQingdanType(zhiJiasBean.getImg(), "", zhiJiasBean.getXinghao(), lot, zhiJiasBean.getYouxiaotime(), true);
                        mPiPeiLot.put(lot, z);
                    }
                    lv1 = new ZhiJia(zhiJiasBean.getXinghao(), zhiJiasBean.getLot(), zhiJiasBean.getImg(), zhiJiasBean.getLot(), zhiJiasBean.getCount(),
                            zhiJiasBean.getYouxiaotime(), select, isChecked);
                    lv0.addSubItem(lv1);
                }
                zhiJiaType.addSubItem(lv0);
            }
            res.add(zhiJiaType);
        }
        return res;
    }


    /*
  * 搜索结果 列表数据
  * @return
  */
    private ArrayList<MultiItemEntity> getSearchData(ArrayList<MultiItemEntity> mSearchMultiItemEntityArrayList, List<SearchFenkuZhiJia.DataBean> data) {
        // The ticked lots are cleared along with the rows, because every new search starts with
        // nothing ticked.
        mSearchMultiItemEntityArrayList.clear();
        mSearchLot.clear();
        int dataSize = data.size();
        for (int l = 0; l < dataSize; l++) {
            // The group title joins name and phone with three spaces. Every bracket row starts
            // unticked.
            PiPeiListBean pList = new PiPeiListBean(data.get(l).getName() + "   " + data.get(l).getTel(), data.get(l).getFenkun());
            List<SearchFenkuZhiJia.DataBean.ZhijiasBean> zhijias = data.get(l).getZhijias();
            int zhiJiaSize = zhijias.size();
            for (int i = 0; i < zhiJiaSize; i++) {
                SearchFenkuZhiJia.DataBean.ZhijiasBean zhiJia = zhijias.get(i);

                PiPeiBean lv1 = new PiPeiBean(zhiJia.getXinghao(), "", zhiJia.getImg(), zhiJia.getLot(), ""
                        , zhiJia.getYouxiaotime(), "", false);
                pList.addSubItem(lv1);
            }
            mSearchMultiItemEntityArrayList.add(pList);
        }
        return mSearchMultiItemEntityArrayList;
    }

    /*
  * 匹配支架 列表数据
  * @return
  */
    private ArrayList<MultiItemEntity> generatePipeiData(ArrayList<MultiItemEntity> mMultiItemEntityArrayList, List<PiPeiList.DataBean> data) {
        // Clearing the field empties the argument too when it is called as in case 17, because the
        // same list is passed. Rows are then appended to the argument.
        mPipeiMultiItemEntityArrayList.clear();
        isSelectedMap.clear();
        int dataSize = data.size();
        PiPeiListBean pList;
        PiPeiBean lv1;
        ZhiruQingdanType z;
        for (int l = 0; l < dataSize; l++) {
            pList = new PiPeiListBean(data.get(l).getName() + "   " + data.get(l).getTel(), data.get(l).getFenkun());
            List<PiPeiList.DataBean.ZhijiasBean> zhijias = data.get(l).getZhijias();
            int zhiJiaSize = zhijias.size();
            for (int i = 0; i < zhiJiaSize; i++) {
                PiPeiList.DataBean.ZhijiasBean zhiJia = zhijias.get(i);
                boolean isSelect = false;
                boolean isShow = true;
                // Filter set by callBackLot. Example: with strLot "A" and xinghao "X", entry (A,
                // X) is shown, selected while mPiPeiLot holds A, (A, Y) is hidden, and (B, Z) is
                // shown unselected.
                if (strLot != null && xinghao != null) {
                    //只显示 选中lot的 支架型号
                    if (strLot.equals(zhiJia.getLot())) {
                        //当选中一个lot中的支架型号之后 其他支架不显示 并且显示选择的支架型号
                        if (zhiJia.getXinghao().equals(xinghao)) {
                            isSelect = mPiPeiLot.containsKey(strLot);
                            isShow = true;
                        } else {
                            isShow = false;
                        }
                    } else {
                        isShow = true;
                    }
                }
                // Overrides the filter above: once a lot is selected with one model, every other
                // model under that lot is hidden. Example: with A→X selected, entry (A, Y) is
                // hidden even when the filter is empty.
                for (String lot : mPiPeiLot.keySet()) {
                    if (lot.equals(zhiJia.getLot())) {
                        if (!zhiJia.getXinghao().equals(mPiPeiLot.get(lot).getXinghao())) {
                            isShow = false;
                        }
                    }
                }
                if (isShow) {
                    lv1 = new PiPeiBean(zhiJia.getXinghao(), "", zhiJia.getImg(), zhiJia.getLot(), ""
                            , zhiJia.getYouxiaotime(), "", isSelect);
                    pList.addSubItem(lv1);
                    z = new ZhiruQingdanType(zhiJia.getImg(), "", zhiJia.getXinghao(), zhiJia.getLot(), zhiJia.getYouxiaotime(), isSelect);
                    // Keyed by lot, so if two shown rows share a lot, the later one overwrites the
                    // earlier entry.
                    isSelectedMap.put(zhiJia.getLot(), z);
                }
            }
            mMultiItemEntityArrayList.add(pList);
        }
        return mMultiItemEntityArrayList;

    }

    /**
     * Appends one new type row to the main list without clearing it, so rows already shown stay in
     * place. The new row gets a count of "1", is ticked, and is labelled "添加" in the selection.
     */
    private ArrayList<MultiItemEntity> generateSearchData(ArrayList<MultiItemEntity> mMultiItemEntityArrayList, List<SearchFenkuZhiJia.DataBean> data) {
        ZhiJiaType zhiJiaType;
        ZhiJiaList lv0;
        ZhiJia lv1;
        SearchFenkuZhiJia.DataBean.ZhijiasBean zhiJia;
        String shuxing = null, xinghao = null, img = null, lot = null, youxiaotime = null;
        String len = null;
        boolean isChecked = true;
        ZhiruQingdanType zhiruQingdanType;
        int dataSize = data.size();
        // Only the fields of the last ticked bracket survive these loops. One row is built from
        // them below.
        for (int m = 0; m < dataSize; m++) {
            int zhiJiaSize = data.get(m).getZhijias().size();
            for (int n = 0; n < zhiJiaSize; n++) {
                zhiJia = data.get(m).getZhijias().get(n);
                if (!mSearchLot.containsKey(zhiJia.getLot())) {
                    continue;
                }
                shuxing = zhiJia.getShuxing();
                xinghao = zhiJia.getXinghao();
                img = zhiJia.getImg();
                len = zhiJia.getLen();
                lot = zhiJia.getLot();
                youxiaotime = zhiJia.getYouxiaotime();
            }

        }
        // The bracket's shuxing value is used both as the type label and, after a leading space,
        // as the list label.
        zhiJiaType = new ZhiJiaType(shuxing);
        lv0 = new ZhiJiaList(" " + shuxing,
                img,
                len,
                "1", xinghao);
        lv1 = new ZhiJia(xinghao, lot, img, lot, "1", youxiaotime, "", isChecked);
        lv0.addSubItem(lv1);

        zhiJiaType.addSubItem(lv0);
        zhiruQingdanType = new ZhiruQingdanType(img, "添加", xinghao, lot, youxiaotime, isChecked);
        // Putting the lot into the selection makes the confirm button submit it. The same lot
        // replaces any earlier entry under that key.
        mPiPeiLot.put(lot, zhiruQingdanType);
        mMultiItemEntityArrayList.add(zhiJiaType);
        return mMultiItemEntityArrayList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * 弹出警告框
     */
    private void CancelOk() {
        // Lists the current selection through an order-select adapter built on mPiPeiLot. Both
        // buttons only dismiss the dialog, and tapping outside does not.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_orderselectliset, null);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        ZhiRuOrderSelectAdapter o = new ZhiRuOrderSelectAdapter(this, mPiPeiLot);
        rv.setAdapter(o);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
