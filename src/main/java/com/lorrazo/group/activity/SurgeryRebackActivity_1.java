/*
 * Shows the surgery feedback screen for one group, identified by gid: patient details, an implant
 * list, plan images and voucher images, plus a choice of whether implantation was done. Each
 * onResume asks DealerDao for the feedback status. Its code-10 result reaches onSuccess, and
 * initFankuiStatus then decides which sections and radio buttons are shown and enabled. After
 * that, getZhijiaqingdan posts to the commentinfo endpoint and initMydata fills the views. The
 * three adapters are built in initData and later receive server data only through setData. A
 * non-empty isCases extra turns the loaded screen read-only, and confirming non-implantation
 * closes it with result 3306.
 */
package com.lorrazo.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.httpapi.dao.DealerDao;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.SpaceItemDecoration;
import com.lorrazo.common.tools.StringUtils;
import com.lorrazo.group.adapter.ShuhouImageAdapter;
import com.lorrazo.group.bean.Commentinfo;
import com.lorrazo.group.bean.ZhiJiaqingdanBean;
import com.lorrazo.my.adapter.ZhijiaqingdanAdapter;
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
 * 手术反馈
 */
public class SurgeryRebackActivity_1 extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the status and surgery-result log lines below.
     */
    private static final String TAG = "SurgeryRebackActivity_1";
    private ImageView iv_setting_back;
    private LinearLayout ll_commoninfo, ll_surgeryreback_shangchuan, ll_surgeryreback_zhirustatus;
    private TextView tv_surgeryreback_state, tv_log;
    private RecyclerView rv_surgeryreback_list;
    private RadioButton none, done;
    private RadioGroup group;
    private Button btn_surgeryreback_sureweizhiru, btn_change_shoushuplan, btn_change_pingzheng,
            btn_surgeryreback_topj, mUpdateZhiruqingdan, mUpdatePingzheng;
    private RatingBar rt_jxs, rt_songhuostar, rt_fanganstar;
    private EditText edt_content;
    private TextView tv_surgeryreback_patientname, tv_surgeryreback_patientmore, tv_surgeryreback_patienttime, tv_surgeryreback_patientaddr,
            tv_surgeryreback_patientbednum, tv_surgeryreback_patientdisea, tv_surgeryreback_patientsex, tv_surgeryreback_shoushujiahua;
    private RecyclerView rv_surgeryreback_shoushujihua, rv_surgeryreback_pingzhenglist;
    private DealerDao dealerdao;
    /**
     * Read from the "current_group_Id" extra in onCreate, then sent with every request and passed
     * to every screen opened from here.
     */
    private String gid = "";//群ID
    /**
     * Starts as the list the implant adapter was built with. initMydata replaces the reference
     * with the server list it also hands to the adapter, so item clicks index the list that is on
     * screen.
     */
    private List<ZhiJiaqingdanBean> mlist = new ArrayList<>();
    private ZhijiaqingdanAdapter adapter;
    /**
     * Reused for single-image previews; each click clears it first, so the preview always receives
     * exactly one path.
     */
    private ArrayList<String> imgs = new ArrayList<>();//列表图片数据
    private boolean can = false;
    private LinearLayout ll_surgeryreback_state;
    /**
     * Latest star values for the three rating bars, updated by the rating listeners and
     * overwritten from the server's stars when feedback type "1" loads.
     */
    private float count_jxs = 0, count_fangan = 0, count_songhuo = 0;
    private ShuhouImageAdapter jhadapter;
    private ShuhouImageAdapter pzadapter;
    /**
     * Initial backing lists for the plan and voucher grids; loaded data arrives later through
     * setData.
     */
    private ArrayList<String> jhlist = new ArrayList<>();
    private ArrayList<String> pzlist = new ArrayList<>();
    /**
     * Created lazily on the first request and reused by later requests, so repeated onResume loads
     * do not stack dialogs.
     */
    private ProgressDialog progressDialog;//加载框
    /**
     * Stays "" unless the intent carries "isCases"; any non-empty value makes initMydata lock the
     * screen after loading.
     */
    private String iscases = "";
    /**
     * Chooses which "more info" screen opens. It starts at "1", becomes "2" only when the server
     * reports patienttype "2", and is never reset to "1" for the life of the activity.
     */
    private String patienttype= "1";

    /**
     * Receives DealerDao responses after the base class handles them. Code 10 reads the
     * feedback-done status and drives the whole layout plus the detail request. Code 15 shows the
     * not-implanted confirmation toast and closes the screen. Any other code is ignored here.
     */
    @Override
    public void onSuccess(int code, Call call, Response response) {
        super.onSuccess(code, call, response);
        switch (code) {
            case 10:
                String status = dealerdao.getFankuidonestatus().getData().getStatus();
                initFankuiStatus(status);
                break;
            case 15:
                showShortToast("确认未植入完成");
                back(0);
                break;
        }
    }

    /**
     * Both callers pass 0, so the caller always gets result code 3306 with extra "type" = 0 before
     * this screen finishes.
     */
    private void back(int code) {
        Intent i = new Intent();
        i.putExtra("type", code);
        setResult(3306, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_surgeryreback_1);
        // getExtras() is used without a null check, so this screen must be started with extras
        // that carry the group id.
        this.gid = getIntent().getExtras().getString("current_group_Id");
        // isCases is optional; leaving iscases at "" when it is absent keeps the later equals
        // check from hitting null.
        if(getIntent().getExtras().getString("isCases")!=null){
            iscases = getIntent().getExtras().getString("isCases");
        }
        // Order matters: views must be found before initEvents attaches listeners and before
        // initData binds adapters to the RecyclerViews.
        initView();
        initEvents();
        initData();

    }

    /**
     * Finds each view and registers this activity as the click handler.
     * tv_surgeryreback_patientmore gets its listener in initEvents instead, and the radio group
     * gets a checked-change listener there.
     */
    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        iv_setting_back.setOnClickListener(this);
        tv_surgeryreback_state = (TextView) findViewById(R.id.tv_surgeryreback_state);
        rv_surgeryreback_list = (RecyclerView) findViewById(R.id.rv_surgeryreback_list);
        btn_surgeryreback_topj = (Button) findViewById(R.id.btn_surgeryreback_topj);
        btn_surgeryreback_topj.setOnClickListener(this);
        rt_jxs = (RatingBar) findViewById(R.id.rt_jxs);
        rt_songhuostar = (RatingBar) findViewById(R.id.rt_songhuostar);
        rt_fanganstar = (RatingBar) findViewById(R.id.rt_fanganstar);
        edt_content = (EditText) findViewById(R.id.edt_content);

        tv_surgeryreback_patientname = (TextView) findViewById(R.id.tv_surgeryreback_patientname);
        tv_surgeryreback_patientmore = (TextView) findViewById(R.id.tv_surgeryreback_patientmore);
        tv_surgeryreback_patienttime = (TextView) findViewById(R.id.tv_surgeryreback_patienttime);
        tv_surgeryreback_patientaddr = (TextView) findViewById(R.id.tv_surgeryreback_patientaddr);
        tv_surgeryreback_patientbednum = (TextView) findViewById(R.id.tv_surgeryreback_patientbednum);
        tv_surgeryreback_patientdisea = (TextView) findViewById(R.id.tv_surgeryreback_patientdisea);
        tv_surgeryreback_patientsex = (TextView) findViewById(R.id.tv_surgeryreback_patientsex);
        rv_surgeryreback_shoushujihua = (RecyclerView) findViewById(R.id.rv_surgeryreback_shoushujihua);
        tv_surgeryreback_shoushujiahua = (TextView) findViewById(R.id.tv_surgeryreback_shoushujiahua);

        rv_surgeryreback_pingzhenglist = (RecyclerView) findViewById(R.id.rv_surgeryreback_pingzhenglist);
        none = (RadioButton) findViewById(R.id.none);
        none.setOnClickListener(this);
        ll_surgeryreback_zhirustatus = (LinearLayout) findViewById(R.id.ll_surgeryreback_zhirustatus);
        ll_surgeryreback_zhirustatus.setOnClickListener(this);

        ll_commoninfo = (LinearLayout) findViewById(R.id.ll_commoninfo);
        ll_commoninfo.setOnClickListener(this);

        done = (RadioButton) findViewById(R.id.done);
        done.setOnClickListener(this);

        ll_surgeryreback_shangchuan = (LinearLayout) findViewById(R.id.ll_surgeryreback_shangchuan);
        ll_surgeryreback_shangchuan.setOnClickListener(this);
        mUpdateZhiruqingdan = (Button) findViewById(R.id.mUpdateZhiruqingdan);
        mUpdateZhiruqingdan.setOnClickListener(this);
        mUpdatePingzheng = (Button) findViewById(R.id.mUpdatePingzheng);
        mUpdatePingzheng.setOnClickListener(this);

        btn_change_shoushuplan = (Button) findViewById(R.id.btn_change_shoushuplan);
        btn_change_shoushuplan.setOnClickListener(this);
        btn_change_pingzheng = (Button) findViewById(R.id.btn_change_pingzheng);
        btn_change_pingzheng.setOnClickListener(this);

        group = (RadioGroup) findViewById(R.id.group);

        btn_surgeryreback_sureweizhiru = (Button) findViewById(R.id.btn_surgeryreback_sureweizhiru);
        btn_surgeryreback_sureweizhiru.setOnClickListener(this);
        tv_log = (TextView) findViewById(R.id.tv_log);
        tv_log.setOnClickListener(this);

        ll_surgeryreback_state = (LinearLayout) findViewById(R.id.ll_surgeryreback_state);

    }

    @Override
    protected void initEvents() {

        // Each rating bar only copies its value into its counter; nothing is sent to the server
        // from these listeners.
        rt_jxs.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                count_jxs = RatingCount;
            }
        });

        rt_songhuostar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                count_songhuo = RatingCount;
            }
        });

        rt_fanganstar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                count_fangan = RatingCount;
            }
        });

        // Switches between the confirm-not-implanted button and the upload section, so after any
        // change only one of them is visible. It also runs when initFankuiStatus checks a button
        // in code: group.check(R.id.done) for status "0" shows the upload section, and checking
        // none for status "2" makes the confirm button visible.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.none: {
                        btn_surgeryreback_sureweizhiru.setVisibility(View.VISIBLE);
                        ll_surgeryreback_shangchuan.setVisibility(View.GONE);
                        break;
                    }
                    case R.id.done: {
                        ll_surgeryreback_shangchuan.setVisibility(View.VISIBLE);
                        btn_surgeryreback_sureweizhiru.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });
        tv_surgeryreback_patientmore.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // dealerdao is created here, before onResume first uses it; its results come back through
        // onSuccess.
        dealerdao = new DealerDao(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_surgeryreback_list.setLayoutManager(linearLayoutManager);
        adapter = new ZhijiaqingdanAdapter(mlist, this);
        rv_surgeryreback_list.setAdapter(adapter);
        // Previews only the tapped item's image, so position 0 is passed because the list holds
        // one path. Items with an empty img do nothing.
        adapter.setOnItemClickListener(new ZhijiaqingdanAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                imgs.clear();
                String img = mlist.get(position).getImg();
                if (!TextUtils.isEmpty(img)) {
                    imgs.add(mlist.get(position).getImg());
                    Intent intent = new Intent(SurgeryRebackActivity_1.this, ImagePreViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("paths", imgs);
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });


        // Plan images are shown in a 5-column grid. The spacing decoration below is built with the
        // same column count of 5 and a dp5 pixel gap, and only this grid gets it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv_surgeryreback_shoushujihua.setLayoutManager(gridLayoutManager);
        jhadapter = new ShuhouImageAdapter(jhlist, this);
        rv_surgeryreback_shoushujihua.setAdapter(jhadapter);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp5);
        rv_surgeryreback_shoushujihua.addItemDecoration(new SpaceItemDecoration(5, spacingInPixels, false));
        // Opens the preview with every plan image, starting at the tapped one; for example,
        // tapping the third cell passes position 2.
        jhadapter.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SurgeryRebackActivity_1.this, ImagePreViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("paths", jhadapter.getData());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        // The voucher grid uses the same 5-column layout and preview behaviour as the plan grid,
        // but without the spacing decoration.
        GridLayoutManager pzgridLayoutManager = new GridLayoutManager(this, 5);
        rv_surgeryreback_pingzhenglist.setLayoutManager(pzgridLayoutManager);
        pzadapter = new ShuhouImageAdapter(pzlist, this);
        rv_surgeryreback_pingzhenglist.setAdapter(pzadapter);

        pzadapter.setOnItemClickListener(new ShuhouImageAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SurgeryRebackActivity_1.this, ImagePreViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("paths", pzadapter.getData());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }

    /**
     * Re-requests the feedback status each time the screen comes to the front. Returning from the
     * implant-list, voucher or log screens therefore rebuilds the layout and reloads the details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dealerdao.getDearlerFankuidonestatus(SharedPrefUtil.getUserID(), gid);
    }

    /**
     * Three buttons (btn_surgeryreback_topj, btn_change_pingzheng, mUpdatePingzheng) open
     * PingzhengActivity, and two (btn_change_shoushuplan, mUpdateZhiruqingdan) open
     * ZhiruQingdanActivity. Each passes gid as "current_group_Id", while LogActivity receives it
     * under the key "gid".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_surgeryreback_topj: {
                Intent intentpz = new Intent(SurgeryRebackActivity_1.this, PingzhengActivity.class);
                intentpz.putExtra("current_group_Id", gid);
                startActivity(intentpz);
                break;
            }
            // The back icon uses back(0) so the caller still gets result 3306, unlike a plain
            // finish.
            case R.id.iv_setting_back:
                back(0);
                break;
            case R.id.tv_log: {
                Intent intent = new Intent(this, LogActivity.class);
                intent.putExtra("gid", gid);
                startActivity(intent);
                break;
            }
            case R.id.btn_change_shoushuplan: {
                Intent intentqd = new Intent(SurgeryRebackActivity_1.this, ZhiruQingdanActivity.class);
                intentqd.putExtra("current_group_Id", gid);
                startActivity(intentqd);
                break;
            }
            case R.id.btn_change_pingzheng: {
                Intent intentpz = new Intent(SurgeryRebackActivity_1.this, PingzhengActivity.class);
                intentpz.putExtra("current_group_Id", gid);
                startActivity(intentpz);
                break;
            }
            // Only sends the request; the toast and the screen close happen in onSuccess when code
            // 15 arrives.
            case R.id.btn_surgeryreback_sureweizhiru:
                dealerdao.sureNotZhiru(SharedPrefUtil.getUserID(), gid);
                break;
            case R.id.tv_surgeryreback_patientmore: {
                // Until the detail request finishes, patienttype is "1", so an early tap opens the
                // chest info screen.
                if (patienttype.equals("1")) {
                    Intent intent = new Intent(SurgeryRebackActivity_1.this, ChestCommentOtherInfoActivity.class);
                    intent.putExtra("current_group_Id", gid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SurgeryRebackActivity_1.this, AbdomenCommentOtherInfoActivity.class);
                    intent.putExtra("current_group_Id", gid);
                    startActivity(intent);
                }
                break;
            }

            case R.id.mUpdateZhiruqingdan: {
                Intent intentqd = new Intent(SurgeryRebackActivity_1.this, ZhiruQingdanActivity.class);
                intentqd.putExtra("current_group_Id", gid);
                startActivity(intentqd);
                break;
            }

            case R.id.mUpdatePingzheng: {
                Intent intentpz = new Intent(SurgeryRebackActivity_1.this, PingzhengActivity.class);
                intentpz.putExtra("current_group_Id", gid);
                startActivity(intentpz);
                break;
            }
        }
    }

    /*
               获取反馈详情，type 为反馈状态
     */
    private void getZhijiaqingdan(final String type) {
        // Posts gid, the stored user id and apptype "android" to the comment-info endpoint. type
        // is the feedback status that initFankuiStatus passes through, unchanged, to initMydata.
        OkGo.post("https://www.dealer-api.example" + Config.PREFIX + "/Comment/commentinfo")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .params("apptype", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject object;

                        try {
                            object = new JSONObject(s);
                            // getString throws when "code", "msg" or "data" is missing, so such a
                            // response lands in the catch and leaves the views unchanged; "msg" is
                            // read only for that check.
                            String code = object.getString("code");
                            object.getString("msg");
                            String datastr = object.getString("data");
                            // Only code "2000" fills the screen; any other code is ignored without
                            // a message to the user.
                            if ("2000".equals(code)) {
                                Commentinfo commentinfo = JSON.parseObject(datastr, Commentinfo.class);
                                initMydata(commentinfo, type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(SurgeryRebackActivity_1.this);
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
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Patient fields are filled for every status. The surgery result, stars, plan text, comment
     * and the three image lists are filled only when type is "1", the submitted-as-implanted
     * status. The isCases lock runs last, so it overrides the visibility set both here and in
     * initFankuiStatus.
     */
    private void initMydata(Commentinfo commentinfo, String type) {
        if (commentinfo.getPatienttype().equals("2")) {
            patienttype = "2";
        }
        tv_surgeryreback_patientname.setText("患者姓名：" + StringUtils.filtString(commentinfo.getPatient().getName()));
        tv_surgeryreback_patienttime.setText("手术时间：" + StringUtils.filtString(commentinfo.getPatient().getShoushutime()));
        tv_surgeryreback_patientaddr.setText("手术地点：" + StringUtils.filtString(commentinfo.getPatient().getDidian()));
        tv_surgeryreback_patientbednum.setText("患者床号：" + StringUtils.filtString(commentinfo.getPatient().getChuanghao()));
        tv_surgeryreback_patientdisea.setText("病症：" + StringUtils.filtString(commentinfo.getPatient().getBingzheng()));
        tv_surgeryreback_patientsex.setText("性别：" + StringUtils.filtString(commentinfo.getPatient().getSex()));

        if (type.equals("1")) {
            tv_surgeryreback_state.setVisibility(View.VISIBLE);
            Log.e(TAG, "getShoushuresult : " + commentinfo.getShoushuresult());
            // Maps the result code: "0" is the initial state, "1" is implanted, and any other
            // value is shown as not implanted.
            if (commentinfo.getShoushuresult().equals("0")) {
                tv_surgeryreback_state.setText("手术结果：初始化状态");
            } else if (commentinfo.getShoushuresult().equals("1")) {
                tv_surgeryreback_state.setText("手术结果：已植入 ");
            } else {
                tv_surgeryreback_state.setText("手术结果：未植入");
            }
            rt_jxs.setStar(commentinfo.getStar().getDealerstar());
            rt_fanganstar.setStar(commentinfo.getStar().getFanganstar());
            rt_songhuostar.setStar(commentinfo.getStar().getSonghuostar());

            // Counters take the server values directly, so they match the bars without waiting for
            // a rating listener call.
            count_jxs = commentinfo.getStar().getDealerstar();
            count_fangan = commentinfo.getStar().getFanganstar();
            count_songhuo = commentinfo.getStar().getSonghuostar();

            tv_surgeryreback_shoushujiahua.setText(commentinfo.getPlancontent());
            edt_content.setText(commentinfo.getContent());

            //判断是否显示修改智家清单按钮
            if (commentinfo.getZhijias()!= null && commentinfo.getZhijias().size() != 0) {
                btn_change_shoushuplan.setVisibility(View.VISIBLE);
            } else {
                btn_change_shoushuplan.setVisibility(View.INVISIBLE);
            }
            //判断是否显示修改凭证按钮
            if (commentinfo.getCertificate()!= null && commentinfo.getCertificate().size() != 0) {
                btn_change_pingzheng.setVisibility(View.VISIBLE);
                btn_surgeryreback_topj.setVisibility(View.INVISIBLE);
            } else {
                btn_change_pingzheng.setVisibility(View.GONE);
                btn_surgeryreback_topj.setVisibility(View.VISIBLE);
            }

            // Clears the list the adapter may still hold, then points mlist at the server list,
            // the same reference handed to adapter.setData, so clicks and display stay in step.
            mlist.clear();
            mlist = commentinfo.getZhijias();
            adapter.setData(commentinfo.getZhijias());
            jhadapter.setData(commentinfo.getShoushuplan());
            pzadapter.setData(commentinfo.getCertificate());
        }
        // Any non-empty isCases value disables the comment box and both radio buttons, and hides
        // every action button and the upload section.
        if(!iscases.equals("")){
            Log.e(TAG,"iscases is empty");
            edt_content.setEnabled(false);
            btn_change_pingzheng.setVisibility(View.GONE);
            btn_surgeryreback_topj.setVisibility(View.INVISIBLE);
            btn_change_shoushuplan.setVisibility(View.GONE);
            ll_surgeryreback_shangchuan.setVisibility(View.GONE);
            btn_surgeryreback_sureweizhiru.setVisibility(View.GONE);
            none.setEnabled(false);
            done.setEnabled(false);
        }

    }

    /*
      获取反馈完结的状态
       none         未植入完结  2
       done         已植入完结  1
       status       反馈状态   0 还没提交反馈，1已植入提交反馈，2未植入提交反馈
         */
    private void initFankuiStatus(String status) {
        Log.e(TAG, "status : " + status);
        // No feedback yet: the implant choice is shown and enabled, and checking done triggers the
        // group listener, which shows the upload section and hides the confirm button.
        if (status.equals("0")) {
            btn_surgeryreback_topj.setVisibility(View.GONE);
            ll_surgeryreback_state.setVisibility(View.GONE);
            ll_surgeryreback_zhirustatus.setVisibility(View.VISIBLE);
            ll_commoninfo.setVisibility(View.GONE);
            ll_surgeryreback_shangchuan.setVisibility(View.VISIBLE);
            none.setEnabled(true);
            done.setEnabled(true);
            group.check(R.id.done);

        } else if (status.equals("2")) {
            btn_surgeryreback_topj.setVisibility(View.GONE);
            ll_surgeryreback_state.setVisibility(View.GONE);
            ll_surgeryreback_zhirustatus.setVisibility(View.VISIBLE);
            ll_commoninfo.setVisibility(View.GONE);
            none.setChecked(true);
            ll_surgeryreback_shangchuan.setVisibility(View.GONE);
            none.setEnabled(false);
            done.setEnabled(false);
        } else {
            btn_surgeryreback_topj.setVisibility(View.INVISIBLE);
            ll_surgeryreback_shangchuan.setVisibility(View.GONE);
            ll_surgeryreback_state.setVisibility(View.VISIBLE);
            ll_surgeryreback_zhirustatus.setVisibility(View.GONE);
            ll_commoninfo.setVisibility(View.VISIBLE);
            ll_surgeryreback_shangchuan.setVisibility(View.GONE);
            none.setEnabled(false);
            done.setEnabled(false);
        }

        // The request runs after the layout is set, so its results and the isCases lock are
        // applied on top of these visibility choices.
        getZhijiaqingdan(status);
    }

}
