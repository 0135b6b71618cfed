/*
 * Shows one group's plan text and a horizontal strip of images loaded from the server, and opens a
 * preview when an image is tapped. onCreate reads "current_group_Id", then initView creates
 * mListPrjImgs and its adapter, initEvents attaches the click listener to that adapter, and
 * initData posts the group id and stored user phone. That order matters, because initEvents would
 * fail on an adapter that does not yet exist. When the response code is 2000, the note text is set
 * and the image strings are appended to the shared list, which both the adapter and the preview
 * read.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.ShouShuJiHua;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.adapter.ImageAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 手术计划：群组的手术计划备注和图片
 */
public class SurgeryPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null if the intent lacks the extra; sent as the "gid" parameter.
     */
    private String current_group_Id;
    private TextView mTvNotes;
    /**
     * The same instance goes to the adapter, to setData and to the preview bundle, so a tap passes
     * the full current list.
     */
    private ArrayList<String> mListPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_surgeryplan);
        current_group_Id = getIntent().getStringExtra("current_group_Id");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mTvNotes = (TextView) findViewById(R.id.mTvNotes);
        mListPrjImgs = new ArrayList<>();
        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerview_img);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // Horizontal, so images scroll sideways in a single row.
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layout);
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, this);
        rv.setAdapter(mAdapterRcyvPrjImgs);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        mAdapterRcyvPrjImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SurgeryPlanActivity.this, ImagePreViewActivity.class);
                Bundle bundle = new Bundle();
                // The bundle carries the whole list plus the tapped index, so the preview can open
                // at that image and move through the rest.
                bundle.putStringArrayList("paths", mListPrjImgs);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post("https://www.dealer-api.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", current_group_Id)
                .params("uid", SharedPrefUtil.getUserPhone())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // fastjson maps the whole body onto ShouShuJiHua. Any code other than 2000
                        // leaves the note and the image strip empty.
                        ShouShuJiHua plan = JSON.parseObject(body, ShouShuJiHua.class);
                        if (2000 == plan.getCode()) {
                            mTvNotes.setText(plan.getData().getContent());
                            // Appends rather than replaces; initData runs once from onCreate, so
                            // the list is empty at this point.
                            mListPrjImgs.addAll(plan.getData().getImgs());
                            mAdapterRcyvPrjImgs.setData(mListPrjImgs);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress helpers come from BaseActivity, and onAfter dismisses what
                        // onBefore showed.
                        showProgressDialog();
                    }

                    @Override
                    public void onAfter(String body, Exception e) {
                        super.onAfter(body, e);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only mBack is handled; other ids fall through without action.
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
        }
    }
}
