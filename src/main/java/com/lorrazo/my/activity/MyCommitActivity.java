/*
 * Lists the reviews the user has received. initData posts the user id to the comments endpoint. On
 * code 2000 each element of data is flattened into a map of strings (name, level, content,
 * createtime), and a SimpleAdapter places those values in the four TextViews of each row. The
 * level value joins three separate ratings into one line of text.
 */
package com.lorrazo.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.StringUtils;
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
 * 我的评价：收到的评价
 */
public class MyCommitActivity extends BaseActivity {

    private SimpleAdapter adapter;
    /**
     * The SimpleAdapter holds this same reference, so replies clear and refill it instead of
     * replacing it.
     */
    private final List<Map<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commit);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        // The key and id arrays pair up by index: name goes to tv_commit_name, level to
        // tv_commit_level, content to tv_commit_content and createtime to tv_commit_time. Both
        // arrays must keep the same length and order.
        adapter = new SimpleAdapter(this, list, R.layout.item_my_commit,
                new String[]{"name", "level", "content", "createtime"},
                new int[]{R.id.tv_commit_name, R.id.tv_commit_level, R.id.tv_commit_content, R.id.tv_commit_time});
        ((ListView) findViewById(R.id.lv_commit)).setAdapter(adapter);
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
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/user/comments")
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (!"2000".equals(object.getString("code"))) {
                                showShortToast(object.getString("msg"));
                                return;
                            }
                            // getJSONArray throws if data is missing or not an array; that reply
                            // then goes to the catch and the old rows stay.
                            JSONArray data = object.getJSONArray("data");
                            // Cleared before the loop so each reply replaces the previous rows
                            // instead of appending to them.
                            list.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();
                                map.put("name", item.getString("name"));
                                // Builds one line from three labelled ratings, 评价 from
                                // saler_level, 方案 from plan_level and 送货 from send_level, each
                                // passed through StringUtils.getStr and separated by two spaces. A
                                // missing key makes getString throw, which drops the whole reply.
                                map.put("level", "评价 " + StringUtils.getStr(item.getString("saler_level"))
                                        + "  方案 " + StringUtils.getStr(item.getString("plan_level"))
                                        + "  送货 " + StringUtils.getStr(item.getString("send_level")));
                                map.put("content", item.getString("content"));
                                map.put("createtime", item.getString("createtime"));
                                list.add(map);
                            }
                            // Redraws the ListView from the refilled list; without it the old rows
                            // stay on screen.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failed requests go through the base callback and then noNetWork.
                        noNetWork();
                    }
                });
    }
}
