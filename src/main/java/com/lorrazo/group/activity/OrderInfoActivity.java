/*
 * Shows a read-only logistics list for one group, plus notes and images from the getshoushuplan
 * endpoint. Every onResume sends two requests. The first is DealerOrderDao.wuliudetail, whose
 * result arrives in onSuccess and is turned by getDataList into a three-level expandable tree of
 * ZhiJiaType, ZhiJiaList and ZhiJia rows. The second is the OkGo post in getPlanInfo, which fills
 * the notes view and the horizontal image strip. onCreate runs initData after initView and
 * initEvents, so current_group_id is read from the intent before the first onResume.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.ShouShuJiHua;
import com.httpapi.bean.WuLiuDetail;
import com.httpapi.dao.DealerOrderDao;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.adapter.ImageAdapter;
import com.lorrazo.group.adapter.OrderInfoExpandableItemAdapter;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.jph.takephoto.model.TImage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 确认物流清单
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private Button mBtnDelete;
    private String current_group_id;
    private DealerOrderDao mDealerOrderDao;
    private RecyclerView mRecyclerView;
    private OrderInfoExpandableItemAdapter adapter;
    /**
     * Backing list given to the adapter in initView; getDataList appends into this same instance
     * and returns it, so the adapter and this field keep pointing at one list.
     */
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;

    /**
     * Image paths from the plan response; the preview screen receives this whole list, not just
     * the tapped path.
     */
    private ArrayList<String> mListPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;;
    private RecyclerView mRcyvPrjImgs;
    private TextView mTvNotes;

    @Override
    public void onSuccess(int reqCode, Call call, Response response) {
        super.onSuccess(reqCode, call, response);
        // onResume reloads the list, so start from an empty one
        mMultiItemEntityArrayList.clear();
        mMultiItemEntityArrayList = getDataList(mMultiItemEntityArrayList, mDealerOrderDao.getmWuLiuDetail().getData());
        adapter.setNewData(mMultiItemEntityArrayList);
        // Expanding every level at once shows each ZhiJia row under its ZhiJiaList and ZhiJiaType
        // without the user opening groups.
        adapter.expandAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_orderinfo);


        initView();
        initEvents();
        initData();
    }

    protected void initView() {
        mTitle = (TextView) this.findViewById(R.id.mTitle);
        mTitle.setText("确认物流清单");
        mBtnDelete = (Button) this.findViewById(R.id.mBtnDelete);
        mBtnDelete.setVisibility(View.VISIBLE);
        mBtnDelete.setText(getString(R.string.wait_doctor_submit));
        mTvNotes = (TextView)findViewById(R.id.mTvNotes);

        mDealerOrderDao = new DealerOrderDao(this, this);
        mMultiItemEntityArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        adapter = new OrderInfoExpandableItemAdapter(OrderInfoActivity.this, mMultiItemEntityArrayList);
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1 every row is full width anyway; if the count were 3, view
                // type 2 rows would sit three per line while all other types kept a full line.
                return (adapter.getItemViewType(position) == 2) ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
    }

    private TextView tv_title;

    protected void initEvents() {
        this.findViewById(R.id.mBack).setOnClickListener(this);
        mBtnDelete = (Button) this.findViewById(R.id.mBtnDelete);
        mBtnDelete.setText(getString(R.string.wait_doctor_submit));

        mListPrjImgs = new ArrayList<>();
        mRcyvPrjImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        LinearLayoutManager layout = new LinearLayoutManager(OrderInfoActivity.this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyvPrjImgs.setLayoutManager(layout);
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, OrderInfoActivity.this);
        mRcyvPrjImgs.setAdapter(mAdapterRcyvPrjImgs);
        mAdapterRcyvPrjImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the full path list and the tapped index, so the preview can page through
                // all plan images starting at the one tapped.
                Intent intent = new Intent(OrderInfoActivity.this, ImagePreViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("paths",mListPrjImgs);
                bundle.putInt("position",position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    protected void initData() {
        // The extra key is spelled with a capital I; a caller using another spelling leaves this
        // null, and null is then sent as the group id in both requests.
        current_group_id = getIntent().getStringExtra("current_group_Id");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running both requests here instead of in onCreate refreshes the list and the images each
        // time the screen comes back, for example after the image preview closes.
        mDealerOrderDao.wuliudetail(current_group_id, SharedPrefUtil.getUserID());
        getPlanInfo();
    }

    /**
     * Walks the three nested levels of the response and appends one ZhiJiaType per data entry to
     * res. Example: two entries, the first with 3 list beans of 2 items each, add 2 top-level
     * rows; the first holds 3 ZhiJiaList children with 2 ZhiJia children each.
     */
    private ArrayList<MultiItemEntity> getDataList(ArrayList<MultiItemEntity> res, List<WuLiuDetail.DataBean> data) {
        int dataSize = data.size();
        for (int l = 0; l < dataSize; l++) {
            ZhiJiaType zhiJiaType = new ZhiJiaType(data.get(l).getZhijiatype());
            int zhiJiaListSize = data.get(l).getZhijialist().size();
            for (int i = 0; i < zhiJiaListSize; i++) {
                WuLiuDetail.DataBean.ZhijialistBean zhijialistBean = data.get(l).getZhijialist().get(i);

                // The attribute text is stored with one leading space before it reaches the
                // adapter.
                ZhiJiaList zhiJiaListItem = new ZhiJiaList(" " + zhijialistBean.getShuxing(), zhijialistBean.getImg(), zhijialistBean.getLen()
                        , zhijialistBean.getCount(), zhijialistBean.getXinghao());

                int zhiJiasSize = zhijialistBean.getZhijias().size();
                for (int j = 0; j < zhiJiasSize; j++) {
                    WuLiuDetail.DataBean.ZhijialistBean.ZhijiasBean zhiJiasBean = data.get(l).getZhijialist().get(i).getZhijias().get(j);

                    // The empty strings fill constructor slots for which this screen has no data.
                    ZhiJia zhiJiaItem = new ZhiJia(zhiJiasBean.getXinghao(), "", zhiJiasBean.getImg(), zhiJiasBean.getLot(), zhiJiasBean.getCount(), zhiJiasBean.getYouxiaotime(), "");
                    zhiJiaListItem.addSubItem(zhiJiaItem);
                }
                zhiJiaType.addSubItem(zhiJiaListItem);
            }
            res.add(zhiJiaType);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                back(0);
                break;

            default:
                break;
        }
    }

    private void back(int type) {
        Intent i = new Intent();
        i.putExtra("type", type);
        // Result code 3304 with a type extra lets the caller tell this screen's result apart;
        // back(0) is the only call here.
        setResult(3304, i);
        finish();
    }

    private void getPlanInfo() {
        // Clearing and redrawing first removes old images while the request runs, and keeps paths
        // from being added twice when onResume calls this again.
        mListPrjImgs.clear();
        mAdapterRcyvPrjImgs.notifyDataSetChanged();
        // Sends the group id and the user's phone number as uid, unlike the DAO request, which
        // sends the user id.
        OkGo.post("https://www.dealer-host.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", current_group_id)
                .params("uid", SharedPrefUtil.getUserPhone())
                .params("apptype", "android")//apptype  android  uid(userphone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        ShouShuJiHua plan =  JSON.parseObject(s, ShouShuJiHua.class);
                        int code = plan.getCode();
                        // Only code 2000 updates the screen. Any other code leaves the notes as
                        // they were and the image strip empty.
                        if (2000 == code) {

                            String content = plan.getData().getContent();
                            // An empty or null content leaves the notes view in whatever
                            // visibility the layout gives it.
                            if (!TextUtils.isEmpty(content)) {
                                mTvNotes.setVisibility(View.VISIBLE);
                                mTvNotes.setText(content);
                            }
                            // Every returned path is appended to mListPrjImgs, which was emptied
                            // at the start of this method.
                            List<String> imgs = plan.getData().getImgs();
                            int length = imgs.size();
                            if(length > 0 ){
                                List<TImage> list = new ArrayList<TImage>();
                                for (int i = 0; i < length; i++) {
                                    String path = imgs.get(i);
                                    TImage img = TImage.of(path, TImage.FromType.OTHER);
                                    list.add(img);
                                    mListPrjImgs.add(path);
                                }
                            }

                            // Hands the filled list to the adapter even when no paths were added,
                            // so an empty response leaves an empty strip.
                            mAdapterRcyvPrjImgs.setData(mListPrjImgs);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress dialog opened here is closed in onAfter, which runs after
                        // both success and error.
                        showProgressDialog();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissProgressDialog();
                    }
                });


    }
}
