/*
 * Loads a group's members into three grids: member, saler and dealer, each with its own adapter
 * tied to the group id. onCreate reads the group id and name before initView builds empty adapters
 * and initData posts the request. A progress dialog is shown in onBefore and dismissed in onAfter.
 * On code 2000 each adapter gets its list, and the member list gets an extra entry with id "ADD"
 * at the end. Returning from a screen started with request code 2101 and finishing with result
 * 2101 runs initData again.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.adapter.GroupDealerMemberAdapter;
import com.lorrazo.group.adapter.GroupMemberAdapter;
import com.lorrazo.group.adapter.GroupSalerMemberAdapter;
import com.lorrazo.group.bean.GroupMemberBean;
import com.lorrazo.group.view.MatchHeightGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 群成员：医生、销售、经销商
 */
public class GroupMemberActivity extends BaseActivity implements View.OnClickListener {

    private String current_group_Id;
    private String current_group_Name;

    private GroupMemberAdapter mMemberAdapter;
    private GroupSalerMemberAdapter mSalerAdapter;
    private GroupDealerMemberAdapter mDealerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        current_group_Id = getIntent().getStringExtra("current_group_Id");
        current_group_Name = getIntent().getStringExtra("current_group_Name");
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.mTitle)).setText(current_group_Name);
        // Each adapter starts with an empty list and gets its own integer, 1, 0 or 2. setDatas
        // fills it later.
        mMemberAdapter = new GroupMemberAdapter(this, 1, new ArrayList<GroupMemberBean>());
        mSalerAdapter = new GroupSalerMemberAdapter(this, 0, new ArrayList<GroupMemberBean>());
        mDealerAdapter = new GroupDealerMemberAdapter(this, 2, new ArrayList<GroupMemberBean>());
        // The group id is given to each adapter before any data arrives.
        mMemberAdapter.setGroup(current_group_Id);
        mSalerAdapter.setGroup(current_group_Id);
        mDealerAdapter.setGroup(current_group_Id);
        ((MatchHeightGridView) findViewById(R.id.mGvMember)).setAdapter(mMemberAdapter);
        ((MatchHeightGridView) findViewById(R.id.mGvSaler)).setAdapter(mSalerAdapter);
        ((MatchHeightGridView) findViewById(R.id.mGvDealer)).setAdapter(mDealerAdapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        OkGo.post("http://www.server.example" + Config.PREFIX + "/Group/getGroupMember")
                .params("uid", SharedPrefUtil.getUserID())
                .params("gid", current_group_Id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard", "群成员反馈：" + s);
                        JSONObject jo = JSON.parseObject(s);
                        // getIntValue returns 0 when code is missing, which sends the response to
                        // the error toast. A string "2000" is converted and still matches.
                        if (2000 == jo.getIntValue("code")) {
                            JSONObject data = jo.getJSONObject("data");
                            // Each role array is mapped onto GroupMemberBean fields by name.
                            List<GroupMemberBean> members = data.getJSONArray("member").toJavaList(GroupMemberBean.class);
                            //添加新成员
                            GroupMemberBean add = new GroupMemberBean();
                            // Appended after the real members so it is always the last cell. Only
                            // its id is set.
                            add.setId("ADD");
                            members.add(add);
                            mMemberAdapter.setDatas(members);
                            mSalerAdapter.setDatas(data.getJSONArray("saler").toJavaList(GroupMemberBean.class));
                            mDealerAdapter.setDatas(data.getJSONArray("dealer").toJavaList(GroupMemberBean.class));
                        } else {
                            // The whole raw response text is shown in the toast.
                            Toast.makeText(GroupMemberActivity.this, "群成员错误：" + s, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // onAfter follows this call as well, so the progress dialog is still
                        // dismissed after a network failure.
                        super.onError(call, response, e);
                        Toast.makeText(GroupMemberActivity.this, "群成员错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Paired with dismissProgressDialog in onAfter, which runs whether the
                        // request succeeds or fails.
                        showProgressDialog();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when both codes are 2101. A cancelled or otherwise finished screen
        // leaves the lists as they are.
        if (2101 == requestCode && 2101 == resultCode) {
            initData();//添加了新成员，刷新
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
        }
    }
}
