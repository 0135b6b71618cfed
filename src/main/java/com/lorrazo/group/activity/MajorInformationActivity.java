/*
 * Shows the delivery details for one group: the shipment status with its icons and buttons, the
 * patient's name, surgery time and place, a three-level expandable list built from the reply's
 * zhijialist, and the surgery-plan notes and images. onCreate calls initView, initEvents and
 * initData in that order. onResume then sends the DAO's wuLiuInfo request and the plan POST in
 * getPlanInfo each time the screen comes to the front. DAO replies reach onSuccess and onError
 * keyed by an int tag: tag 8 redraws the status and list from the DAO's stored WuLiuInfo, and tag
 * 7 closes the screen. The back icon, the cancel button and tag 7 all leave through back, which
 * sets result code 3305.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.httpapi.bean.ShouShuJiHua;
import com.httpapi.bean.WuLiuInfo;
import com.httpapi.dao.DealerOrderDao;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.CustomDialog;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.interfaces.OnCustomClickLister;
import com.lorrazo.group.adapter.ImageAdapter;
import com.lorrazo.group.adapter.MajorInformationExpandableItemAdapter;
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
 * 重大配送信息
 */

public class MajorInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Start point of the shipment; onSuccess swaps its top drawable for each status.
     */
    private TextView tv_major_out;
    //箭头
    private ImageView tv_major_arrow;
    /**
     * End point of the shipment; its top drawable changes only in the branch for a status other
     * than "0" or "1".
     */
    private TextView tv_major_destination;
    //名字
    private TextView tv_major_name, tv_title;
    //时间
    private TextView tv_major_time;
    //手术地点
    private TextView tv_major_hospital;
    //病人信息recyclerview
    private RecyclerView rv_majorinfo_patientinfo;
    //确认执行
    private Button btn_majorinfo_sure;
    //取消按钮
    private Button btn_majorinfo_cancel;
    /**
     * Only ever set to GONE here, in the "0" branch and the branch for any other status.
     */
    private TextView tv_major_wron;
    //列表数据
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;
    //配送信息
    private RecyclerView mRecyclerView;
    /**
     * Bound to mMultiItemEntityArrayList in initView; each tag-8 reply hands it a rebuilt list
     * through setNewData.
     */
    private MajorInformationExpandableItemAdapter adapter;
    private ImageView iv_setting_back;

    /**
     * Becomes false on status "0" and true on "1"; any other status leaves it unchanged. onClick
     * opens the confirmation dialog only while it is false.
     */
    private boolean isSending = false;
    private DealerOrderDao mDealerOrderDao;
    /**
     * Read from the intent in initData. Sent with both requests and passed on to
     * SurgeryPlanActivity.
     */
    private String current_group_Id = "";

    private TextView mTvNotes;
    private RecyclerView mRcyvPrjImgs;
    private ImageAdapter mAdapterRcyvPrjImgs;
    /**
     * Image URLs for the plan row, passed to ImageAdapter in initEvents; getPlanInfo clears and
     * refills it. An entry equal to "ADD" is treated as the add-image cell rather than a picture.
     */
    private ArrayList<String> mListPrjImgs;

    @Override
    public void onSuccess(int tag, Call call, Response response) {
        super.onSuccess(tag, call, response);

        // The tag tells which DAO request answered. Tags other than 8 and 7 only reach the base
        // class.
        switch (tag) {
            case 8:
                WuLiuInfo wuLiuInfo = mDealerOrderDao.getmWuLiuInfo();
                // getDataList appends to the list it is given, so the list must be cleared first,
                // or rows would repeat on every resume.
                mMultiItemEntityArrayList.clear();
                mMultiItemEntityArrayList = getDataList(mMultiItemEntityArrayList, wuLiuInfo.getData().getZhijialist());
                adapter.setNewData(mMultiItemEntityArrayList);
                // Opens every level, so types, item groups and ZhiJia rows all show without
                // tapping.
                adapter.expandAll();

                //0:未开始，1:已出库
                String status = wuLiuInfo.getData().getStatus();

                String btnText = "";
                // Status "0": the start button is shown and the start and arrow icons take their
                // first variants.
                if ("0".equals(status)) {
                    isSending = false;
                    btnText = "开始配送";
                    btn_majorinfo_sure.setVisibility(View.VISIBLE);
                    btn_majorinfo_sure.setText(btnText);
                    tv_major_wron.setVisibility(View.GONE);
                    Drawable a = getResources().getDrawable(R.mipmap.qz_chuku_xh);
                    tv_major_out.setCompoundDrawablesWithIntrinsicBounds(null, a, null, null);

                    tv_major_arrow.setImageResource(R.mipmap.qz_wuliu_weichuku_xh);

                    Drawable b = getResources().getDrawable(R.mipmap.qz_mudi_xh);
                    tv_major_destination.setCompoundDrawablesWithIntrinsicBounds(null, b, null, null);
                } else if ("1".equals(status)) {
                    isSending = true;
                    btnText = "配送中";
                    btn_majorinfo_sure.setVisibility(View.GONE);
                    btn_majorinfo_cancel.setVisibility(View.VISIBLE);
                    btn_majorinfo_cancel.setText(btnText);

                    Drawable a = getResources().getDrawable(R.mipmap.qz_chuku_x_xh);
                    tv_major_out.setCompoundDrawablesWithIntrinsicBounds(null, a, null, null);

                    tv_major_arrow.setImageResource(R.mipmap.qz_wuliu_chuku_xh);

                    Drawable c = getResources().getDrawable(R.mipmap.qz_mudi_xh);
                    tv_major_destination.setCompoundDrawablesWithIntrinsicBounds(null, c, null, null);
                } else {
                    btn_majorinfo_sure.setText(btnText);
                    btn_majorinfo_sure.setVisibility(View.GONE);
                    tv_major_wron.setVisibility(View.GONE);
                    btn_majorinfo_cancel.setVisibility(View.GONE);

                    Drawable c = getResources().getDrawable(R.mipmap.qz_chuku_x_xh);
                    tv_major_out.setCompoundDrawablesWithIntrinsicBounds(null, c, null, null);

                    tv_major_arrow.setImageResource(R.mipmap.qz_wuliu_chuku_xh);

                    Drawable d = getResources().getDrawable(R.mipmap.qz_mudi_x_xh);
                    tv_major_destination.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                }

                // Patient text is written only when a patient object is present; otherwise the
                // previous text stays.
                if (wuLiuInfo.getData().getPatient() != null) {
                    tv_major_name.setText("患者姓名:" + wuLiuInfo.getData().getPatient().getName());
                    tv_major_time.setText("手术时间:" + wuLiuInfo.getData().getPatient().getShoushutime());
                    tv_major_hospital.setText("手术地点:" + wuLiuInfo.getData().getPatient().getDidian());
                }

                break;

            // Closes the screen with type 10 in the result intent.
            case 7:
                back(10);
                break;
        }
    }

    /**
     * Puts code under "type" and finishes with result code 3305. For example, the back icon passes
     * 0 and a tag-7 reply passes 10.
     */
    private void back(int code) {
        Intent intent = new Intent();
        intent.putExtra("type", code);
        setResult(3305, intent);
        finish();
    }

    @Override
    public void onError(int tag, Call call, Response response, String errorMessage) {
        super.onError(tag, call, response, errorMessage);
        showShortToast(errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvents, because initEvents uses the views and mListPrjImgs
        // created there.
        setContentView(R.layout.activity_group_majorinformation);

        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        tv_major_out = (TextView) findViewById(R.id.tv_major_out);
        tv_major_arrow = (ImageView) findViewById(R.id.tv_major_arrow);
        tv_major_destination = (TextView) findViewById(R.id.tv_major_destination);
        tv_major_name = (TextView) findViewById(R.id.tv_major_name);
        tv_major_time = (TextView) findViewById(R.id.tv_major_time);
        tv_major_hospital = (TextView) findViewById(R.id.tv_major_hospital);
        rv_majorinfo_patientinfo = (RecyclerView) findViewById(R.id.rv_majorinfo_patientinfo);
        btn_majorinfo_sure = (Button) findViewById(R.id.btn_majorinfo_sure);
        btn_majorinfo_cancel = (Button) findViewById(R.id.btn_majorinfo_cancel);
        tv_major_wron = (TextView) findViewById(R.id.tv_major_wron);

        mMultiItemEntityArrayList = new ArrayList<>();
        // Same id as rv_majorinfo_patientinfo, so both fields refer to one RecyclerView.
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_majorinfo_patientinfo);
        adapter = new MajorInformationExpandableItemAdapter(this, mMultiItemEntityArrayList);
        mTvNotes = (TextView) findViewById(R.id.mTvNotes);
        mListPrjImgs = new ArrayList<>();
        mRcyvPrjImgs = (RecyclerView) findViewById(R.id.recyclerview_img);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyvPrjImgs.setLayoutManager(layout);

        // With a span count of 1, the lookup returns 1 for type 2 and getSpanCount() (also 1)
        // otherwise, so every row spans the full width.
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        mDealerOrderDao = new DealerOrderDao(this, this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        // Of the views given this listener, only the back icon, the start button and the cancel
        // button have cases in onClick; taps on the others match no case.
        iv_setting_back.setOnClickListener(this);
        tv_major_out.setOnClickListener(this);
        tv_major_arrow.setOnClickListener(this);
        tv_major_destination.setOnClickListener(this);
        tv_major_name.setOnClickListener(this);
        tv_major_time.setOnClickListener(this);
        tv_major_hospital.setOnClickListener(this);
        rv_majorinfo_patientinfo.setOnClickListener(this);
        btn_majorinfo_sure.setOnClickListener(this);
        btn_majorinfo_cancel.setOnClickListener(this);
        tv_major_wron.setOnClickListener(this);

        //手术计划图片
        mAdapterRcyvPrjImgs = new ImageAdapter(mListPrjImgs, this);
        mRcyvPrjImgs.setAdapter(mAdapterRcyvPrjImgs);
        mAdapterRcyvPrjImgs.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // An "ADD" entry opens SurgeryPlanActivity with request code 5201. When that
                // screen closes, onResume runs again and reloads the plan.
                if (mListPrjImgs.get(pos).equals("ADD")) {
                    //添加图片
                    Intent intent = new Intent(MajorInformationActivity.this, SurgeryPlanActivity.class);
                    intent.putExtra("current_group_Id", current_group_Id);
                    startActivityForResult(intent, 5201);
                } else {
                    //查看大图
                    Intent intent = new Intent(MajorInformationActivity.this, ImagePreViewActivity.class);
                    // The preview gets the whole list plus the tapped index; tapping the third
                    // image sends position 2.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("paths", mListPrjImgs);
                    bundle.putInt("position", pos);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Read once here. onResume runs after onCreate, so the requests already see this id.
        current_group_Id = intent.getExtras().getString("current_group_Id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status, the list and the plan refresh after returning from
        // any other screen.
        mDealerOrderDao.wuLiuInfo(current_group_Id, SharedPrefUtil.getUserID());
        getPlanInfo();
    }

    //处理数据
    private ArrayList<MultiItemEntity> getDataList(ArrayList<MultiItemEntity> res, List<WuLiuInfo.DataBean.ZhijialistBeanX> zhijialist) {
        // Maps the reply onto three levels: each ZhijialistBeanX becomes a ZhiJiaType, each inner
        // ZhijialistBean a ZhiJiaList under it, and each ZhijiasBean a ZhiJia under that. For
        // example, two types with three entries each add two top-level items holding six
        // ZhiJiaList children.
        ZhiJiaType zhiJiaType = null;
        ZhiJiaList zhiJiaList0 = null;
        ZhiJia zhiJiaList1 = null;
        WuLiuInfo.DataBean.ZhijialistBeanX zhijialistBeanX = null;
        WuLiuInfo.DataBean.ZhijialistBeanX.ZhijialistBean zhijialistBean = null;
        int dataSize = zhijialist.size();

        for (int l = 0; l < dataSize; l++) {
            //类别
            zhijialistBeanX = zhijialist.get(l);
            zhiJiaType = new ZhiJiaType(zhijialistBeanX.getZhijiatype());

            List<WuLiuInfo.DataBean.ZhijialistBeanX.ZhijialistBean> zhiJiaList = zhijialistBeanX.getZhijialist();
            int zhiJiaListSize = zhiJiaList.size();
            for (int i = 0; i < zhiJiaListSize; i++) {
                //项目
                zhijialistBean = zhiJiaList.get(i);
                zhiJiaList0 = new ZhiJiaList(zhijialistBean.getShuxing(), zhijialistBean.getImg(),
                        "", zhijialistBean.getLen(), zhijialistBean.getCount(),
                        zhijialistBean.getXinghao());

                // Each ZhijiasBean entry becomes one child row carrying its xinghao, img, lot,
                // count and youxiaotime.
                int zhiJiasSize = zhijialistBean.getZhijias().size();
                WuLiuInfo.DataBean.ZhijialistBeanX.ZhijialistBean.ZhijiasBean zhiJiasbean = null;
                //输入数据
                for (int j = 0; j < zhiJiasSize; j++) {
                    zhiJiasbean = zhijialistBean.getZhijias().get(j);
                    zhiJiaList1 = new ZhiJia(zhiJiasbean.getXinghao(), "", zhiJiasbean.getImg(),
                            zhiJiasbean.getLot(), zhiJiasbean.getCount(), zhiJiasbean.getYouxiaotime(), "");
                    zhiJiaList0.addSubItem(zhiJiaList1);
                }

                zhiJiaType.addSubItem(zhiJiaList0);
            }

            // Appends only the top-level type; its children are reached through the sub-item chain
            // that expandAll opens.
            res.add(zhiJiaType);
        }

        return res;
    }

    @Override
    public void onClick(View v) {
        // Both the back icon and the cancel button return type 0.
        switch (v.getId()) {
            case R.id.iv_setting_back:
                back(0);
                break;
            case R.id.btn_majorinfo_cancel:
                back(0);
                break;
            case R.id.btn_majorinfo_sure:
                // When isSending is true, tapping does nothing; in status "1" this button is
                // hidden anyway.
                if (!isSending) {
                    //开始配送
                    new CustomDialog(this, "提示", "确定要配送吗？",
                            getString(R.string.dl_cancel), getString(R.string.dl_ok), new OnCustomClickLister() {
                        @Override
                        public void onLeftClick() {
                            //取消
                        }

                        @Override
                        public void onRightClick() {
                            //提交配送
                            mDealerOrderDao.startpeisong(current_group_Id, SharedPrefUtil.getUserID());
                        }
                    });
                }
                break;
        }
    }

    //获取工单手术计划安排
    private void getPlanInfo() {
        // The list is cleared, and the adapter told, before the request is sent. It is refilled
        // and handed to the adapter through setData only when the reply code is 2000.
        mListPrjImgs.clear();
        mAdapterRcyvPrjImgs.notifyDataSetChanged();

        // POSTs the group id as gid, the user's phone as uid and the platform as apptype.
        OkGo.post("https://www.backend-server.example" + Config.PREFIX + "/Group/getshoushuplan")
                .params("gid", current_group_Id)
                .params("uid", SharedPrefUtil.getUserPhone())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The whole body is parsed into ShouShuJiHua before the code is read.
                        ShouShuJiHua shouShuJiHuas = JSON.parseObject(body, ShouShuJiHua.class);
                        int code = shouShuJiHuas.getCode();
                        // Only code 2000 is handled. Any other code leaves the notes as they were
                        // and the image row empty, with no message shown.
                        if (2000 == code) {
                            String content = shouShuJiHuas.getData().getContent();
                            // The notes view is shown only when the content is non-empty; empty
                            // content leaves its visibility unchanged.
                            if (!TextUtils.isEmpty(content)) {
                                mTvNotes.setVisibility(View.VISIBLE);
                                mTvNotes.setText(content);
                            }

                            List<String> imgs = shouShuJiHuas.getData().getImgs();
                            int length = imgs.size();
                            if (length > 0) {
                                List<TImage> list = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    String imgPath = imgs.get(i);
                                    TImage img = TImage.of(imgPath, TImage.FromType.OTHER);
                                    list.add(img);
                                    // URLs are appended in the order the server sent them, so
                                    // preview positions match the row.
                                    mListPrjImgs.add(imgPath);
                                }
                            }

                            // Called even when imgs is empty, so the adapter gets the cleared
                            // list.
                            mAdapterRcyvPrjImgs.setData(mListPrjImgs);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Plan failures show no message; the image row stays empty from the clear
                        // done before sending.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The dialog opens before the request is sent and closes in onAfter, which
                        // follows success and error alike.
                        showProgressDialog();
                    }

                    @Override
                    public void onAfter(String body, Exception e) {
                        super.onAfter(body, e);
                        dismissProgressDialog();
                    }
                });
    }
}
