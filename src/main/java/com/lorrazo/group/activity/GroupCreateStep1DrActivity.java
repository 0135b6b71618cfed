/*
 * First step of creating a group: it fetches the current user's candidate advisers, directors and
 * doctors from the server, shows each set in its own grid and lets the user tap doctors to pick
 * them. onCreate builds the three lists and hands them to their adapters, sets the listeners, then
 * starts the request; the request's success callback fills the lists and refreshes the grids. The
 * next-step button turns every adviser, every director and the picked doctors into a JSON string
 * and opens step two for a result. The activity closes itself when step two returns result code
 * 1101, or when the string finish arrives over EventBus.
 */
package com.lorrazo.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.group.adapter.GroupCreateStep1DrAdapter;
import com.lorrazo.group.bean.GroupPersonBean;
import com.lorrazo.group.view.MatchHeightGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 创建群组第一步：点击医生和销售
 */
public class GroupCreateStep1DrActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the adviser array of the response; every entry here is sent on, since no item
     * click listener is set on the adviser grid.
     */
    private List<GroupPersonBean> mListAdviser;
    private List<GroupPersonBean> mListDirector;
    private List<GroupPersonBean> mListDoctor;

    private View mBack;
    private View mNextStep;
    private MatchHeightGridView mRvAdviser;
    private MatchHeightGridView mRvDirector;
    private MatchHeightGridView mRvDoctor;//选中患者所属的医生

    private GroupCreateStep1DrAdapter mAdviserAdapter;
    private GroupCreateStep1DrAdapter mDirectorAdapter;
    private GroupCreateStep1DrAdapter mDoctorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create_s1_dr);
        // The lists must exist before initView, because each adapter is constructed with its list;
        // the request later adds into these same list objects.
        mListAdviser = new ArrayList<>();
        mListDirector = new ArrayList<>();
        mListDoctor = new ArrayList<>();
        initView();
        initEvents();
        // initData runs last because its callbacks refresh the adapters that initView creates.
        initData();
        // Registered for the activity's lifetime; onDestroy unregisters it, so the subscriber
        // method gets events only between these two calls.
        EventBus.getDefault().register(this);//注册EventBus相关请求
    }
    @Override
    protected void initView() {
        mBack = findViewById(R.id.mBack);
        mNextStep = findViewById(R.id.mNextStep);
        mRvAdviser = (MatchHeightGridView) findViewById(R.id.mRvAdviser);
        mRvDirector = (MatchHeightGridView) findViewById(R.id.mRvDirector);
        mRvDoctor = (MatchHeightGridView) findViewById(R.id.mRvDoctor);

        // Each adapter gets its list and an int 1, 2 or 3; the doctor adapter's 3 matches the
        // argument later passed to getSelectedItems.
        mAdviserAdapter = new GroupCreateStep1DrAdapter(this,mListAdviser,1);
        mDirectorAdapter = new GroupCreateStep1DrAdapter(this,mListDirector,2);
        mDoctorAdapter = new GroupCreateStep1DrAdapter(this,mListDoctor,3);

        mRvAdviser.setAdapter(mAdviserAdapter);
        mRvDirector.setAdapter(mDirectorAdapter);
        mRvDoctor.setAdapter(mDoctorAdapter);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mNextStep.setOnClickListener(this);
        // Only the doctor grid reacts to taps, and it forwards the tapped position to its adapter.
        mRvDoctor.setOnItemClickListener(new DoctorItemClickListener());
    }

    @Override
    protected void initData() {
        // POST with the stored user id; the response arrives as a string and is parsed by hand in
        // onSuccess.
        OkGo.post("http://www.server.example" + Config.PREFIX + "/Group/getCreatGroupMember")
                .params("uid", SharedPrefUtil.getUserID())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard","请求医生和销售反馈："+s);
                        //销售、主任、医生,医生可多选
                        try {
                            JSONObject jo = new JSONObject(s);
                            int code = jo.getInt("code");
                            // Any other code is ignored without a message, so the grids stay
                            // empty. A JSONException part way through keeps the entries already
                            // added but skips the refresh calls below.
                            if (2000 == code){
                                JSONObject data = jo.getJSONObject("data");
                                //0.销售
                                JSONArray adviserja = data.getJSONArray("adviser");
                                int adviserCount = adviserja.length();
                                for (int i = 0; i < adviserCount; i++) {
                                    JSONObject joad = adviserja.getJSONObject(i);
                                    String id = joad.getString("id");
                                    String name = joad.getString("name");
                                    // Only advisers carry is_manger; directors and doctors below
                                    // are stored with 0 in that slot.
                                    int is_manger = joad.getInt("is_manger");
                                    String img = joad.getString("img");
                                    mListAdviser.add(new GroupPersonBean(id,name,is_manger,img));
                                }
                                //1.主任
                                JSONArray directorja = data.getJSONArray("director");
                                int directorCount = directorja.length();
                                for (int i = 0; i < directorCount; i++) {
                                    JSONObject joad = directorja.getJSONObject(i);
                                    String id = joad.getString("id");
                                    String name = joad.getString("name");
                                    String img = joad.getString("img");
                                    mListDirector.add(new GroupPersonBean(id,name,0,img));
                                }
                                //2.医生
                                JSONArray doctorja = data.getJSONArray("doctor");
                                int doctorCount = doctorja.length();
                                for (int i = 0; i < doctorCount; i++) {
                                    JSONObject joad = doctorja.getJSONObject(i);
                                    String id = joad.getString("id");
                                    String name = joad.getString("name");
                                    String img = joad.getString("img");
                                    mListDoctor.add(new GroupPersonBean(id,name,0,img));
                                }
                                //3.刷新
                                mAdviserAdapter.notifyDataSetChanged();
                                mDirectorAdapter.notifyDataSetChanged();
                                mDoctorAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard","请求医生和销售错误："+e.getMessage());
                        Toast.makeText(GroupCreateStep1DrActivity.this, "请求医生和销售错误："+e.getMessage(), Toast.LENGTH_LONG).show();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                finish();
                break;
            case R.id.mNextStep:
                Intent intent = new Intent(this, GroupCreateStep2SickActivity.class);
                intent.putExtra("people",getPersions());
                // Request code 1101 ties this launch to onActivityResult; the selection string
                // travels as the people extra.
                startActivityForResult(intent,1101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step two sets result 1101 only after a group is created; pressing back there returns
        // another code, so this screen stays open.
        if(1101 == requestCode && 1101 == resultCode){
            finish();//接收请求完成的消息，finish Group_Step1
        }
    }

    /**
     * 数据准备，拼接出json数据,添加人员到创建群组中
     */
    private String getPersions() {
        StringBuilder sb = new StringBuilder();
        // Builds the JSON text by hand, e.g. advisers a1 and a2, no directors and selected doctor
        // d1 give {"adviser":["a1","a2"],"director":[],"doctor":["d1"]}.
        sb.append("{\"adviser\":[");
        for (int i = 0; i < mListAdviser.size(); i++) {
            sb.append("\"" + mListAdviser.get(i).getId() + "\"");
            sb.append(",");
        }
        //删除最后一个,
        if (',' == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        sb.append(",");
        sb.append("\"director\":[");
        for (int i = 0; i < mListDirector.size(); i++) {
            sb.append("\"" + mListDirector.get(i).getId() + "\"");
            sb.append(",");
        }
        //删除最后一个,
        if (',' == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        sb.append(",");
        sb.append("\"doctor\":[");
        //筛选选定的
        List<GroupPersonBean> sds = mDoctorAdapter.getSelectedItems(3);
        for (int i = 0; i < sds.size(); i++) {
            sb.append("\"" + sds.get(i).getId() + "\"");
            sb.append(",");
        }
        //删除最后一个,
        if (',' == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]}");
        Log.e("ard", "创建群组s1：" + sb.toString());
        return sb.toString();
    }

    /**
     * Inner class so that it can reach mDoctorAdapter of the enclosing activity.
     */
    class DoctorItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mDoctorAdapter.setItemSelected(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //EventBus#订阅在主线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event){
        Log.e("ard","EventBus发回信息："+event);
        // Any String posted on the default bus reaches this method; only the exact value finish
        // closes the activity.
        if ("finish".equals(event)){//收到finish信息后结束自身
            GroupCreateStep1DrActivity.this.finish();
        }
    }
}
