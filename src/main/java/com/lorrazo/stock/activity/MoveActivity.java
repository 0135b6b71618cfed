/*
 * Sends a set of items passed in by the caller to a target picked from a list the server provides.
 * The caller supplies the items as the serializable extra "select" and the source id as "id".
 * initData shows the items in a vertical list and, through getMoveList, loads the targets into a
 * two-column grid. The confirm button joins the items' lot values into a comma-separated string
 * and passes it, with the grid adapter's selected id, to toMoveKu; on success that call posts "1"
 * over EventBus and closes the screen. Both requests share one lazily created ProgressDialog,
 * shown in onBefore and dismissed in onAfter.
 */
package com.lorrazo.stock.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.stock.adapter.MoveStockAdapter;
import com.lorrazo.stock.adapter.StockInfoAdapter;
import com.lorrazo.stock.bean.MoveBean;
import com.lorrazo.two.entity.HotelEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_movelist, rv_movestocklist;
    /**
     * Starts empty but is replaced in onCreate by the "select" extra; this same list backs
     * sadapter and supplies the lot values joined in onClick.
     */
    private List<HotelEntity.TagsEntity.TagInfo> mlist = new ArrayList<>();
    private StockInfoAdapter sadapter;
    private MoveStockAdapter madapter;
    /**
     * Source id read from the intent; it is sent as "id" when listing targets and as "kuid" when
     * moving.
     */
    private String id = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_move);
        // Unchecked cast: the extra is assumed to be a list of TagInfo.
        mlist = (List<HotelEntity.TagsEntity.TagInfo>) getIntent().getSerializableExtra("select");
        id = getIntent().getExtras().getString("id");
        // initView must precede initData, which uses both RecyclerView fields; initData also needs
        // id, read just above, for getMoveList.
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        rv_movelist = (RecyclerView) findViewById(R.id.rv_movelist);
        rv_movestocklist = (RecyclerView) findViewById(R.id.rv_movestocklist);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_setting_back).setOnClickListener(this);
        findViewById(R.id.btn_move_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_movelist.setLayoutManager(linearLayoutManager);
        // 设置adapter
        sadapter = new StockInfoAdapter(mlist, this);
        rv_movelist.setAdapter(sadapter);
        // 设置Item点击事件
        sadapter.setOnItemClickListener(new StockInfoAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // Two-column grid of targets; LinearLayoutManager.VERTICAL is the same constant
        // GridLayoutManager uses for vertical orientation.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_movestocklist.setLayoutManager(gridLayoutManager);
        // 设置adapter
        madapter = new MoveStockAdapter(klist, this);
        rv_movestocklist.setAdapter(madapter);
        // 设置Item点击事件
        madapter.setOnItemClickListener(new MoveStockAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Called after madapter exists, because its success handler calls
        // madapter.notifyDataSetChanged.
        getMoveList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.btn_move_sure:
                // An empty selected id means no target has been picked, so a toast is shown and no
                // request is sent.
                if (madapter.getSelectedid().equals("")) {
                    showShortToast("请选择分库");
                    return;
                }
                StringBuffer lots = new StringBuffer();
                // The last lot is appended without a trailing comma, for example lots A1, B2 and
                // C3 give "A1,B2,C3"; an empty mlist gives "".
                for (int i = 0; i < mlist.size(); i++) {
                    if (i == mlist.size() - 1) {
                        lots.append(mlist.get(i).getLot());
                    } else {
                        lots.append(mlist.get(i).getLot() + ",");
                    }
                }
                toMoveKu(madapter.getSelectedid(), lots.toString());
                break;
        }
    }

    /**
     * POSTs the source id as kuid, the joined lots as zhijias, the chosen target as toid, plus
     * apptype and the user id.
     */
    private void toMoveKu(String toid, String lot) {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/kucun/moveku")     // 请求方式和请求url
                .params("kuid", id)                // 请求参数
                .params("zhijias", lot)                // 请求参数
                .params("toid", toid)                // 请求参数
                .params("apptype", "android")                // 请求参数
                .params("uid", SharedPrefUtil.getUserID())                // 请求参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("toMoveKu", "----------------" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            object.getString("msg");
                            // data is read only so that a missing key throws; even with code 2000
                            // that path ends in the failure toast.
                            object.getString("data");
                            // Code 2004 is ignored silently and the screen stays open; any other
                            // code except 2000 shows the failure toast.
                            if ("2004".equals(resultCode)) {
                                // 2004：不处理
                            } else if ("2000".equals(resultCode)) {
                                // The event is posted before finish so that subscribers to String
                                // events can react while this screen closes.
                                EventBus.getDefault().post("1");
                                showShortToast("移库成功");
                                finish();
                            } else {
                                showShortToast("移库失败了，请稍后重试...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast("移库失败了，请稍后重试...");
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog is created once and reused by both requests; taps outside it
                        // do not dismiss it while a call is running.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(MoveActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showShortToast("移库失败了，请稍后重试...");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after either success or error, so the dialog is dismissed
                        // whatever the outcome.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Shared with madapter from initData on; getMoveList only appends to it, never replaces it.
     */
    private List<MoveBean> klist = new ArrayList<>();

    /**
     * POSTs the source id to fetch the possible targets, which on code 2000 arrive as a JSON array
     * in data.
     */
    private void getMoveList() {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/kucun/movetofenkulist")     // 请求方式和请求url
                .params("id", id)                // 请求参数
                .params("apptype", "android")                // 请求参数
                .params("uid", SharedPrefUtil.getUserID())                // 请求参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("getMoveList", "----------------" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            object.getString("msg");
                            String datastr = object.getString("data");
                            if ("2004".equals(resultCode)) {
                                // 2004：不处理
                            } else if ("2000".equals(resultCode)) {
                                // Parsed with fastjson into MoveBean items and appended, so a
                                // second call would add the same targets again; here it runs only
                                // once, from initData.
                                List<MoveBean> list = JSON.parseArray(datastr, MoveBean.class);
                                klist.addAll(list);
                                madapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(MoveActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request adds no targets, so the grid stays empty and no toast
                        // is shown.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
