/*
 * Shows one article page in a WebView, loading the url extra supplied by PanelCommActivity; the
 * back control closes the screen.
 */
package com.lorrazo.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;

/**
 * 资讯详情：在页面内打开文章的 url
 */
public class PanelDetailActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_detail);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The url extra is the only extra read.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
