/*
 * Settings screen whose only action is logging out. The chat client is logged out, the stored user
 * is cleared, and the login screen is started as the root of a new task.
 */
package com.lorrazo.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.main.LoginActivity;

/**
 * 设置：退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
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
            case R.id.btn_logout:
                // The chat session is ended before the stored user data is cleared.
                EMClient.getInstance().logout(true);
                SharedPrefUtil.clearUser();
                // 登录页把任何 extras 当作异地登录，这里只带 flags
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the task, so pressing back on
                // the login screen cannot return to pages of the user who logged out.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
