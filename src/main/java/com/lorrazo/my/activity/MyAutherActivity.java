/*
 * Shows the user's authorisation details. One POST with uid is sent, and a 2000 reply fills four
 * labelled text views from its data object. Other codes toast the server message, and transport
 * failures go to noNetWork.
 */
package com.lorrazo.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的授权
 */
public class MyAutherActivity extends BaseActivity {

    /**
     * Filled only by initData's success callback.
     */
    private TextView tv_auther_dealer, tv_auther_area, tv_auther_product, tv_auther_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_auther);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        tv_auther_dealer = (TextView) findViewById(R.id.tv_auther_dealer);
        tv_auther_area = (TextView) findViewById(R.id.tv_auther_area);
        tv_auther_product = (TextView) findViewById(R.id.tv_auther_product);
        tv_auther_time = (TextView) findViewById(R.id.tv_auther_time);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/user/auther")
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Compared as text, so any code other than "2000" stops here and shows
                            // the server's msg.
                            if (!"2000".equals(object.getString("code"))) {
                                showShortToast(object.getString("msg"));
                                return;
                            }
                            // A missing data object or key throws JSONException, which is only
                            // printed; text views set before the failing key keep their new text.
                            JSONObject data = object.getJSONObject("data");
                            tv_auther_dealer.setText("授权单位：" + data.getString("dealer"));
                            tv_auther_area.setText("授权区域：" + data.getString("area"));
                            tv_auther_product.setText("授权产品：" + data.getString("product"));
                            // starttime and endtime are joined with the separator " 至 " on one
                            // line.
                            tv_auther_time.setText("授权期限：" + data.getString("starttime") + " 至 " + data.getString("endtime"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        noNetWork();
                    }
                });
    }
}
