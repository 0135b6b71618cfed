/*
 * Shows a group member's name and role label, using only intent extras and no network call. The
 * role comes from getRole, which maps the status extra, plus a director or manager flag, to one of
 * five labels.
 */
package com.lorrazo.easemod.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;

/**
 * 成员资料：姓名和角色
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        initView();
        initEvents();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.mTvName)).setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.mTvRole)).setText(getRole());
    }

    /**
     * status：1 医生列表，0 销售列表，2 经销商列表
     */
    private String getRole() {
        // Extras must be put with the types read here: status and is_manager as strings,
        // is_director as an int. A value of another type falls back to the default: null for
        // strings, 0 for the int.
        String status = getIntent().getStringExtra("status");
        if ("1".equals(status)) {
            return 1 == getIntent().getIntExtra("is_director", 0) ? "主任" : "医生";
        } else if ("0".equals(status)) {
            return "1".equals(getIntent().getStringExtra("is_manager")) ? "总监" : "销售";
        }
        // Any other status, including a missing one, is labelled as a dealer.
        return "经销商";
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
        }
    }
}
