/*
 * Lets the user pick the doctor or sale edition with a radio group and stores the choice through
 * SharedPrefUtil. The saved edition preselects a button when the screen opens. A later change
 * saves the choice, shows a toast and closes the screen.
 */
package com.lorrazo.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;

/**
 * 选择客户端版本：doctor（默认）或 sale
 */
public class ClientActivity extends BaseActivity {

    private RadioGroup mRgClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        initView();
        // initData runs before initEvents so that preselecting the saved button does not fire the
        // listener, which would save and close the screen at once.
        initData();
        initEvents();
    }

    @Override
    protected void initView() {
        mRgClient = (RadioGroup) findViewById(R.id.rg_client);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRgClient.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_sale counts as doctor.
                SharedPrefUtil.setAppClientEdition(checkedId == R.id.rb_sale ? "sale" : "doctor");
                showShortToast("已切换");
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mRgClient.check("sale".equals(SharedPrefUtil.getAppClientEdition()) ? R.id.rb_sale : R.id.rb_doctor);
    }
}
