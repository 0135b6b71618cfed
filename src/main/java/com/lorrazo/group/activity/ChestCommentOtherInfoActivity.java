/*
 * Shows a group patient's other-info fields, one "name：value" line each. initView reads the group
 * id and sets the title. initData posts gid, the stored user id and the patient type with OkGo. On
 * code "2000" it writes every key of data into tv_info; otherwise it toasts msg. Subclasses change
 * only getPatienttype and getTitleText, which are used for the request and the title respectively.
 */
package com.lorrazo.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 患者其他信息（胸部）
 */
public class ChestCommentOtherInfoActivity extends BaseActivity {
    private String gid;
    private TextView tv_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_other_info);
        initView();
        initEvents();
        initData();
    }

    /** 患者类型：1 胸部，2 腹部 */
    protected String getPatienttype() {
        return "1";
    }

    /**
     * Override hook. Its value is set as the title during initView.
     */
    protected String getTitleText() {
        return "患者其他信息（胸部）";
    }

    @Override
    protected void initView() {
        // gid is read here, so initView must run before initData sends the request.
        gid = getIntent().getStringExtra("current_group_Id");
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/Comment/otherinfo")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .params("patienttype", getPatienttype())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // The code is compared as a string. getString turns a numeric 2000
                            // into "2000", so both JSON forms match.
                            if (!"2000".equals(object.getString("code"))) {
                                showShortToast(object.getString("msg"));
                                return;
                            }
                            // 每一项显示为 "名称：值"
                            JSONObject data = object.getJSONObject("data");
                            StringBuilder sb = new StringBuilder();
                            // Keys come out in the order the server sent them. For example, data
                            // {"a":"1","b":"2"} produces "a：1", a newline, then "b：2".
                            Iterator<String> keys = data.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                sb.append(key).append("：").append(data.getString(key)).append("\n");
                            }
                            // trim drops the trailing newline after the last entry.
                            tv_info.setText(sb.toString().trim());
                        } catch (JSONException e) {
                            // A malformed response is only logged. tv_info keeps its previous text
                            // and no toast appears.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
