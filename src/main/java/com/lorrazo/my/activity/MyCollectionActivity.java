/*
 * Shows the user's collected articles in a vertical list and opens an article's detail screen when
 * one is tapped. initView binds a PanelAdapter to the list field, so the adapter and the activity
 * share one list. initData posts the user id to the collection endpoint and, on code 2000, refills
 * that list from the data array, parsed with fastjson. initEvents must run after initView, because
 * it attaches the click listener to the adapter created there.
 */
package com.lorrazo.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.GetArticle;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.interfaces.MyOnClickListener;
import com.lorrazo.homepage.activity.PanelDetailActivity;
import com.lorrazo.homepage.adapter.PanelAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：收藏的文章，点开文章详情
 */
public class MyCollectionActivity extends BaseActivity {

    private RecyclerView rv_collection;
    private PanelAdapter adapter;
    /**
     * Final and only cleared and refilled, never reassigned, since the adapter holds this same
     * reference; a new list object would not reach the adapter.
     */
    private final List<GetArticle.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        rv_collection = (RecyclerView) findViewById(R.id.rv_collection);
        rv_collection.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PanelAdapter(this, list);
        rv_collection.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setMyOnClickListener(new MyOnClickListener() {
            @Override
            public void click(int position) {
                // The adapter's position indexes this shared list directly. The detail screen
                // receives the article's id, image and url as the extras aid, img and url.
                GetArticle.DataBean bean = list.get(position);
                Intent intent = new Intent(MyCollectionActivity.this, PanelDetailActivity.class);
                intent.putExtra("aid", bean.getId());
                intent.putExtra("img", bean.getImg());
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
            }

            // Long presses do nothing on this screen.
            @Override
            public void longClick(int position) {
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/user/collection")
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Any code other than the string 2000 shows the server's msg and
                            // leaves the current rows as they are.
                            if (!"2000".equals(object.getString("code"))) {
                                showShortToast(object.getString("msg"));
                                return;
                            }
                            // Clear followed by addAll replaces the contents in place: a reply
                            // with 3 articles after an earlier one with 5 leaves exactly 3 rows,
                            // and an empty data array leaves none.
                            list.clear();
                            list.addAll(JSON.parseArray(object.getString("data"), GetArticle.DataBean.class));
                            // Needed because the list was changed directly; without this the
                            // RecyclerView keeps drawing the old rows.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A body that is not JSON or lacks code or msg is only printed, with
                            // no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        noNetWork();
                    }
                });
    }
}
