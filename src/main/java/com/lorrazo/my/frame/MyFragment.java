/*
 * Shows the user's profile page, with avatar, name, ID and signature read from SharedPrefUtil and
 * three rating labels filled from a network request. onCreateView binds the views in initView and
 * then attaches click listeners in initEvents. initData runs on every onResume and each time the
 * fragment is shown again after being hidden, so it re-reads the stored profile and re-issues the
 * rating request each time. onClick opens a separate activity for the settings icon and for each
 * menu row. The rating request answers asynchronously and writes straight into the three TextViews
 * bound in initView.
 */
package com.lorrazo.my.frame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseFragment;
import com.lorrazo.common.tools.DensityUtil;
import com.lorrazo.common.tools.GlideCircleTransform;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.StringUtils;
import com.lorrazo.my.activity.CasesManageActivity;
import com.lorrazo.my.activity.MyAutherActivity;
import com.lorrazo.my.activity.MyChangepassActivity;
import com.lorrazo.my.activity.MyCollectionActivity;
import com.lorrazo.my.activity.MyCommitActivity;
import com.lorrazo.my.activity.MyDealActivity;
import com.lorrazo.my.activity.MyNoticeActivity;
import com.lorrazo.my.activity.MyRebackActivity;
import com.lorrazo.my.activity.SettingActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every clickable view here shares the single onClick
 * dispatcher below, which switches on the view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_my_settting, iv_my_head, iv_my_shouquannext;
    private RelativeLayout rl_my_anli, rl_my_jxshang, rl_my_shouquan, rl_my_shoucang, rl_my_pinglun, rl_my_changepass, rl_my_notice, rl_my_reback;
    private TextView tv_my_name, tv_my_id, tv_my_sqtime, tv_my_edit, tv_pingjia, tv_fangan, tv_songhuo;


    /**
     * Defaults to "doctor" until onCreateView replaces it with the stored client edition; within
     * this class the value is only written to the log.
     */
    private String clientname = "doctor";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view to the container itself.
        View v = inflater.inflate(R.layout.frame_my, container, false);
        clientname = SharedPrefUtil.getAppClientEdition();
        Log.e("clientname", clientname);
        // initView must run before initEvents, because initEvents dereferences the fields initView
        // assigns; loading the data is left to onResume.
        initView(v);
        initEvents();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after each return to the foreground, so coming back from any activity started in
        // onClick re-reads the stored profile and sends a fresh rating request.
        initData();
    }

    @Override
    protected void initView(View v) {
        iv_my_settting = (ImageView) v.findViewById(R.id.iv_my_settting);
        iv_my_shouquannext = (ImageView) v.findViewById(R.id.iv_my_shouquannext);
        iv_my_head = (ImageView) v.findViewById(R.id.iv_my_head);
        tv_my_name = (TextView) v.findViewById(R.id.tv_my_name);
        tv_my_id = (TextView) v.findViewById(R.id.tv_my_id);
        tv_my_sqtime = (TextView) v.findViewById(R.id.tv_my_sqtime);
        tv_my_edit = (TextView) v.findViewById(R.id.tv_my_edit);
        rl_my_anli = (RelativeLayout) v.findViewById(R.id.rl_my_anli);
        rl_my_jxshang = (RelativeLayout) v.findViewById(R.id.rl_my_jxshang);
        rl_my_shouquan = (RelativeLayout) v.findViewById(R.id.rl_my_shouquan);
        rl_my_shoucang = (RelativeLayout) v.findViewById(R.id.rl_my_shoucang);
        rl_my_pinglun = (RelativeLayout) v.findViewById(R.id.rl_my_pinglun);
        rl_my_changepass = (RelativeLayout) v.findViewById(R.id.rl_my_changepass);
        rl_my_notice = (RelativeLayout) v.findViewById(R.id.rl_my_notice);
        rl_my_reback = (RelativeLayout) v.findViewById(R.id.rl_my_reback);
        tv_pingjia = (TextView) v.findViewById(R.id.tv_pingjia);
        // The three rating labels get this listener here rather than in initEvents, but onClick
        // has no case for their ids, so tapping them starts nothing.
        tv_pingjia.setOnClickListener(this);
        tv_fangan = (TextView) v.findViewById(R.id.tv_fangan);
        tv_fangan.setOnClickListener(this);
        tv_songhuo = (TextView) v.findViewById(R.id.tv_songhuo);
        tv_songhuo.setOnClickListener(this);

    }

    @Override
    protected void initEvents() {
        iv_my_settting.setOnClickListener(this);
        rl_my_anli.setOnClickListener(this);
        rl_my_shouquan.setOnClickListener(this);
        rl_my_shoucang.setOnClickListener(this);
        rl_my_pinglun.setOnClickListener(this);
        rl_my_changepass.setOnClickListener(this);
        rl_my_notice.setOnClickListener(this);
        rl_my_jxshang.setOnClickListener(this);
        rl_my_reback.setOnClickListener(this);
        // Both rows are hidden right after their listeners are attached, and nothing in this class
        // shows them again, so their onClick branches only fire if some other code makes the rows
        // visible.
        rl_my_jxshang.setVisibility(View.GONE);
        rl_my_shouquan.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // The avatar is decoded to a square 120 dp on each side, converted to pixels by
        // DensityUtil, so the bitmap matches the size it is displayed at.
        int width = DensityUtil.dip2px(getActivity(), 120);
        // The same drawable serves as placeholder and as error image, so a missing or failing
        // avatar URL still shows the default head, cropped to a circle by GlideCircleTransform.
        Glide.with(getActivity())
                .load(SharedPrefUtil.getUserHead())
                .asBitmap()
                .fitCenter()
                .override(width, width)
                .placeholder(R.mipmap.wd_touxiang_xh)
                .error(R.mipmap.wd_touxiang_xh)
                .transform(new GlideCircleTransform(getActivity()))
                .into(iv_my_head);
        tv_my_name.setText(SharedPrefUtil.getUserName());
        // Shows the stored ID after a fixed prefix, for example a stored ID of 1024 appears as
        // "ID:1024"; the signature line below is built the same way with its own label.
        tv_my_id.setText("ID:" + SharedPrefUtil.getUserID());
        tv_my_edit.setText("个性签名：" + SharedPrefUtil.getUserSignature());
        // The ratings are fetched last because they need a network round trip; each initData call
        // sends a new request.
        getauthtime();
    }






    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Every case builds an explicit Intent with no extras and starts it; an id with no case
        // leaves intent null and does nothing.
        switch (v.getId()) {
            case R.id.iv_my_settting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_anli:
                intent = new Intent(getActivity(), CasesManageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_shouquan:
                intent = new Intent(getActivity(), MyAutherActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_jxshang:
                intent = new Intent(getActivity(), MyDealActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_shoucang:
                intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_pinglun:
                intent = new Intent(getActivity(), MyCommitActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_changepass:
                intent = new Intent(getActivity(), MyChangepassActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_notice:
                intent = new Intent(getActivity(), MyNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_my_reback:
                intent = new Intent(getActivity(), MyRebackActivity.class);
                startActivity(intent);
                break;
        }
    }






    /**
     * POSTs the user id with apptype "android" and expects a JSON envelope of code, msg and data,
     * where on code 2000 data holds a JSON object with saler_level, plan_level and send_level.
     */
    private void getauthtime() {
        OkGo.post("http://api.backend.example" + Config.PREFIX + "/user/getstar")     // 请求方式和请求url
                .params("uid", SharedPrefUtil.getUserID())                // 请求参数
                .params("apptype", "android")                // 请求参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("AUTHTIME", "----------------" + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // getString throws JSONException when a key is missing, so a response
                            // lacking code, msg or data skips every label update; msg is read only
                            // to make that check.
                            String resultCode = object.getString("code");
                            object.getString("msg");
                            String datastr = object.getString("data");
                            // Code 2004 and any code other than 2000 leave the three labels
                            // exactly as they were.
                            if ("2004".equals(resultCode)) {
                                // 2004：不处理
                            } else if ("2000".equals(resultCode)) {

                                // data was read as a string above, so it is parsed again here as
                                // its own object.
                                JSONObject data = new JSONObject(datastr);
                                String saler_level = data.getString("saler_level");
                                String plan_level = data.getString("plan_level");
                                String send_level = data.getString("send_level");

                                // org.json returns the text "null" for a JSON null, so both that
                                // case and an empty value show only the caption; for example
                                // saler_level "4.5" gives the caption followed by
                                // StringUtils.getStr("4.5") on a second line.
                                if (TextUtils.isEmpty(saler_level) || saler_level.equals("null")) {
                                    tv_pingjia.setText("评价 \n");
                                } else {
                                    tv_pingjia.setText("评价 \n" + StringUtils.getStr(saler_level));
                                }
                                if (TextUtils.isEmpty(plan_level) || plan_level.equals("null")) {

                                    tv_fangan.setText("方案 \n");
                                } else {

                                    tv_fangan.setText("方案 \n" + StringUtils.getStr(plan_level));
                                }
                                if (TextUtils.isEmpty(send_level) || send_level.equals("null")) {
                                    tv_songhuo.setText("送货 \n");

                                } else {

                                    tv_songhuo.setText("送货 \n" + StringUtils.getStr(send_level));
                                }


                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, and the labels keep their earlier
                            // text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures produce no visible change; the labels keep whatever
                        // they showed before.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment through a transaction does not trigger onResume, so the
        // page is reloaded here when it becomes visible again.
        if (!hidden) {
            initData();
        }
    }
}
