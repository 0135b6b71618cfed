/*
 * Hosts four tab fragments and keeps the chat client logged in. Each tab's fragment is created on
 * its first selection and added to one container; after that it is only hidden or shown, and
 * mCurrent tracks the visible one. A connection listener, registered on create and removed on
 * destroy, sends the user to LoginActivity when the same account signs in on another device.
 * Returning to this activity refreshes the stock tab if it is showing.
 */
package com.lorrazo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.frame.GroupFragment;
import com.lorrazo.homepage.frame.HomePageFragment;
import com.lorrazo.my.frame.MyFragment;
import com.lorrazo.stock.frame.StockFragment;

/**
 * 主页：首页、群组、库存、我的四个页签，切换时隐藏与显示各自的 Fragment
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView[] mTabs;
    /**
     * Slots follow tab order: 0 home, 1 group, 2 stock, 3 my. A slot stays null until its tab is
     * first shown.
     */
    private final Fragment[] mFragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, which makes the first showTab skip the hide step.
     */
    private int mCurrent = -1;

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // Other disconnect reasons are ignored.
            if (error != EMError.USER_LOGIN_ANOTHER_DEVICE) {
                return;
            }
            // runOnUiThread moves the logout, the start of LoginActivity and finish onto the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EMClient.getInstance().logout(false);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("conflict", true);
                    startActivity(intent);
                    finish();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mTabs = new TextView[]{
                (TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_group),
                (TextView) findViewById(R.id.tab_stock),
                (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initEvents() {
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void initData() {
        // The login result is not acted on; the first tab is shown whatever the outcome.
        EMClient.getInstance().login(SharedPrefUtil.getUserID(), SharedPrefUtil.getUserPswd(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        showTab(0);
    }

    private Fragment newFragment(int index) {
        // Every index other than 0, 1 and 2 yields MyFragment.
        switch (index) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new GroupFragment();
            case 2:
                return new StockFragment();
            default:
                return new MyFragment();
        }
    }

    private void showTab(int index) {
        // Tapping the current tab again does nothing.
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is added once; later visits reuse it, keeping its state and views.
        if (mFragments[index] == null) {
            mFragments[index] = newFragment(index);
            ft.add(R.id.main_container, mFragments[index]);
        }
        if (mCurrent >= 0) {
            ft.hide(mFragments[mCurrent]);
            mTabs[mCurrent].setSelected(false);
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved.
        ft.show(mFragments[index]).commitAllowingStateLoss();
        mTabs[index].setSelected(true);
        mCurrent = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Matches the clicked view by identity against the four tab views.
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cast holds because slot 2 only ever holds a StockFragment, and it is non-null once
        // mCurrent has been 2.
        if (mCurrent == 2) {
            ((StockFragment) mFragments[2]).refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the chat client stops calling back into this activity after it is
        // destroyed.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }
}
