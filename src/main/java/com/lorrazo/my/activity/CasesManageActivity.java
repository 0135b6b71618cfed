/*
 * Lists the user's finished cases and opens one read-only in SurgeryRebackActivity_1. A single
 * POST with uid fills the shared list of maps, and SimpleAdapter binds each map's name and endtime
 * entries to the row views. Each map also keeps gid, which only the tap handler uses.
 */
package com.lorrazo.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.activity.SurgeryRebackActivity_1;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 案例管理：已完结的手术群，点开只读查看手术反馈
 */
public class CasesManageActivity extends BaseActivity {

    private ListView lv_cases;
    private SimpleAdapter adapter;
    /**
     * Declared final and changed in place because SimpleAdapter keeps this same list; replacing
     * the reference would leave the adapter on the old list.
     */
    private final List<Map<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cases);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        lv_cases = (ListView) findViewById(R.id.lv_cases);
        // Keys name and endtime map, in order, to tv_case_name and tv_case_time; gid is not
        // displayed.
        adapter = new SimpleAdapter(this, list, R.layout.item_my_case,
                new String[]{"name", "endtime"}, new int[]{R.id.tv_case_name, R.id.tv_case_time});
        lv_cases.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_cases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CasesManageActivity.this, SurgeryRebackActivity_1.class);
                // Sends the tapped row's gid as the group id together with isCases "1".
                intent.putExtra("current_group_Id", list.get(position).get("gid"));
                intent.putExtra("isCases", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/user/cases")
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // code is compared as a string with "2000". Any other value shows the
                            // server's msg and leaves the list unchanged.
                            if (!"2000".equals(object.getString("code"))) {
                                showShortToast(object.getString("msg"));
                                return;
                            }
                            JSONArray data = object.getJSONArray("data");
                            // The list is cleared before refilling, so a repeat load replaces the
                            // rows instead of appending to them.
                            list.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();
                                map.put("gid", item.getString("gid"));
                                map.put("name", item.getString("name"));
                                // endtime is stored with its display label already prepended, so
                                // the map holds ready-to-show text.
                                map.put("endtime", "完结时间：" + item.getString("endtime"));
                                list.add(map);
                            }
                            // The adapter is notified only after the loop; a JSONException partway
                            // through leaves the list partly filled without a refresh.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Transport failures go to noNetWork, inherited from BaseActivity.
                        noNetWork();
                    }
                });
    }
}
