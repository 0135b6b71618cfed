/*
 * Shows a stock list for a user. The uid comes from the fragment arguments or, when none is given,
 * from the stored logged-in user, and this also decides the title and whether a back button
 * appears. onCreateView looks up views, wires the back button, builds the adapter over the shared
 * list field and starts the first load. kuncunhome posts the uid, shows a progress dialog while
 * waiting and, on code 2000, refills the list in place and sets the total count. Showing the
 * fragment again or calling refresh repeats the load.
 */
package com.lorrazo.stock.frame;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseFragment;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.stock.activity.StockActivity;
import com.lorrazo.stock.adapter.StockAdapter;
import com.lorrazo.stock.bean.StockBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经销商底下的库存列表
 */

public class StockFragment extends BaseFragment {


    private ImageView iv_setting_back;
    private TextView tv_title;
    private LinearLayout ll_stock_all;

    private RecyclerView rv_stock;

    private StockAdapter sadapter;
    /**
     * Shared with sadapter by reference, so loads must clear and fill this instance rather than
     * assign a new list.
     */
    private List<StockBean> list = new ArrayList<>();
    private ProgressDialog progressDialog;

    /**
     * Empty means the current user's own stock.
     */
    private String uid = "";
    private TextView tv_stock_allcount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frame_stock, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getString("uid");
        }

        // initEvents and initData use the views that initView looks up, so initView must run
        // first.
        initView(v);
        initEvents();
        initData();
        return v;
    }

    @Override
    protected void initView(View v) {
        iv_setting_back = (ImageView) v.findViewById(R.id.iv_setting_back);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        ll_stock_all = (LinearLayout) v.findViewById(R.id.ll_stock_all);
        rv_stock = (RecyclerView) v.findViewById(R.id.rv_stock);
        tv_stock_allcount = (TextView) v.findViewById(R.id.tv_stock_allcount);
    }

    @Override
    protected void initEvents() {
        iv_setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // With no uid argument, the logged-in user's stock is shown with no back button. With a
        // uid, a back button is shown that finishes the host activity.
        if (uid.equals("")) {
            uid = SharedPrefUtil.getUserID();
            iv_setting_back.setVisibility(View.GONE);
            tv_title.setText("库存");
        } else {
            iv_setting_back.setVisibility(View.VISIBLE);
            tv_title.setText("我的经销商");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_stock.setLayoutManager(linearLayoutManager);
        sadapter = new StockAdapter(list, getActivity());
        rv_stock.setAdapter(sadapter);


        sadapter.setOnItemClickListener(new StockAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), StockActivity.class);
                // Position indexes the same list the adapter shows, so the tapped entry's id is
                // passed on.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });


        kuncunhome();

    }

    private void kuncunhome() {
        OkGo.post("http://www.stockapi.example" + Config.PREFIX + "/kucun/kuncunhome")
                .params("uid", uid)
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.e("stockfragment", "----------------" + body);

                        try {
                            JSONObject object = new JSONObject(body);
                            // getString throws JSONException when code, msg or data is absent. The
                            // catch below handles it, and the current list and count stay
                            // unchanged.
                            String resultCode = object.getString("code");
                            object.getString("msg");
                            String datastr = object.getString("data");
                            // Only code 2000 refreshes the screen; any other code leaves the
                            // previous list and count in place.
                            if (!"2004".equals(resultCode) && "2000".equals(resultCode)) {
                                list.clear();
                                JSONObject dataobj = new JSONObject(datastr);
                                String allcount = dataobj.getString("allcount");
                                tv_stock_allcount.setText(allcount);
                                // Parsed with fastjson into StockBean objects, which replace the
                                // cleared list before the adapter is told to rebind.
                                List<StockBean> slist = JSON.parseArray(dataobj.getString("fenkulist"), StockBean.class);
                                list.addAll(slist);
                                sadapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Created once and reused by later loads; touches outside it do not close
                        // it.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String body, Exception e) {
                        super.onAfter(body, e);
                        // onAfter runs after both success and error, so the dialog is closed
                        // either way.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again after being hidden.
        if (!hidden) {
            kuncunhome();
        }
    }

    /**
     * Lets the host trigger the same reload from outside.
     */
    public void refresh() {
        kuncunhome();
    }
}
