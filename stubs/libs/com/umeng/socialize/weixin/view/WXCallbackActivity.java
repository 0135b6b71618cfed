/*
 * Stand-in for Umeng share's WeChat callback screen: with no WeChat client here it has nothing to
 * hand on, so it closes as soon as it starts.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
