/*
 * Lets the signed-in user change the password: three fields are read and checked in order. The old
 * and new passwords are sent as MD5 digests, together with the stored user id, to the
 * change-password endpoint. On code 2000 the new digest replaces the stored one and the screen
 * closes; any other code shows the server's msg. onCreate runs initView before initEvents and
 * submit, because both use the EditText fields that initView fills.
 */
package com.lorrazo.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.Md5Tool;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：原密码，新密码输入两次
 */
public class MyChangepassActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_oldpass, et_newpass, et_newpass2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, because findViewById only searches the layout
        // inflated here.
        setContentView(R.layout.activity_my_changepass);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        et_oldpass = (EditText) findViewById(R.id.et_oldpass);
        et_newpass = (EditText) findViewById(R.id.et_newpass);
        et_newpass2 = (EditText) findViewById(R.id.et_newpass2);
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
                submit();
                break;
        }
    }

    private void submit() {
        // Inputs are trimmed, so a field holding only spaces counts as empty and leading or
        // trailing spaces never become part of a password.
        String oldpass = et_oldpass.getText().toString().trim();
        String newpass = et_newpass.getText().toString().trim();
        String newpass2 = et_newpass2.getText().toString().trim();
        if (TextUtils.isEmpty(oldpass)) {
            showShortToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newpass)) {
            showShortToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(newpass2)) {
            showShortToast("请确认新密码");
            return;
        }
        // Runs only after all three fields are non-empty; the comparison is exact and
        // case-sensitive, so "abc" and "Abc" are rejected.
        if (!newpass.equals(newpass2)) {
            showShortToast("密码不统一");
            return;
        }
        // Final so the anonymous callback can read it; it is the same digest sent as pwd, and it
        // is what gets stored on success.
        final String md5Pswd = Md5Tool.getMd5Pswd(newpass);
        OkGo.post("https://api.backend.example" + Config.PREFIX + "/user/changepwd")
                .params("uid", SharedPrefUtil.getUserID())
                .params("oldpwd", Md5Tool.getMd5Pswd(oldpass))
                .params("pwd", md5Pswd)
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if ("2000".equals(object.getString("code"))) {
                                // The stored password digest is replaced only after the server
                                // confirms the change with code 2000.
                                SharedPrefUtil.setUserPswd(md5Pswd);
                                showShortToast("密码修改成功");
                                finish();
                            } else {
                                showShortToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks code or msg ends here and is only
                            // printed, so no toast shows and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network and HTTP failures go through the base callback and then
                        // noNetWork; the screen stays open so the user can submit again.
                        noNetWork();
                    }
                });
    }
}
