/*
 * Shows system notices for the current user in a ListView. initView creates the notice list and a
 * SimpleAdapter over it. initData posts the user id to the notice endpoint, logs the raw reply,
 * and on code 2000 rebuilds the list from the data array, one map of title, createtime and content
 * per notice. A network failure shows a fixed toast instead of calling noNetWork.
 */
package com.lorrazo.my.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 系统消息
 */
public class MyNoticeActivity extends BaseActivity {

    private ListView mListView;
    /**
     * Created once in initView and bound to mAdapter; it must stay the same object, so replies
     * clear and refill it.
     */
    private List<Map<String, String>> mNotices;
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notice);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.lv_notice);
        mNotices = new ArrayList<>();
        // Keys and view ids pair by index: title to tv_notice_title, createtime to tv_notice_time,
        // content to tv_notice_content.
        mAdapter = new SimpleAdapter(this, mNotices, R.layout.item_my_notice,
                new String[]{"title", "createtime", "content"},
                new int[]{R.id.tv_notice_title, R.id.tv_notice_time, R.id.tv_notice_content});
        mListView.setAdapter(mAdapter);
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
        OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/Index/getNotice")
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Logs the whole response body at error level under the tag ard, before
                        // any parsing.
                        Log.e("ard", "系统消息：" + s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // getInt accepts the code as a JSON number or as a numeric string, so
                            // both 2000 and "2000" pass; a non-numeric code throws and lands in
                            // the catch.
                            if (jo.getInt("code") != 2000) {
                                showShortToast(jo.getString("msg"));
                                return;
                            }
                            JSONArray data = jo.getJSONArray("data");
                            // Cleared only after data has been read as an array, so a reply
                            // without it keeps the earlier notices.
                            mNotices.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject notice = data.getJSONObject(i);
                                Map<String, String> map = new HashMap<>();
                                map.put("title", notice.getString("title"));
                                map.put("createtime", notice.getString("createtime"));
                                map.put("content", notice.getString("content"));
                                mNotices.add(map);
                            }
                            // Redraws the list once, after all maps have been added.
                            mAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Shows a fixed failure text after the base callback's own handling.
                        showShortToast("网络连接失败");
                    }
                });
    }
}
