/*
 * Login screen that checks that phone and password are filled in, posts the password's MD5 hash to
 * the login endpoint and handles the result code. On success it caches the returned profile
 * through SharedPrefUtil, binds the JPush alias to the phone, opens MainActivity and finishes. If
 * the starting intent carries any extras, the screen shows an "account logged in on another
 * device" toast and calls setAlias with an empty value. The reset-password and register screens
 * are started for a result. When either returns, the phone field is refilled from the stored
 * phone.
 */
package com.lorrazo.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.httpapi.base.HBaseActivity;
import com.httpapi.tool.KeyRelLayout;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.tools.Md5Tool;
import com.lorrazo.common.tools.MyLastInputEditText;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */

public class LoginActivity extends HBaseActivity implements View.OnClickListener {

    private MyLastInputEditText mEtPhone;
    private EditText mEtPswd;
    private Button mBtnLogin;
    private TextView mTvForgetpswd, mTvRegist;
    private ProgressDialog progressDialog;
    private KeyRelLayout traceroute_rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.setStatusBarColor(Color.TRANSPARENT);
            mWindow.setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_login);

        // Only whether a bundle exists is checked, not its contents, so any intent with extras
        // triggers the toast and the alias call.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showShortToast("你的账号已在另一台设备登陆");
            JPushInterface.setAlias(LoginActivity.this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                }
            });
        }

        initView();

        initEvent();

    }

    private void initEvent() {
        // The register text gets the title_blue background while the soft keyboard is active and
        // the trans colour when it closes, as reported by KeyRelLayout.
        traceroute_rootview.setKeyboardListener(new KeyRelLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean active, int h) {

                if (active) {
                    mTvRegist.setBackgroundResource(R.color.title_blue);
                } else {
                    mTvRegist.setBackgroundResource(R.color.trans);
                }

            }
        });
    }

    private void initView() {
        traceroute_rootview = (KeyRelLayout) findViewById(R.id.traceroute_rootview);
        mEtPhone = (MyLastInputEditText) findViewById(R.id.mEtPhone);
        mEtPswd = (EditText) findViewById(R.id.mEtPswd);
        mBtnLogin = (Button) findViewById(R.id.mBtnLogin);
        mTvForgetpswd = (TextView) findViewById(R.id.mTvForgetpswd);
        mTvRegist = (TextView) findViewById(R.id.mTvRegist);

        mBtnLogin.setOnClickListener(this);
        mTvForgetpswd.setOnClickListener(this);
        mTvRegist.setOnClickListener(this);

        // The field is prefilled with the last stored phone, which a successful login or password
        // reset writes.
        mEtPhone.setText(SharedPrefUtil.getUserPhone());

        findViewById(R.id.settting).setOnClickListener(this);
        // Taps on the root layout pass the root view to the base class's hiddentInput.
        findViewById(R.id.traceroute_rootview).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.traceroute_rootview:
                hiddentInput(view);
                break;
            case R.id.mTvRegist:
                regist();
                break;
            case R.id.mBtnLogin:
                submit();
                break;
            case R.id.mTvForgetpswd:
                changepswd();
                break;
            case R.id.settting:
                Intent i=new Intent(this,ClientActivity.class);
                startActivity(i);
                break;
        }
    }

    private void submit() {
        // Phone is checked before password, so only the first empty field is reported. Both values
        // are trimmed, so a password made only of spaces counts as empty.
        String mEtPhoneString = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mEtPhoneString)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String mEtPswdString = mEtPswd.getText().toString().trim();
        if (TextUtils.isEmpty(mEtPswdString)) {
            Toast.makeText(this, "请输入您的密码", Toast.LENGTH_SHORT).show();
            return;
        }
        login(mEtPhoneString, mEtPswdString);

    }

    private void login(String tel, String pswd) {

        // The same hash is sent to the server and later stored with setUserPswd. The plain
        // password is never stored.
        String Md5Pswd = Md5Tool.getMd5Pswd(pswd);

        // The request is a form POST with tel, the hashed pwd and apptype=android to Config.PREFIX
        // plus /Login/login.
        PostRequest postRequest = OkGo.post("https://www.dealer-api.example" + Config.PREFIX + "/Login/login").
                params("tel", tel).
                params("pwd", Md5Pswd).
                params("apptype", "android");
        // OkGo calls onBefore first, then onSuccess or onError, and then onAfter in both cases.
        // That order is what pairs the dialog's show and dismiss.
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("ard", "登录反馈：" + s);

                try {
                    JSONObject jobj = new JSONObject(s);

                    // getInt throws JSONException if "code" is missing or not numeric, and that
                    // lands in the catch below.
                    int code = jobj.getInt("code");
                    // Only three codes are handled: 1006 gives the wrong-credentials toast, 4002
                    // the missing-parameter toast, and 2000 is success. Any other code leaves the
                    // screen unchanged with no toast.
                    if (1006 == code) {
                        Toast.makeText(LoginActivity.this, "账号密码错误", Toast.LENGTH_LONG).show();
                    } else if (4002 == code) {
                        Toast.makeText(LoginActivity.this, "参数缺少", Toast.LENGTH_LONG).show();
                    } else if (2000 == code) {
                        // Every getString, getInt and getJSONObject here throws if its key is
                        // absent. A partial data object therefore stops saving part-way, skips
                        // navigation and shows the error toast, while the values already saved
                        // remain.
                        JSONObject data = jobj.getJSONObject("data");
                        SharedPrefUtil.setUserID(data.getString("id"));
                        SharedPrefUtil.setUserName(data.getString("name"));
                        SharedPrefUtil.setUserHead(data.getString("head"));
                        SharedPrefUtil.setUserPhone(data.getString("phone"));
                        SharedPrefUtil.setUserPswd(Md5Pswd);
                        SharedPrefUtil.setUserSignature(data.getString("signature"));
                        SharedPrefUtil.setUserISCG(data.getInt("iscg"));
                        SharedPrefUtil.setUserISCQ(data.getInt("iscq"));
                        // The server key is spelled is_manger, and it must match exactly.
                        SharedPrefUtil.setUserIsManager(data.getInt("is_manger"));

                        // province and city are nested objects, and each must have both name and
                        // code.
                        JSONObject province = data.getJSONObject("province");
                        SharedPrefUtil.setTelePhone(data.getString("telephone"));
                        SharedPrefUtil.setProvinceName(province.getString("name"));
                        SharedPrefUtil.setProvinceCode(province.getString("code"));

                        JSONObject city = data.getJSONObject("city");
                        SharedPrefUtil.setCityName(city.getString("name"));
                        SharedPrefUtil.setCityCode(city.getString("code"));

                        //登录成功，进入主页
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // The alias is bound to the phone returned by the server, not the typed
                        // text, and the callback result is ignored.
                        JPushInterface.setAlias(LoginActivity.this, data.getString("phone"), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                        // Finishing after starting MainActivity removes the login screen from the
                        // back stack.
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON also ends here, and the toast shows the
                    // parser's message.
                    Toast.makeText(LoginActivity.this, "登录错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);

                // The dialog is created once, reused for later attempts, and cannot be closed by
                // tapping outside it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("正在加载...");
                }
                progressDialog.show();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // This covers transport failures and errors raised by OkGo, before any body is
                // parsed.
                Log.e("ard", "登录错误：" + e.getMessage());
                Toast.makeText(LoginActivity.this, "登录错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);

                // Because onAfter runs after both success and error, the dialog never stays on
                // screen after a finished request.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void changepswd() {
        Intent intent = new Intent(this, PswdresetActivity.class);
        // Both child screens use request code 1000. onActivityResult ignores the request and
        // result codes, so returning from either one just refreshes the phone.
        startActivityForResult(intent, 1000);
    }

    private void regist() {
        Intent intent = new Intent(this, RegistActivity.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful reset, PswdresetActivity saves the phone, so this shows the number
        // that was just reset.
        mEtPhone.setText(SharedPrefUtil.getUserPhone());
    }


}
