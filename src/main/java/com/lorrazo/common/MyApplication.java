/*
 * At process start this sets up the shared preferences helper, the OkGo HTTP client and the
 * Hyphenate EMClient with default EMOptions. Application.onCreate runs before any activity, so
 * code elsewhere can rely on these being initialised.
 */
package com.lorrazo.common;

import android.app.Application;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefUtil.init(this);
        OkGo.init(this);
        EMClient.getInstance().init(this, new EMOptions());
    }
}
