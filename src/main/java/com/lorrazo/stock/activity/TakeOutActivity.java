/*
 * Shows the stock items passed in by the caller and lets the user lend them to a distributor
 * picked by region. The user picks a province and then a city through SelectAddressActivity; each
 * result comes back through onActivityResult, and the second one triggers getDistributor, which
 * fills the two-column grid held by MoveStockSalerAdapter. Pressing confirm reads the grid's
 * selected id, joins the lots of all passed-in items, and sends both to toLendout. Both network
 * calls share one lazily created progress dialog, shown in onBefore and dismissed in onAfter.
 */
package com.lorrazo.stock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.activity.SelectAddressActivity;
import com.lorrazo.stock.adapter.MoveStockSalerAdapter;
import com.lorrazo.stock.adapter.StockInfoAdapter;
import com.lorrazo.stock.bean.MoveSalerBean;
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

/**
 * 选择出借人
 */
public class TakeOutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_setting_back;
    /**
     * Items handed in through the "select" extra; onCreate replaces this empty list, the top list
     * displays it, and the confirm button joins their lots.
     */
    private List<HotelEntity.TagsEntity.TagInfo> mlist = new ArrayList<>();
    private Button btn_takeout_sure;
    private RecyclerView rv_takeoutlist;
    private StockInfoAdapter sadapter;
    /**
     * Distributor grid adapter; its selection supplies the "toid" sent to toLendout.
     */
    private MoveStockSalerAdapter madapter;
    /**
     * Id returned by the first (province) picker; it is passed as the "code" to the second picker
     * and stays null until a province has been picked.
     */
    private String codeCity;
    private String codeCounty;
    private TextView tv_city;
    private TextView tv_distr;
    private RecyclerView rv_takeoutkulist;
    /**
     * Backing list for madapter; getDistributor swaps it for each parsed server reply.
     */
    private List<MoveSalerBean.DataBean> klist = new ArrayList<>();
    /**
     * Created by whichever request starts first, then reused by both requests.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken from the "id" extra and sent as "kuid" when lending out.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_takeout);
        // The extra must hold a serializable list of TagInfo; the cast is unchecked.
        mlist = (List<HotelEntity.TagsEntity.TagInfo>) getIntent().getSerializableExtra("select");
        id = getIntent().getExtras().getString("id");
        // Views must be found before initEvents attaches listeners and initData attaches adapters
        // to them.
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        btn_takeout_sure = (Button) findViewById(R.id.btn_takeout_sure);
        rv_takeoutlist = (RecyclerView) findViewById(R.id.rv_takeoutlist);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_distr = (TextView) findViewById(R.id.tv_distr);
        rv_takeoutkulist = (RecyclerView) findViewById(R.id.rv_takeoutkulist);
    }

    @Override
    protected void initEvents() {
        tv_city.setOnClickListener(this);
        tv_distr.setOnClickListener(this);
        iv_setting_back.setOnClickListener(this);
        btn_takeout_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_takeoutlist.setLayoutManager(linearLayoutManager);
        sadapter = new StockInfoAdapter(mlist, this);
        rv_takeoutlist.setAdapter(sadapter);
        // The listener is empty; selection in the grid is tracked inside the adapter by its own
        // row tap handler.
        sadapter.setOnItemClickListener(new StockInfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // Two columns, scrolling vertically; the grid stays empty until a city is chosen and
        // getDistributor returns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_takeoutkulist.setLayoutManager(gridLayoutManager);
        madapter = new MoveStockSalerAdapter(klist, this);
        rv_takeoutkulist.setAdapter(madapter);
        madapter.setOnItemClickListener(new MoveStockSalerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.tv_city:
                // 11011 serves as the request code for the province picker; "province" is sent as
                // its code.
                startActiForResult(SelectAddressActivity.class, 11011, "province");
                break;
            case R.id.tv_distr:
                // Asks for the cities under codeCity; this is null if no province has been picked
                // yet.
                startActiForResult(SelectAddressActivity.class, 11012, codeCity);
                break;
            case R.id.btn_takeout_sure:
                // The adapter returns "" when nothing is tapped, and also after setData resets it.
                if (madapter.getSelectedid().equals("")) {
                    showShortToast("请选择分库");
                } else {
                    // Joins lots with commas and no trailing comma, e.g. lots A, B, C give
                    // "A,B,C"; an empty list gives "".
                    StringBuffer lots = new StringBuffer();
                    for (int i = 0; i < mlist.size(); i++) {
                        if (i == mlist.size() - 1) {
                            lots.append(mlist.get(i).getLot());
                        } else {
                            lots.append(mlist.get(i).getLot() + ",");
                        }
                    }
                    toLendout(madapter.getSelectedid(), lots.toString());
                }
                break;
            default:
                break;
        }
    }


    /**
     * The same number is the request code and is also put as the "resultCode" extra, so the picker
     * can hand it back as its result code.
     */
    private void startActiForResult(Class cls, int resultCode, String code) {
        Intent i = new Intent(this, cls);
        i.putExtra("resultCode", resultCode);
        i.putExtra("code", code);
        startActivityForResult(i, resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data leaves the labels and codes unchanged.
        if (data == null || data.getExtras() == null) {
            return;
        }

        Bundle extras = data.getExtras();
        String select = extras.getString("msg");
        // The request code and the result code must both match before a pick is accepted. 11011 is
        // the province pick.
        if (11011 == requestCode && 11011 == resultCode) {
            tv_city.setText(select);
            // The city label is reset because a city chosen earlier belonged to the previous
            // province.
            tv_distr.setText("请选择市");
            codeCity = extras.getString("id");
        }
        // A city pick stores its id and loads that city's distributors.
        if (11012 == requestCode && 11012 == resultCode) {
            codeCounty = extras.getString("id");
            tv_distr.setText(select);
            getDistributor(codeCounty);
        }
    }

    /**
     * Posts the city code and the user id. It then replaces the grid's contents with the parsed
     * data, or empties the grid on any other outcome.
     */
    private void getDistributor(String id) {
        OkGo.post("http://www.stockdealer.example" + Config.PREFIX + "/city/getDistributor")
                .params("code", id)
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // Only a reply whose "code" is "2000" is parsed into the grid; any
                            // other code empties it.
                            if ("2000".equals(code)) {
                                // klist is the same list the adapter currently holds, so clearing
                                // it empties the grid before the reply is swapped in.
                                klist.clear();
                                MoveSalerBean moveBean = JSON.parseObject(s, MoveSalerBean.class);
                                klist = moveBean.getData();
                                // setData also clears the selection, so a distributor picked for
                                // an earlier city cannot be sent.
                                madapter.setData(klist);
                            } else {
                                klist.clear();
                                madapter.setData(klist);
                            }


                        } catch (JSONException e) {
                            // A reply that is not JSON, or that has no "code" field, empties the
                            // grid and shows the failure toast.
                            e.printStackTrace();
                            klist.clear();
                            madapter.setData(klist);
                            showShortToast("获取经销商失败，请稍后重试...");
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog is built once and then only re-shown; touching outside it
                        // does not cancel it.
                        if (null == progressDialog) {
                            progressDialog = new ProgressDialog(TakeOutActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        klist.clear();
                        // On a network or HTTP failure the grid is emptied, so a stale distributor
                        // list cannot be confirmed.
                        madapter.setData(klist);
                        showShortToast("获取经销商失败，请稍后重试...");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after success and after error alike, so the dialog is
                        // dismissed either way.
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Sends the stock id from the intent, the joined lots as "zhijias", the chosen distributor as
     * "toid", and the user id.
     */
    private void toLendout(String toid, String lot) {
        OkGo.post("http://www.stockdealer.example" + Config.PREFIX + "/kucun/lendout")
                .params("kuid", id)
                .params("zhijias", lot)
                .params("toid", toid)
                .params("apptype", "android")
                .params("uid", SharedPrefUtil.getUserID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("totakeout", "----------------" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            // On code "2000" it posts the string "1" to the default EventBus for
                            // any subscriber, toasts success, and closes this screen.
                            if ("2000".equals(resultCode)) {
                                EventBus.getDefault().post("1");
                                showShortToast("出借成功");
                                finish();
                            } else {
                                // Any other code keeps the screen open so the user can retry.
                                showShortToast("出借失败了，请稍后重试...");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable reply is treated the same as a failure code.
                            showShortToast("出借失败了，请稍后重试...");
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (null == progressDialog) {
                            progressDialog = new ProgressDialog(TakeOutActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP failure leaves the screen open so the user can retry.
                        showShortToast("出借失败了，请稍后重试...");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                    }
                });

    }
}
