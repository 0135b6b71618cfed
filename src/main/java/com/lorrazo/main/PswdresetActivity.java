/*
 * Two-step password reset that reuses the same two input fields for both steps. In step 1 the user
 * enters a phone number (at most 11 characters) and requests a code. A successful request keeps
 * the phone and the server-returned code in mTel and mCode and starts the countdown helper.
 * Submitting compares the typed code with mCode on the device and switches to step 2. Step 2
 * relabels the fields as new password and confirmation (at most 20 characters) and checks that
 * they match. It then posts mTel, mCode and the MD5 password to backpassword, and on success saves
 * the phone, sets result 1000 and finishes.
 */
package com.lorrazo.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PswdresetActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtTel, mEtThecode;
    private TextView mTvGetcode, mCancel;
    private Button mBtn;

    /**
     * Only a successful code request fills this, and submit1 compares the typed code against it.
     */
    private String mCode = "";//验证码
    /**
     * This is set together with mCode, so the reset request uses the phone the code was sent to,
     * not later field text.
     */
    private String mTel = "";//手机号
    /**
     * Value 1 means code verification and 2 means new-password entry. Only backpswd1 sets 2, and
     * nothing sets it back to 1.
     */
    private int step = 1;

    private CountDownButtonHelper helper = null;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pswdreset);
        initView();

    }

    private void initView() {
        mEtTel = (EditText) findViewById(R.id.mEtTel);
        mEtThecode = (EditText) findViewById(R.id.mEtThecode);
        mTvGetcode = (TextView) findViewById(R.id.mTvGetcode);
        mCancel = (TextView) findViewById(R.id.mCancel);
        mBtn = (Button) findViewById(R.id.mBtn);

        // Its start() is called only after a successful code request, never on the tap itself.
        helper = new CountDownButtonHelper(mTvGetcode);

        // The 11-character limit applies to the phone in step 1. backpswd1 replaces this filter
        // with a 20-character one for the password.
        mEtTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        mBtn.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        mCancel.setOnClickListener(this);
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
                // The same button submits both steps, and step decides which validator runs.
                if (1 == step) {
                    submit1();
                } else {
                    submit2();
                }
                break;
        }
    }

    private void submit1() {
        String mEtThecodeString = mEtThecode.getText().toString().trim();
        if (TextUtils.isEmpty(mEtThecodeString)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // An exact string match is required. For example, typing "1234" when the server returned
        // "1234" passes, while a mismatch shows the wrong-code toast and stays in step 1.
        if (!mEtThecodeString.equals(mCode)) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }

        //切换到输入新密码
        backpswd1();
    }

    private void submit2() {
        // In step 2, mEtTel holds the new password and mEtThecode holds its confirmation. The
        // variable names follow the step-1 roles.
        String mEtTelString = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(mEtTelString)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        String mEtThecodeString = mEtThecode.getText().toString().trim();
        if (TextUtils.isEmpty(mEtThecodeString)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison happens after trimming, so "abc " and "abc" both become "abc" and match.
        // That trimmed value is what gets hashed.
        if (!mEtTelString.equals(mEtThecodeString)) {
            Toast.makeText(this, "密码不统一", Toast.LENGTH_SHORT).show();
            return;
        }

        backpswd2(mEtTelString);
    }

    private void requestCode() {
        // This is final because the callback reads it. It is copied into mTel only when the
        // request succeeds.
        final String mEtTelString = mEtTel.getText().toString().trim();
        if (TextUtils.isEmpty(mEtTelString)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request posts the phone with t=getpwd to the sendMobileCodeFormat endpoint.
        PostRequest postRequest = OkGo.post("https://www.dealer-api.example" + Config.PREFIX + "/Register/sendMobileCodeFormat").
                params("tel", mEtTelString).
                params("t", "getpwd");
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("ard", "申请验证码反馈：" + s);
                Log.e("ard", "申请验证码反馈：" + call.toString());
                Log.e("ard", "申请验证码反馈：" + response.message());

                try {
                    JSONObject jo = new JSONObject(s);
                    int code = jo.getInt("code");
                    // Code 2000 is success. Any other code shows the server's msg text, and mCode
                    // and mTel keep their earlier values.
                    if (2000 == code) {
                        JSONObject data = jo.getJSONObject("data");
                        mTel = mEtTelString;
                        mCode = data.getString("code");

                        // The countdown starts only after a successful response, not when the
                        // button is tapped.
                        helper.start();

                    } else {
                        Toast.makeText(PswdresetActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PswdresetActivity.this, "申请验证码错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // This override only logs the size uploaded so far.
            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                Log.e("ard", "申请验证码进度：" + currentSize);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("ard", "申请验证码错误：" + e.getMessage());
                Toast.makeText(PswdresetActivity.this, "申请验证码错误：" + e.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // One lazily created dialog is shared by the code request and the reset request,
                // since both callbacks check the same field.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PswdresetActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
                progressDialog.show();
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

    private void backpswd1() {

        step = 2;
        // Both fields are cleared so the phone and code do not carry over into the password
        // inputs.
        mEtThecode.setText("");
        mEtTel.setText("");
        mEtTel.setFocusable(true);
        mEtTel.setFocusableInTouchMode(true);
        mEtTel.requestFocus();
        // setFilters replaces the whole filter array, so the 11-character phone limit is dropped
        // and the 20-character limit takes its place.
        mEtTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // The get-code link is hidden so a new code cannot be requested during step 2.
        mTvGetcode.setVisibility(View.GONE);
        mEtTel.setHint("请输入您的新密码");
        mEtThecode.setHint("请再次输入您的新密码");
        mBtn.setText("提交");
    }

    //找回密码
    private void backpswd2(String pswd) {

        // The password is hashed with the same Md5Tool as LoginActivity, so the server receives
        // the same form at login.
        String PMd5 = Md5Tool.getMd5Pswd(pswd);

        // The request sends mTel and mCode saved in step 1 and the hashed new password.
        PostRequest postRequest = OkGo.post("https://www.dealer-api.example" + Config.PREFIX + "/Register/backpassword").
                params("tel", mTel).
                params("code", mCode).
                params("pwd", PMd5);
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("ard", "找回密码反馈：" + s);
                Log.e("ard", "找回密码反馈：" + call.toString());
                Log.e("ard", "找回密码反馈：" + response.message());

                try {
                    JSONObject jo = new JSONObject(s);
                    int code = jo.getInt("code");
                    if (2000 == code) {
                        // The phone is stored so that LoginActivity's onActivityResult refills its
                        // phone field with this number.
                        SharedPrefUtil.setUserPhone(mTel);

                        Toast.makeText(PswdresetActivity.this, "密码找回成功", Toast.LENGTH_SHORT).show();
                        // Result code 1000 is set here, but LoginActivity refreshes the phone on
                        // any return regardless of the code.
                        setResult(1000);
                        finish();
                    } else {
                        // On a non-2000 code the screen stays in step 2 with the same mTel and
                        // mCode, so the user can submit again.
                        Toast.makeText(PswdresetActivity.this, jo.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PswdresetActivity.this, "找回密码错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                Log.e("ard", "找回密码进度：" + currentSize);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e("ard", "找回密码错误：" + e.getMessage());
                Toast.makeText(PswdresetActivity.this, "找回密码错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(PswdresetActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
                progressDialog.show();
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
