/*
 * Lists the articles of one category and opens the tapped one in PanelDetailActivity. The category
 * number arrives as the title extra. It labels the back button and is sent as the type parameter
 * of a single POST. The parsed reply replaces the list that PanelAdapter shows.
 */
package com.lorrazo.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.GetArticle;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.interfaces.MyOnClickListener;
import com.lorrazo.homepage.adapter.PanelAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 资讯列表：title 为 1 行业智讯、2 技术科普、3 政策监管
 */
public class PanelCommActivity extends BaseActivity {

    /**
     * Indexed directly by the title extra, so slot 0 is an empty placeholder and 1 to 3 are the
     * three categories.
     */
    private static final String[] TITLES = {"", "行业智讯", "技术科普", "政策监管"};

    private int title;
    private TextView mBack;
    private RecyclerView mRecyclerView;
    private List<GetArticle.DataBean> mArticles;
    private PanelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_comm);
        // If the extra is missing, category 1 is used.
        title = getIntent().getIntExtra("title", 1);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        mBack = (TextView) findViewById(R.id.iv_back);
        mBack.setText("返回　" + TITLES[title]);
        mArticles = new ArrayList<>();
        mAdapter = new PanelAdapter(this, mArticles);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter.setMyOnClickListener(new MyOnClickListener() {
            @Override
            public void click(int position) {
                // Reads the field, which initData's callback reassigns, so the position matches
                // the list most recently given to the adapter.
                GetArticle.DataBean bean = mArticles.get(position);
                // Passes the article's id, image and url; PanelDetailActivity loads the url.
                Intent intent = new Intent(PanelCommActivity.this, PanelDetailActivity.class);
                intent.putExtra("aid", bean.getId());
                intent.putExtra("img", bean.getImg());
                intent.putExtra("url", bean.getUrl());
                startActivity(intent);
            }

            // Long presses do nothing.
            @Override
            public void longClick(int position) {
            }
        });
    }

    @Override
    protected void initData() {
        // The category is sent as type. fastjson parses the reply into GetArticle, and its data
        // list replaces the current one in both the field and the adapter.
        OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/Index/getArticle")
                .params("type", title)
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard", "资讯列表：" + s);
                        GetArticle article = JSON.parseObject(s, GetArticle.class);
                        mArticles = article.getData();
                        mAdapter.setData(mArticles);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showShortToast("网络连接失败");
                    }
                });
    }
}
