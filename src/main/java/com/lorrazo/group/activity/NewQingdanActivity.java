/*
 * Shows one group's list as a three-level expandable tree. onCreate reads the group id from the
 * launching Intent, initView binds a NewZhiruTreeAdapter to the ListView over the shared
 * mListZhiru list, and initData posts that id with OkGo and flattens the JSON reply into
 * ZhiruqingdanBean nodes linked by id and parent id. The adapter calls back through UploadBack;
 * uploaded forwards that to doUpload, another post with the same group id. demoData runs the same
 * flattening over the fixed jsona string. The confirm button ends the activity with result code
 * 3421, the back button without setting a result.
 */
package com.lorrazo.group.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.group.adapter.NewZhiruTreeAdapter;
import com.lorrazo.group.bean.ZhiruqingdanBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewQingdanActivity extends BaseActivity  implements View.OnClickListener,NewZhiruTreeAdapter.UploadBack{

    /**
     * Group id from the "current_group_Id" Intent extra, sent as the "gid" parameter by both
     * requests; it is null when the extra is absent.
     */
    private String current_group_id;
    private ListView mTreeView;
    private NewZhiruTreeAdapter<ZhiruqingdanBean> mAdapterZhiru;
    /**
     * Flat node list shared by reference with the adapter: parsing appends to it and then passes
     * the same list to setDatas.
     */
    private List<ZhiruqingdanBean> mListZhiru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_zhiruqingdan_new);

        current_group_id = getIntent().getStringExtra("current_group_Id");
        mListZhiru = new ArrayList<ZhiruqingdanBean>();

        // The order matters: mListZhiru must exist before initView hands it to the adapter, and
        // initData needs mAdapterZhiru to be created already.
        initView();
        initEvents();
        initData();

    }
    @Override
    protected void initView() {
        mTreeView = (ListView) findViewById(R.id.mTreeView);
        try {
            // The last argument 10 is passed through as given. If construction or setBack throws,
            // the exception is only printed, mAdapterZhiru stays null and the ListView gets no
            // adapter.
            mAdapterZhiru = new NewZhiruTreeAdapter<ZhiruqingdanBean>(mTreeView, this, mListZhiru, 10);
            mAdapterZhiru.setBack(this);
            mTreeView.setAdapter(mAdapterZhiru);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvents() {
        // Both views share this activity as listener, and onClick tells them apart by view id.
        findViewById(R.id.mBack).setOnClickListener(this);
        findViewById(R.id.mBtnConfirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Asynchronous POST, so its callbacks run after onCreate returns: the tree starts empty
        // and fills in when the reply arrives. onBefore shows the progress dialog and onAfter
        // hides it after success and error alike.
        OkGo.post("http://www.dealer-service.example" + Config.PREFIX + "/Order/wuliudetail")
                .params("gid", current_group_id)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard","新可植入清单反馈："+s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // getInt also accepts a numeric string, so a code sent as "2000" (as
                            // in jsona) passes the check; a missing or non-numeric code throws
                            // JSONException and lands in the first catch.
                            int code = jo.getInt("code");
                            if (2000 == code) {
                                JSONArray data = jo.getJSONArray("data");
                                int rs = data.length();
                                // Flatten into tree nodes: id is the 1-based list position, pid is the parent's id (0 for roots)
                                for(int i=0;i<rs;i++){
                                    JSONObject root = data.getJSONObject(i);
                                    // getString and getJSONArray throw JSONException on a missing
                                    // key, so every root entry needs both zhijiatype and
                                    // zhijialist.
                                    String zhijiatype = root.getString("zhijiatype");
                                    JSONArray zhijialist = root.getJSONArray("zhijialist");

                                    // Root node: its id is the next position, its parent is 0, and
                                    // fixed literal strings fill the fields only leaves use. The
                                    // list is not cleared first, so ids continue from its current
                                    // size. Traced through jsona: root 1 has children 2 and 6,
                                    // with leaves 3, 4, 5 under 2 and 7, 8 under 6; root 9 has
                                    // children 10 and 12, with leaf 11 under 10; 12 nodes in all.
                                    mListZhiru.add(new ZhiruqingdanBean(mListZhiru.size()+1, 0, zhijiatype, "url", "属性", "型号", "null", "null", "time"));
                                    // Right after add, the size equals the id just given, so p1 is
                                    // the root's id.
                                    int p1 = mListZhiru.size();
                                    int ss = zhijialist.length();
                                    for(int j = 0; j<ss; j++){
                                        JSONObject st = zhijialist.getJSONObject(j);
                                        String shuxing = st.getString("shuxing");
                                        String xinghao = st.getString("xinghao");
                                        JSONArray ts = st.getJSONArray("zhijias");
                                        int fs = ts.length();
                                        // Second-level node under p1. Its count field is the
                                        // zhijias length computed here, not the server's "count"
                                        // value, so an empty zhijias gives "0" and that node gets
                                        // no leaves.
                                        mListZhiru.add(new ZhiruqingdanBean(mListZhiru.size()+1, p1, shuxing, "url", shuxing, xinghao, ""+fs, "null", "time"));
                                        int p2 = mListZhiru.size();
                                        for(int k=0; k<fs;k++){
                                            JSONObject ft = ts.getJSONObject(k);
                                            String xh1 = ft.getString("xinghao");
                                            String lot = ft.getString("lot");
                                            String time = ft.getString("youxiaotime");
                                            // Leaf under p2. It carries the parent's shuxing and
                                            // xinghao along with its own xinghao, lot and
                                            // youxiaotime strings.
                                            mListZhiru.add(new ZhiruqingdanBean(mListZhiru.size()+1, p2, xh1, "url", shuxing, xinghao, "null", lot, time));
                                        }
                                    }
                                }
                                Log.e("ard","新可植入清单集合："+mListZhiru.toString());

                                // The adapter and mListZhiru now hold the same list;
                                // notifyDataSetChanged makes the ListView redraw from it.
                                mAdapterZhiru.setDatas(mListZhiru);
                                mAdapterZhiru.notifyDataSetChanged();

                            } else {
                                // Any code other than 2000 shows the raw reply text and adds no
                                // nodes.
                                Toast.makeText(NewQingdanActivity.this, "新可植入清单错误："+s, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type anywhere in the reply stops parsing
                            // here. Nodes already appended stay in mListZhiru, but setDatas is
                            // never reached, so the adapter is not told about them.
                            e.printStackTrace();
                            Log.e("ard","新可植入清单json异常："+e.getMessage());
                            Toast.makeText(NewQingdanActivity.this, "新可植入清单错误："+e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (IllegalAccessException e) {
                            // IllegalAccessException is a checked exception declared by a call in
                            // the try block, either the ZhiruqingdanBean constructor or setDatas.
                            e.printStackTrace();
                            Log.e("ard","新可植入清单树状图异常："+e.getMessage());
                            Toast.makeText(NewQingdanActivity.this, "新可植入清单错误："+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard","新可植入清单错误："+e.getMessage());
                        // Network or HTTP failure: the toast uses the longer duration and the list
                        // is left as it was.
                        Toast.makeText(NewQingdanActivity.this, "新可植入清单错误："+e.getMessage(), Toast.LENGTH_LONG).show();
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
            case R.id.mBtnConfirm:
                // The caller receives result code 3421 for a confirmed list. The back button
                // finishes without calling setResult, so the caller gets RESULT_CANCELED.
                setResult(3421);
                finish();
                break;
        }
    }

    /**
     * A fixed response in the same shape as the server's, parsed by demoData.
     */
    String jsona = "\n" +
            "{\n" +
            "\t\"code\": \"2000\",\n" +
            "\t\"msg\": \"成功\",\n" +
            "\t\"data\": [\n" +
            "\t\t{\n" +
            "\t\t\t\"zhijiatype\": \"休闲游戏\",\n" +
            "\t\t\t\"zhijialist\": [\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"单机\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-Game\",\n" +
            "\t\t\t\t\t\"count\": \"3\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"连连看\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2111\",\n" +
            "\t\t\t\t\t\t\t\"youxiaotime\": \"2017-02-06\"\n" +
            "\t\t\t\t\t\t},\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"扫雷\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2712\",\n" +
            "\t\t\t\t\t\t\t\"youxiaotime\": \"2017-10-16\"\n" +
            "\t\t\t\t\t\t},\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"单机象棋\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2103\",\n" +
            "\t\t\t\t\t\t\t\"youxiaotime\": \"2017-04-30\"\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"在线OL\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-GameOL\",\n" +
            "\t\t\t\t\t\"count\": \"2\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"魔兽\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2121\",\n" +
            "\t\t\t\t\t\t\t\"youxiaotime\": \"2017-12-11\"\n" +
            "\t\t\t\t\t\t},\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"穿越火线\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2142\",\n" +
            "\t\t\t\t\t\t\t\"youxiaotime\": \"2017-02-26\"\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t}\n" +
            "\t\t\t]\n" +
            "\t\t},\n" +
            "\t\t{\n" +
            "\t\t\t\"zhijiatype\": \"计算机语言\",\n" +
            "\t\t\t\"zhijialist\": [\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"面向对象\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-Program\",\n" +
            "\t\t\t\t\t\"count\": \"1\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t\t{\n" +
            "\t\t\t\t\t\t\t\"xinghao\": \"Java从入门到放弃\",\n" +
            "\t\t\t\t\t\t\t\"lot\": \"2199\",\n" +
            "\t\t\t\t\t\t\t\"youxiaotime\": \"2019-05-23\"\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t{\n" +
            "\t\t\t\t\t\"shuxing\": \"面向过程\",\n" +
            "\t\t\t\t\t\"xinghao\": \"型号-Process\",\n" +
            "\t\t\t\t\t\"count\": \"0\",\n" +
            "\t\t\t\t\t\"zhijias\": [\n" +
            "\t\t\t\t\t]\n" +
            "\t\t\t\t}\n" +
            "\t\t\t]\n" +
            "\t\t}\n" +
            "\t]\n" +
            "}\n";

    @Override
    public void uploaded(int position) {
        // Called by the adapter through the UploadBack link set in initView, with the row position
        // the adapter supplies.
        doUpload(position);
    }

    private void doUpload(int position) {
        // Same endpoint and gid parameter as initData, with the same pairing of progress dialog
        // show in onBefore and hide in onAfter.
        OkGo.post("http://www.dealer-service.example" + Config.PREFIX + "/Order/wuliudetail")
                .params("gid", current_group_id)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("ard","执行上传反馈："+s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            int code = jo.getInt("code");
                            if (2000 == code) {
                                JSONArray data = jo.getJSONArray("data");

                            } else {
                                // A code other than 2000 shows the raw reply text.
                                Toast.makeText(NewQingdanActivity.this, "执行上传错误："+s, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("ard","执行上传json异常："+e.getMessage());
                            Toast.makeText(NewQingdanActivity.this, "执行上传错误："+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("ard","执行上传错误："+e.getMessage());
                        Toast.makeText(NewQingdanActivity.this, "执行上传错误："+e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Runs the initData parsing synchronously over jsona instead of a network reply, so the tree
     * fills without a request and no progress dialog appears.
     */
    private void demoData() {
        try {
            JSONObject jo = new JSONObject(jsona);
            int code = jo.getInt("code");
            if (2000 == code) {
                JSONArray data = jo.getJSONArray("data");
                int rs = data.length();
                // Flatten into tree nodes: id is the 1-based list position, pid is the parent's id (0 for roots)
                for(int i=0;i<rs;i++){
                    JSONObject root = data.getJSONObject(i);
                    String zhijiatype = root.getString("zhijiatype");
                    JSONArray zhijialist = root.getJSONArray("zhijialist");

                    // Same id and parent scheme as initData: each id is the list size after the
                    // add, so the first root added to an empty list gets id 1.
                    mListZhiru.add(new ZhiruqingdanBean(mListZhiru.size()+1, 0, zhijiatype, "url", "属性", "型号", "null", "null", "time"));
                    int p1 = mListZhiru.size();
                    int ss = zhijialist.length();
                    for(int j = 0; j<ss; j++){
                        JSONObject st = zhijialist.getJSONObject(j);
                        String shuxing = st.getString("shuxing");
                        String xinghao = st.getString("xinghao");
                        JSONArray ts = st.getJSONArray("zhijias");
                        int fs = ts.length();
                        mListZhiru.add(new ZhiruqingdanBean(mListZhiru.size()+1, p1, shuxing, "url", shuxing, xinghao, ""+fs, "null", "time"));
                        int p2 = mListZhiru.size();
                        for(int k=0; k<fs;k++){
                            JSONObject ft = ts.getJSONObject(k);
                            String xh1 = ft.getString("xinghao");
                            String lot = ft.getString("lot");
                            String time = ft.getString("youxiaotime");
                            mListZhiru.add(new ZhiruqingdanBean(mListZhiru.size()+1, p2, xh1, "url", shuxing, xinghao, "null", lot, time));
                        }
                    }
                }
                Log.e("ard","新可植入清单集合："+mListZhiru.toString());

                mAdapterZhiru.setDatas(mListZhiru);
                mAdapterZhiru.notifyDataSetChanged();

            } else {
                // The error toast shows the whole jsona text rather than a server reply.
                Toast.makeText(this, "新可植入清单错误："+jsona, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ard","新可植入清单json异常："+e.getMessage());
            Toast.makeText(this, "新可植入清单错误："+e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e("ard","新可植入清单异常："+e.getMessage());
            Toast.makeText(this, "新可植入清单错误："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
