/*
 * Shows a vertical list of CityBean entries fetched from one of three server endpoints and hands
 * the tapped entry back to the caller as an activity result. The "state" extra picks the endpoint
 * in initData: "1" loads /city/getArea with no code, "2" and "3" load /city/getcountry with the
 * "code" extra, and any other value loads /city/getHospital with that code. Each request parses
 * the JSON envelope, appends its "data" array to list and refreshes the shared CityAdapter, while
 * one lazily created ProgressDialog is shown before and dismissed after the call. initView must
 * run before initData, because initData binds the adapter to rv_citylist.
 */
package com.lorrazo.stock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.my.adapter.CityAdapter;
import com.lorrazo.my.bean.CityBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区，选中项通过 setResult 返回
 */
public class SelectAreaActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_setting_back;
    private TextView tv_city_selected;
    private RecyclerView rv_citylist;
    /**
     * Backing list owned by this activity and handed to CityAdapter by reference, so the network
     * callbacks change the rows by mutating it and then calling notifyDataSetChanged.
     */
    private List<CityBean> list = new ArrayList<>();
    /**
     * Created on the first request and then reused, so repeated loads show the same dialog rather
     * than stacking new ones.
     */
    private ProgressDialog progressDialog;
    private CityAdapter adapter;
    /**
     * Selects which endpoint initData calls; the default "1" is always replaced in onCreate by the
     * launching intent's "state" extra.
     */
    private String state = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with a non-null "state", since initData calls
        // equals on it.
        state = getIntent().getExtras().getString("state");
        setContentView(R.layout.activity_stock_citylist);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        iv_setting_back.setOnClickListener(this);
        tv_city_selected = (TextView) findViewById(R.id.tv_city_selected);
        rv_citylist = (RecyclerView) findViewById(R.id.rv_citylist);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_citylist.setLayoutManager(linearLayoutManager);
        // The adapter is built over the still-empty list; rows appear only after a request
        // callback fills list and notifies it.
        adapter = new CityAdapter(list,this);
        rv_citylist.setAdapter(adapter);
        // Tapping a row ends the picker at once, so only one entry can be returned per launch.
        adapter.setOnItemClickListener(new CityAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SelectAreaActivity.this,TakeOutActivity.class);
                Bundle bundle = new Bundle();
                // The chosen CityBean travels under the key "name"; the caller must read that key
                // from the result intent's extras.
                bundle.putSerializable("name",(Serializable) list.get(position));
                intent.putExtras(bundle);
                // setResult hands this intent to whichever activity started this one for a result;
                // the class named in the intent is not launched.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // Exactly one request is issued per launch, so list holds only that request's response
        // even though the callbacks append without clearing.
        if(state.equals("1")){
            getDaqu();
        }else if(state.equals("2")){
            // "2" and "3" take the same branch and call the same endpoint with the "code" extra.
            getCitylist(getIntent().getExtras().getString("code"));
        }else if(state.equals("3")){
            getCitylist(getIntent().getExtras().getString("code"));
        }else
        {
            // Every state other than "1", "2" and "3", including unexpected values, falls through
            // to the hospital request.
            getHospital(getIntent().getExtras().getString("code"));
        }

    }

    /**
     * Posts the code to /city/getHospital and appends the returned entries to list; a missing key
     * or malformed JSON is caught and only logged, so the list stays as it was.
     */
    private void getHospital(String code) {
        OkGo.post("http://api.stock.example" + Config.PREFIX + "/city/getHospital")
                .params("apptype","android")
                .params("code",code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            String msg = object.getString("msg");
                            String datastr = object.getString("data");
                            // Codes "2000" and "2004" are handled identically by parsing "data";
                            // any other code leaves the list and the screen untouched.
                            if ("2000".equals(resultCode)) {
                                List<CityBean> clist =new ArrayList<>();
                                // fastjson builds the CityBean list from the "data" string,
                                // replacing the empty list made on the line above.
                                clist = JSON.parseArray(datastr, CityBean.class);
                                // Appending rather than replacing keeps any earlier rows; with one
                                // request per launch this is the whole result.
                                list.addAll(clist);
                                adapter.notifyDataSetChanged();
                            }else if ("2004".equals(resultCode)) {
                                List<CityBean> clist =new ArrayList<>();
                                clist = JSON.parseArray(datastr, CityBean.class);
                                list.addAll(clist);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // Reached when "code", "msg" or "data" is absent or the body is not a
                            // JSON object; the dialog still closes in onAfter.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Shared with the other two requests: whichever runs first creates the
                        // dialog and the rest reuse it.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SelectAreaActivity.this);
                            // Touches outside the dialog do not close it, so the list cannot be
                            // tapped while a load is in progress.
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after both success and error, so the dialog is dismissed
                        // whatever the outcome.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the top-level list from /city/getArea with no code parameter; otherwise it follows the
     * same parse, append and dialog steps as getHospital.
     */
    private void getDaqu() {
        OkGo.post("http://api.stock.example" + Config.PREFIX + "/city/getArea")
                .params("apptype","android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            String msg = object.getString("msg");
                            String datastr = object.getString("data");
                            if ("2000".equals(resultCode)) {
                                List<CityBean> clist =new ArrayList<>();
                                clist = JSON.parseArray(datastr, CityBean.class);
                                list.addAll(clist);
                                adapter.notifyDataSetChanged();
                            }else if ("2004".equals(resultCode)) {
                                List<CityBean> clist =new ArrayList<>();
                                clist = JSON.parseArray(datastr, CityBean.class);
                                list.addAll(clist);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SelectAreaActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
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

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id is ignored.
        switch (v.getId()){
            case R.id.iv_setting_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the code to /city/getcountry and appends the returned entries to list, with the same
     * response and dialog handling as getHospital; it serves both state "2" and state "3".
     */
    private void getCitylist(String code) {
        OkGo.post("http://api.stock.example" + Config.PREFIX + "/city/getcountry")
                .params("code",code)
                .params("apptype","android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            String msg = object.getString("msg");
                            String datastr = object.getString("data");
                            // As in the other requests, "2000" and "2004" both take the entries
                            // from "data", and any other code changes nothing.
                            if ("2000".equals(resultCode)) {
                                List<CityBean> clist =new ArrayList<>();
                                clist = JSON.parseArray(datastr, CityBean.class);
                                list.addAll(clist);
                                adapter.notifyDataSetChanged();
                            }else if ("2004".equals(resultCode)) {
                                List<CityBean> clist =new ArrayList<>();
                                clist = JSON.parseArray(datastr, CityBean.class);
                                list.addAll(clist);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SelectAreaActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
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
