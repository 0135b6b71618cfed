/*
 * Sends user feedback. The submit button reads the text field, refuses empty input, and posts the
 * trimmed text with the user id to the feedback endpoint. On code 2000 a success toast shows and
 * the screen closes; any other code shows the server's msg and keeps the text for another try.
 */
package com.lorrazo.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 意见反馈
 */
public class MyRebackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_reback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reback);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        et_reback = (EditText) findViewById(R.id.et_reback);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimmed, so input made only of whitespace is refused by the empty check, and the
                // text sent never starts or ends with spaces.
                String content = et_reback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showShortToast("请输入反馈内容");
                    // Returns from onClick early, so no request is sent.
                    return;
                }
                reback(content);
                break;
        }
    }

    private void reback(String content) {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/user/feedback")
                .params("uid", SharedPrefUtil.getUserID())
                .params("content", content)
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // code is read as a string, so a numeric 2000 in the JSON also
                            // matches.
                            if ("2000".equals(object.getString("code"))) {
                                showShortToast("提交成功");
                                finish();
                            } else {
                                showShortToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks code or msg is only printed; the
                            // screen stays open with the text intact.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failed requests go through the base callback and then noNetWork, leaving
                        // the text in place.
                        noNetWork();
                    }
                });
    }
}
