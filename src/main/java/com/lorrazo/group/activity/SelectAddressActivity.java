/*
 * Lets the user pick one province or city from a server-supplied list and hands the pick back to
 * the calling screen. onCreate reads the "resultCode" and "code" extras, then runs initView,
 * initEvents and initData in that order, because initData uses the views and attaches the adapter
 * to the shared list before getAddress fills it. getAddress posts the code, refills the list when
 * the response code is "2000" and refreshes the adapter. Tapping a row returns that row's msg and
 * id through setResult with the caller's resultCode.
 */
package com.lorrazo.group.activity;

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
import com.lorrazo.group.adapter.SelectAddressAdapter;
import com.lorrazo.group.adapter.ShuhouImageAdapter;
import com.lorrazo.group.bean.SelectAddress;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省或市：code 为 "province" 时列出各省，否则列出该省的市；选中项的 msg 和 id 以调用方给的 resultCode 返回
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_setting_back;
    private TextView tv_title;
    private RecyclerView rv_address;
    /**
     * Given to the adapter at construction and refilled in place rather than reassigned, so the
     * click handler's position indexes the same list object the adapter was handed.
     */
    private List<SelectAddress> list = new ArrayList<>();
    private SelectAddressAdapter adapter;
    /**
     * Built on the first request and reused afterwards, so a second load does not create a second
     * dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Defaults to 0 when the caller passes no "resultCode" extra, and is passed back unchanged
     * when a row is picked.
     */
    private int resultCode;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        resultCode = getIntent().getIntExtra("resultCode", 0);
        // Any value other than exactly "province", including null, gives the city title; the same
        // value is sent as the "code" request parameter.
        code = getIntent().getStringExtra("code");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
    }

    @Override
    protected void initEvents() {
        iv_setting_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_title.setText("province".equals(code) ? "选择省" : "选择市");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_address.setLayoutManager(linearLayoutManager);
        adapter = new SelectAddressAdapter(list, this);
        rv_address.setAdapter(adapter);
        // The listener type is declared in ShuhouImageAdapter; SelectAddressAdapter's setter
        // accepts that type.
        adapter.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An Intent with no target, used only to carry the result back to the caller.
                Intent intent = new Intent();
                intent.putExtra("msg", list.get(position).getMsg());
                intent.putExtra("id", list.get(position).getId());
                setResult(resultCode, intent);
                finish();
            }
        });
        // Runs after setAdapter, so the notifyDataSetChanged call in onSuccess has an attached
        // adapter to refresh.
        getAddress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getAddress() {
        OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/city/getAddress")
                .params("code", code)
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only "2000" changes the list. Any other code leaves the previous
                            // rows and shows nothing, and a JSONException is only printed.
                            if ("2000".equals(object.getString("code"))) {
                                // Clearing before addAll makes a repeated request replace the rows
                                // instead of appending duplicates.
                                list.clear();
                                list.addAll(JSON.parseArray(object.getString("data"), SelectAddress.class));
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Guards the lazy creation so later requests reuse the same dialog.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SelectAddressActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only delegates to super, so on failure the list keeps whatever it held.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // OkGo calls onAfter after both success and error, so the dialog shown in
                        // onBefore is dismissed either way.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
