package com.galrora.dealer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * The same Umeng WeChat callback entry for the com.galrora.dealer package.
 */
public class WXEntryActivity extends WXCallbackActivity {

}
