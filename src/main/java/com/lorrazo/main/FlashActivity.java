/*
 * Splash screen that waits two seconds and then opens MainActivity if the Hyphenate chat client
 * reports an earlier login, or LoginActivity if it does not. onCreate calls initData, which builds
 * the handler and the routing runnable once. onResume schedules the runnable and onPause cancels
 * it. Leaving the screen before the delay therefore stops navigation, and coming back starts a
 * full new two-second wait.
 */
package com.lorrazo.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 闪屏页
 */
public class FlashActivity extends BaseActivity {

    private List<String> list = new ArrayList<>();
    private Handler mTimerHandler;
    private Runnable mRunable;

    @Override
    public void noNetWork() {
        super.noNetWork();
    }

    @Override
    public void onError(int apiID, Call call, Response response, String responseMsg) {
        super.onError(apiID, call, response, responseMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep their default bar colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.setStatusBarColor(Color.TRANSPARENT);
            mWindow.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_flash);
        initView();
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

        // The handler is created in onCreate, so it binds to the main looper and the runnable runs
        // on the UI thread, where starting activities is allowed.
        mTimerHandler = new Handler();
        mRunable = new Runnable() {
            @Override
            public void run() {
                if (EMClient.getInstance().isLoggedInBefore()) {
                    startActivity(MainActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                // Finishing after either branch keeps the splash off the back stack, so Back from
                // the next screen does not return here.
                finish();
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        go();
    }

    private void go() {
        if (mTimerHandler != null && mRunable != null) {
            // The delay is 2000 ms counted from each resume.
            mTimerHandler.postDelayed(mRunable, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimerHandler != null && mRunable != null) {
            // Without this removal, a splash paused mid-wait would still navigate in the
            // background once the delay ran out.
            mTimerHandler.removeCallbacks(mRunable);
        }
    }
}
