/*
 * Shows the log entries of the group whose id arrives in the "gid" extra. initView reads the
 * extra, creates an HMCommonDao with this activity passed twice, and binds a LogAdapter over an
 * empty list. initData asks the dao for the group log. The base class's onSuccess hook, overridden
 * here, then pulls the parsed log from the dao and hands its entries to the adapter. The back
 * image is the only control, and it closes the screen.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.httpapi.bean.GroupLog;
import com.httpapi.dao.HMCommonDao;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.adapter.LogAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 群日志
 */
public class LogActivity extends BaseActivity implements View.OnClickListener {
    private String gid;
    private ImageView iv_setting_back;
    private List<GroupLog.DataBean> data;
    private LogAdapter logAdapter;
    private HMCommonDao hmCommonDao;

    /**
     * Ignores requestCode, so any successful dao request reloads the adapter from getGroupLog();
     * groupLog is the only request this screen makes.
     */
    @Override
    public void onSuccess(int requestCode, Call call, Response response) {
        super.onSuccess(requestCode, call, response);
        data = hmCommonDao.getGroupLog().getData();
        logAdapter.setData(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        // gid is read here rather than in onCreate, which still works because initView runs before
        // initData uses it.
        Intent intent = getIntent();
        if (intent != null) {
            gid = intent.getStringExtra("gid");
        }

        // The dao must exist before initData runs, and the activity is passed as the second
        // argument as well, which is how onSuccess gets called back.
        hmCommonDao = new HMCommonDao(this, this);

        // The adapter starts empty and gets the server entries through setData in onSuccess.
        data = new ArrayList<>();
        logAdapter = new LogAdapter(this, data);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        rv.setAdapter(logAdapter);

        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        iv_setting_back.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // The request uses the current user id from shared preferences together with gid; the
        // leading 3 is passed as given.
        hmCommonDao.groupLog(3, gid, SharedPrefUtil.getUserID());
    }

    @Override
    public void onClick(View v) {
        // Finishes for any clicked view; only the back image registers this listener.
        finish();
    }
}
