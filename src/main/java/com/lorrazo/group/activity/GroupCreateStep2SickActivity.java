/*
 * Second step of creating a group: it collects patient details, checks them and posts them to
 * create the group, together with the people JSON received from step one. On success it sets
 * result 1101 for step one, closes itself, joins the new chat group on a background thread and
 * opens the group chat screen. Cancel asks for confirmation and then restarts the main screen in a
 * cleared task. The age is checked twice: while typing, a value above 150 loses its last
 * character, and on submit a non-empty value must lie in 1 to 150.
 */
package com.lorrazo.group.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.easemod.ui.ChatActivity;
import com.lorrazo.main.MainActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 创建群组第二步：点击开始
 */
public class GroupCreateStep2SickActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;
    private Button mStart;
    private Button mCancel;
    //用户输入
    private EditText mEtSickName;
    private EditText mEtSickNumber;
    private EditText mEtSickID;
    private EditText mEtSickAge;
    private RadioGroup mRadioGroupSex;
    private RadioButton mSexMale;
    private RadioButton mSexFemale;
    private RadioGroup mRadioGroupType;
    private RadioButton mTypeBreast;
    private RadioButton mTypeBelly;
    /**
     * JSON selection string from step one, sent unchanged as the people request parameter; null if
     * the extra was absent.
     */
    private String people;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_s2_sick);
        people = getIntent().getStringExtra("people");
        initView();
        // initData is not called here; this step loads nothing from the server before the user
        // submits.
        initEvents();
    }

    @Override
    protected void initView() {
        mBack = findViewById(R.id.mBack);
        mStart = (Button) findViewById(R.id.mStart);
        mCancel = (Button) findViewById(R.id.mCancel);
        mEtSickName = (EditText) findViewById(R.id.mEtSickName);
        mEtSickNumber = (EditText) findViewById(R.id.mEtSickNumber);
        mEtSickID = (EditText) findViewById(R.id.mEtSickID);
        mEtSickAge = (EditText) findViewById(R.id.mEtSickAge);

        mRadioGroupSex = (RadioGroup) findViewById(R.id.sex);
        mSexMale = (RadioButton) findViewById(R.id.male);
        mSexFemale = (RadioButton) findViewById(R.id.female);
        mRadioGroupType = (RadioGroup) findViewById(R.id.type);
        mTypeBreast = (RadioButton) findViewById(R.id.breast);
        mTypeBelly = (RadioButton) findViewById(R.id.belly);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface.
        mEtSickAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String age = s.toString();
                //年龄超过150时删掉最后输入的字符
                try {
                    // E.g. typing 151 turns into 15. setText fires this watcher again with 15,
                    // which passes, so it stops after one round. An empty field or non-digit text
                    // throws NumberFormatException, which is caught and ignored.
                    if (Integer.valueOf(age) > 150){
                        Toast.makeText(GroupCreateStep2SickActivity.this, "有点过了哈", Toast.LENGTH_SHORT).show();
                        mEtSickAge.setText(age.substring(0,age.length() - 1));
                        // Puts the caret back at the end, since setText moves it.
                        mEtSickAge.setSelection(mEtSickAge.getText().length());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                Log.e("ard","输入结束："+s.toString());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.mStart:
                submit();
                break;
            case R.id.mCancel:
                confoirm();
                break;
        }
    }

    private void submit() {
        String patientName = mEtSickName.getText().toString().trim();
        String bedNo = mEtSickNumber.getText().toString().trim();
        String patientId = mEtSickID.getText().toString().trim();
        String age = mEtSickAge.getText().toString().trim();
        // An empty age skips the range check and may still be submitted; 0 or 151 is rejected with
        // this toast.
        if (!TextUtils.isEmpty(age) && (Integer.valueOf(age) > 150 || Integer.valueOf(age) < 1)) {
            Toast.makeText(this, "请输入正确的年龄（1～150）", Toast.LENGTH_SHORT).show();
        } else if (!(TextUtils.isEmpty(patientName) && TextUtils.isEmpty(bedNo) && TextUtils.isEmpty(patientId))) {
            // These return -1 when no button is checked; submitData then falls back to its
            // defaults.
            int checkedSexId = mRadioGroupSex.getCheckedRadioButtonId();
            int checkedTypeId = mRadioGroupType.getCheckedRadioButtonId();
            //直接提交数据
            submitData(patientName, bedNo, patientId, age, checkedSexId, checkedTypeId);
        } else {
            Toast.makeText(this, "请完成信息", Toast.LENGTH_SHORT).show();
        }
    }

    private void confoirm() {//取消创建
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定取消创建？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(GroupCreateStep2SickActivity.this, MainActivity.class);
                // Clearing the task also removes step one and any screens under it, leaving the
                // main screen as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空任务栈
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only logs; the dialog closes and the form keeps what was entered.
                Log.e("ard", "" + which);
            }
        });
        builder.create().show();
    }

    /**
     * 提交数据，创建群组
     */
    protected void submitData(String patientName, String bedNo, String patientId, String age, int checkedSexId, int checkedTypeId) {
        // Male maps to 1, female to 0, and an unchecked group keeps 1.
        int sex = 1;
        switch (checkedSexId) {
            case R.id.male:
                sex = 1;
                break;
            case R.id.female:
                sex = 0;
                break;
        }
        // Breast maps to 1, belly to 2, and an unchecked group keeps 1.
        int type = 1;
        switch (checkedTypeId) {
            case R.id.breast:
                type = 1;
                break;
            case R.id.belly:
                type = 2;
                break;
        }
        // Age is sent as the raw trimmed text, possibly empty; uid comes from stored preferences.
        OkGo.post("https://www.server.example" + Config.PREFIX + "/Group/createGroup")
                .params("patient_name",patientName)
                .params("bed_no",bedNo)
                .params("patient_id",patientId)
                .params("age",age)
                .params("sex",sex)
                .params("type",type)
                .params("people",people)
                .params("apptype","android")
                .params("uid", SharedPrefUtil.getUserID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard","创建群组反馈："+s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            int code = jo.getInt("code");
                            if (2000 == code) {
                                // The result must be set before finish, so that step one's
                                // onActivityResult sees 1101 and closes too. finish does not
                                // return from this method, so the rest of the block still runs.
                                setResult(1101);
                                finish();//创建成功 先关闭当前页面
                                // If data or one of its fields fails to parse, setResult and
                                // finish have already happened, so both screens close without the
                                // chat opening.
                                JSONObject data = jo.getJSONObject("data");
                                final String id = data.getString("id");
                                final String group_name = data.getString("group_name");
                                String shorturi = data.getString("shorturi");
                                Log.e("ard", "新群组的id：" + id);
                                //在子线程中加入环信群组
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            EMClient.getInstance().groupManager().joinGroup(id);
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                            Log.e("ard","加入群组HyphenateE："+e);
                                        }
                                    }
                                }).start();

                                Intent intent = new Intent(GroupCreateStep2SickActivity.this,ChatActivity.class);
                                intent.putExtra("chatType",2);
                                intent.putExtra("current_group_Id",id);
                                intent.putExtra("current_group_Name",group_name);
                                intent.putExtra("current_group_url",shorturi);
                                startActivity(intent);
                                Toast.makeText(GroupCreateStep2SickActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();
                            }else {
                                // Non-2000 codes show the whole raw response, and this screen
                                // stays open for another try.
                                Toast.makeText(GroupCreateStep2SickActivity.this, "创建群组失败："+s, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("ard","加入群组JSONException："+e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard","创建群组错误："+e.getMessage());
                        // Network or HTTP failures show the exception message, and the form stays
                        // open with its input.
                        Toast.makeText(GroupCreateStep2SickActivity.this, "创建群组错误："+e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Paired with onAfter, which dismisses the dialog after both the success
                        // and the error path.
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
