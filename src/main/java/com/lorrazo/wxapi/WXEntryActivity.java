/*
 * Inherits all behaviour from Umeng's WeChat callback activity, adding nothing.
 */
package com.lorrazo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
