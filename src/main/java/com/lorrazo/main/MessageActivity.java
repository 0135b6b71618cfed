/*
 * Shows a push notification's alert text, read from the JPush EXTRA_ALERT extra, in a CustomDialog
 * over the activity_push layout. Both dialog buttons just finish the activity. The starting intent
 * must carry extras, because getExtras() is used without a null check.
 */
package com.lorrazo.main;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lorrazo.R;
import com.lorrazo.common.tools.CustomDialog;
import com.lorrazo.common.tools.interfaces.OnCustomClickLister;

/**
 * 推送消息提醒弹窗
 */

public class MessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        new CustomDialog(this, "提示",
                getIntent().getExtras().getString(JPushInterface.EXTRA_ALERT)
                , "取消", "我知道了"
                , new OnCustomClickLister() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                finish();
            }
        });

    }
}
