/*
 * Hosts a StockFragment set up for the current user. initData passes the stored user id in the
 * fragment's arguments under uid and adds the fragment into the fl_deal container. initView and
 * initEvents have nothing to do here.
 */
package com.lorrazo.my.activity;

import android.os.Bundle;

import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.stock.frame.StockFragment;

/**
 * 我的经销商：以当前用户的 uid 显示库存页，页内有标题与返回键
 */
public class MyDealActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deal);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        StockFragment fragment = new StockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", SharedPrefUtil.getUserID());
        // Arguments are set before the transaction, so the fragment can read uid once it is
        // attached.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_deal, fragment).commit();
    }
}
