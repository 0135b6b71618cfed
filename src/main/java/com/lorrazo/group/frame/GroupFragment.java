/*
 * Shows the user's groups in a RecyclerView and opens a group chat when a row is tapped.
 * onCreateView builds the views, wires the click listener and asks HMCommonDao for the list. The
 * reply arrives through onSuccess, which puts the parsed list into both the field and the adapter.
 * The list is requested again whenever the fragment is shown after being hidden, and the adapter
 * is refreshed on every resume.
 */
package com.lorrazo.group.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.httpapi.bean.GetGroupList;
import com.httpapi.dao.HMCommonDao;
import com.lorrazo.R;
import com.lorrazo.common.activity.BaseFragment;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.easemod.ui.ChatActivity;
import com.lorrazo.group.adapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 群组页：我的群组列表，点击进入群聊天
 */
public class GroupFragment extends BaseFragment {

    private HMCommonDao mHMCommonDao;
    private List<GetGroupList.DataBean> mGroups;
    private GroupAdapter mGroupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group, container, false);
        initView(v);
        initEvents();
        initData();
        return v;
    }

    @Override
    protected void initView(View v) {
        mHMCommonDao = new HMCommonDao(getActivity(), this);
        mGroups = new ArrayList<>();
        mGroupAdapter = new GroupAdapter(mGroups, getActivity());
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.mRvGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mGroupAdapter);
    }

    @Override
    protected void initEvents() {
        mGroupAdapter.setOnItemClickListener(new GroupAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the field rather than a captured list, so after onSuccess replaces mGroups
                // the position still indexes the same data the adapter shows.
                GetGroupList.DataBean group = mGroups.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("current_group_Id", group.getGid());
                intent.putExtra("current_group_Name", group.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mHMCommonDao.groupList(SharedPrefUtil.getUserID());
    }

    @Override
    public void onSuccess(int type, Call call, Response response) {
        super.onSuccess(type, call, response);
        switch (type) {
            case 2:
                // Only type 2 is handled. The field is reassigned before it goes to the adapter,
                // so the click listener and the adapter read the same list.
                mGroups = mHMCommonDao.getGroupList().getData();
                mGroupAdapter.setData(mGroups);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //从聊天返回时刷新未读数
        mGroupAdapter.setData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity switches tabs with hide and show, so this runs with hidden false whenever
        // the group tab is reopened, and the list is fetched again.
        if (!hidden) {
            initData();
        }
    }
}
