/*
 * Registers a phone account in two server calls: one sends an SMS code, the other submits phone,
 * code and password. Both go through post, which sends key/value pairs and shows a shared progress
 * dialog while the request runs. post calls the given Done only when the reply code is 2000;
 * otherwise it toasts the server message. A successful registration saves the phone, sets result
 * 1000 and closes the screen.
 */
package com.lorrazo.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.tools.CountDownButtonHelper;
import com.lorrazo.common.tools.Md5Tool;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号、短信验证码、密码
 */
public class RegistActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtTel, mEtThecode, mEtPswd;
    private TextView mTvGetcode;
    private Button mBtn;
    private CountDownButtonHelper helper;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        mEtTel = (EditText) findViewById(R.id.mEtTel);
        mEtThecode = (EditText) findViewById(R.id.mEtThecode);
        mEtPswd = (EditText) findViewById(R.id.mEtPswd);
        mTvGetcode = (TextView) findViewById(R.id.mTvGetcode);
        mBtn = (Button) findViewById(R.id.mBtn);
        helper = new CountDownButtonHelper(mTvGetcode);

        mTvGetcode.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        findViewById(R.id.mCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCancel:
                finish();
                break;
            case R.id.mTvGetcode:
                requestCode();
                break;
            case R.id.mBtn:
                submit();
                break;
        }
    }

    private void requestCode() {
        String tel = mEtTel.getText().toString().trim();
        // Only emptiness is checked; the trimmed text is sent as is.
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        post("/Register/sendMobileCodeFormat", new String[]{"tel", tel, "t", "regist"}, new Done() {
            @Override
            public void done(JSONObject jo) {
                // The countdown starts only on a 2000 reply, so a rejected or failed request never
                // starts it.
                helper.start();
            }
        });
    }

    private void submit() {
        // Declared final because the Done callback reads it later to save the phone.
        final String tel = mEtTel.getText().toString().trim();
        String code = mEtThecode.getText().toString().trim();
        String pswd = mEtPswd.getText().toString().trim();
        // Fields are checked in the order phone, code, password; the first empty one stops the
        // submission with its own toast.
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is sent through Md5Tool.getMd5Pswd rather than as typed.
        post("/Register/regist", new String[]{"tel", tel, "code", code, "pwd", Md5Tool.getMd5Pswd(pswd), "apptype", "android"}, new Done() {
            @Override
            public void done(JSONObject jo) {
                SharedPrefUtil.setUserPhone(tel);
                Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // Result code 1000 tells the caller that registration succeeded.
                setResult(1000);
                finish();
            }
        });
    }

    /**
     * Success callback for post; it receives the parsed reply object.
     */
    private interface Done {
        void done(JSONObject jo);
    }

    /**
     * params is a flat array of alternating keys and values; for example {"tel", tel, "t",
     * "regist"} sends tel and t. An odd-length array throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private void post(String path, String[] params, final Done done) {
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.dealer-api.example" + Config.PREFIX + path);
        for (int i = 0; i < params.length; i += 2) {
            request.params(params[i], params[i + 1]);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // Only code 2000 counts as success. A missing code key throws JSONException,
                    // which is only printed, so the user sees no message.
                    if (2000 == jo.getInt("code")) {
                        done.done(jo);
                    } else {
                        Toast.makeText(RegistActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Transport errors show the exception message in a long toast.
                Toast.makeText(RegistActivity.this, "注册错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // One dialog is created on the first request and reused by every later request
                // from this screen.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(RegistActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
                progressDialog.show();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // onAfter follows both success and error, closing the dialog that onBefore opened.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
