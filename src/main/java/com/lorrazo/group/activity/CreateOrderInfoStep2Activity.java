/*
 * Shows the bracket-suggestion confirmation screen: a sideways strip of project pictures plus
 * next-step, refuse and delete buttons. onCreate reads the group id and name from the intent,
 * builds the shared picture list and its adapter, reads the client edition, and only then runs
 * initView, initEvents and initData, because initView needs both the adapter and the edition.
 * initData fills the list with fixed pictures, then posts the user and group ids to the order info
 * endpoint. Only the reply's code is checked, and anything shown to the user comes from a failure.
 * Every click goes through the single onClick.
 */
package com.lorrazo.group.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单：确认支架建议Activity
 */


public class CreateOrderInfoStep2Activity extends BaseActivity implements View.OnClickListener {


    /**
     * Null when the intent has no "current_group_Id" extra; it is sent as the gid parameter of the
     * request.
     */
    private String groupId;

    private String groupName;
    private RecyclerView mRcyvPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;
    /**
     * The adapter copies this list's entries into its own list, so later changes here reach the
     * screen only through setDatas.
     */
    private ArrayList<PrjPicBean> mListPrjImgs;
    private Button mBtnNextStep;
    private Button mBtnRefuse;
    private Button mBtnDelete;
    /**
     * Read once in onCreate; the value "sale" hides the refuse and delete buttons.
     */
    private String client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_createorderinfo);

        groupId = getIntent().getStringExtra("current_group_Id");
        groupName = getIntent().getStringExtra("current_group_Name");

        mListPrjImgs = new ArrayList<>();
        // Must exist before initView, which attaches it to the RecyclerView.
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, this);

        // Read before initView, because initView checks it to decide which buttons stay visible.
        client = SharedPrefUtil.getAppClientEdition();
        initView();
        initEvents();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // Horizontal, so the pictures scroll sideways in one row.
        LinearLayoutManager linelytMng = new LinearLayoutManager(this);
        linelytMng.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyvPrjImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        mRcyvPrjImgs.setLayoutManager(linelytMng);
        mRcyvPrjImgs.setAdapter(mAdapterRcyvPrjImgs);
        //下一步
        mBtnNextStep = (Button) findViewById(R.id.mBtnNextStep);
        //拒绝
        mBtnRefuse = (Button) findViewById(R.id.mBtnRefuse);
        //删除
        mBtnDelete = (Button) findViewById(R.id.mBtnDelete);

        //销售端不显示拒绝和删除按钮
        if ("sale".equals(client)) {
            mBtnRefuse.setVisibility(View.GONE);
            mBtnDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.mBack).setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
        mBtnRefuse.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }


    @Override
    protected void initData() {

        // Four fixed picture addresses with ids "1" to "4" fill the list before any server reply
        // arrives.
        mListPrjImgs.add(new PrjPicBean("http://tp.85814.com/d/file/meinv/2015-07-06/titlepic/0-byB1yD.jpg", "1"));
        mListPrjImgs.add(new PrjPicBean("http://tp.85814.com/d/file/meinv/2016-12-12/0-oWIhBHY.jpg", "2"));
        mListPrjImgs.add(new PrjPicBean("http://tp.85814.com/d/file/tupian/3-15060Q142570-L.jpg", "3"));
        mListPrjImgs.add(new PrjPicBean("http://tp.85814.com/d/file/meinv/2016-12-12/0-Xi3HSbP.jpg", "4"));
        // Copies the four entries into the adapter's own list.
        mAdapterRcyvPrjImgs.setDatas(mListPrjImgs);

        OkGo.post("http://www.backend.example" + Config.PREFIX + "/Order/orderinfo")
                .params("uid", SharedPrefUtil.getUserID())
                .params("gid", groupId)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Paired with onAfter below, so the progress dialog is hidden whether the
                        // request succeeds or fails.
                        showProgressDialog();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard", "确认支架建议页原数据：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // Only code 2000 counts as success, and any other code shows the raw
                            // response text. A body that is not JSON or has no code field ends in
                            // the catch, which shows it the same way.
                            if (2000 != code) {
                                Toast.makeText(CreateOrderInfoStep2Activity.this, "创建支架建议错误：" + s, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CreateOrderInfoStep2Activity.this, "创建支架建议错误：" + s, Toast.LENGTH_LONG).show();
                        }
                    }

                    // Covers network and HTTP failures, which show the exception message in a long
                    // toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard", "确认支架建议页原数据错误：" + e.getMessage());
                        Toast.makeText(CreateOrderInfoStep2Activity.this, "确认支架建议页原数据错误：" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        Log.e("ard", "订单页点击：" + v.getId());
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            // Hides itself and relabels the delete button, and nothing is sent to the server. On
            // the sale client the delete button stays hidden, so the new label is not seen there.
            case R.id.mBtnNextStep:
                mBtnNextStep.setVisibility(View.GONE);
                mBtnDelete.setText("待经销商确认");
                break;

        }
    }


    /**
     * Holds one picture's address and id; the adapter reads only the address.
     */
    class PrjPicBean {
        public PrjPicBean(String url, String id) {
            this.url = url;
            this.id = id;
        }

        String url;
        String id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    /**
     * Holds the picture view and the delete icon of one row, and listens for taps on the delete
     * icon.
     */
    class PictureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_itemimg;
        ImageView iv_item_shanchu;

        public PictureHolder(View itemView) {
            super(itemView);
            iv_itemimg = (ImageView) itemView.findViewById(R.id.iv_itemimg);
            iv_item_shanchu = (ImageView) itemView.findViewById(R.id.iv_item_shanchu);
            iv_item_shanchu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag set in onBindViewHolder; it is only logged.
            int pos = (Integer) view.getTag();
            Log.e("ard", "位置：" + pos);

        }
    }


    /**
     * Shows each PrjPicBean from its private copy of the list as a PictureHolder row.
     */
    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<PrjPicBean> data = new ArrayList<>();
        private Context context;
        private View mAdd;

        public ImageAdapter(List<PrjPicBean> data, Context mContext) {
            this.context = mContext;
            // Copies the entries, so the caller's list and this one are separate from here on.
            this.data.addAll(data);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Passing false keeps the view detached, leaving it to the RecyclerView to add the
            // row.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, viewGroup, false);
            PictureHolder vh = new PictureHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast below holds because onCreateViewHolder only ever returns PictureHolder.
            PrjPicBean b = data.get(position);
            String path = b.getUrl();
            //删除按钮点击时通过tag取位置
            ((PictureHolder) holder).iv_item_shanchu.setTag(position);
            // Clears Picasso's cache for this path so a changed image is read again. The path is
            // loaded as a web address, and when it cannot be loaded the logo is shown.
            Picasso.with(context).invalidate(path);
            Picasso
                    .with(context)
                    .load(path)
                    .error(R.mipmap.logo)
                    .into(((PictureHolder) holder).iv_itemimg);
        }

        /**
         * Throws away the old list and keeps a fresh copy of the given one; the caller's list is
         * not held.
         */
        public void setDatas(ArrayList<PrjPicBean> list) {
            data.clear();
            data = new ArrayList<>();
            data.addAll(list);
        }

    }


}
