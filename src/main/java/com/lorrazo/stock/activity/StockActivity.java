/*
 * Lists the stock records for the "id" passed in the launching intent, filtered by a search text
 * and by a two-way radio choice, and lets the user select rows and pass them on to a move or
 * take-out screen. Every load goes through kucunlist, which posts the id, the current search text
 * and a type, then replaces the shared mlist and hands it to HotelEntityAdapter. A selection mode,
 * entered with the edit button and left with cancel or back, turns on row check boxes and the move
 * and take-out buttons. The activity is registered with EventBus from onCreate to onDestroy, so a
 * posted String "1" closes it.
 */
package com.lorrazo.stock.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.stock.bean.StockInfoBean;
import com.lorrazo.two.adapter.HotelEntityAdapter;
import com.lorrazo.two.entity.HotelEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的库存
 */
public class StockActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_setting_back;
    private RecyclerView rv_stock;
    private HotelEntityAdapter sadapter;
    private ProgressDialog progressDialog;
    private RadioButton rg_has;
    private EditText mEt;
    private RelativeLayout rl_stock_all;
    private LinearLayout ll_stock_edits;
    /**
     * Replaced in onCreate by the stored client edition; the value "sale" hides the edit button
     * and so keeps the screen out of selection mode.
     */
    private String clientname = "doctor";
    private RadioGroup rg_stock;
    private Button btn_stock_edit;
    private Button btn_stock_move;
    private Button btn_stock_out;
    private Button btn_cancel;
    /**
     * Owner id from the launching intent; sent with every list request and forwarded to
     * MoveActivity and TakeOutActivity.
     */
    private String id = "";
    /**
     * Reused across loads: kucunlist clears and refills this same instance before passing it to
     * the adapter.
     */
    private ArrayList<HotelEntity.TagsEntity> mlist = new ArrayList<>();
    private List<StockInfoBean> selectlist = new ArrayList<>();
    /**
     * Remembers the last radio choice so that a search from the keyboard or the search button
     * reloads with the same filter.
     */
    private int mType = 1;//1代表有库存，2代表0库存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_stock);
        // The launching intent must carry extras with an "id" string; a missing value is sent to
        // the server as null.
        id = getIntent().getExtras().getString("id");
        clientname = SharedPrefUtil.getAppClientEdition();
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void initView() {
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        rg_has = (RadioButton) findViewById(R.id.rg_has);
        rv_stock = (RecyclerView)findViewById(R.id.rv_stock);
        rl_stock_all = (RelativeLayout) findViewById(R.id.rl_stock_all);
        btn_stock_edit = (Button) findViewById(R.id.btn_stock_edit);
        btn_stock_move = (Button) findViewById(R.id.btn_stock_move);
        btn_stock_out = (Button) findViewById(R.id.btn_stock_out);
        ll_stock_edits = (LinearLayout) findViewById(R.id.ll_stock_edits);
        rg_stock = (RadioGroup) findViewById(R.id.rg_stock);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        mEt = (EditText) findViewById(R.id.edt_mydeal_search);
        //点到软键盘上的搜索
        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden before the request starts, so the results are not
                    // covered.
                    hiddentInput(v);
                    // The request reads the current text of mEt, so whatever is typed becomes the
                    // "xinghao" filter.
                    kucunlist(mType);//按搜索执行网络请求
                    return true;
                }
                return false;
            }
        });
        //点搜索按钮执行查询
        findViewById(R.id.txt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddentInput(view);
                kucunlist(mType);//按搜索执行网络请求
            }
        });
    }

    @Override
    protected void initEvents() {
        iv_setting_back.setOnClickListener(this);
        btn_stock_edit.setOnClickListener(this);
        btn_stock_move.setOnClickListener(this);
        btn_stock_out.setOnClickListener(this);
        // Switching the radio group reloads at once with the new type; mType is updated afterwards
        // for later searches, which does not affect this request because the type is passed as an
        // argument.
        rg_stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rg_has:
                        kucunlist(1);
                        mType = 1;
                        break;
                    case R.id.rg_none:
                        kucunlist(2);
                        mType = 2;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only the exact string "sale" hides the edit button; any other edition shows it.
        if(clientname.equals("sale")){
            btn_stock_edit.setVisibility(View.GONE);
        }else{
            btn_stock_edit.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_stock.setLayoutManager(linearLayoutManager);
        sadapter = new HotelEntityAdapter(this);
        rv_stock.setAdapter(sadapter);
        // The first load uses type 1 to match the initial value of mType.
        kucunlist(1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.btn_stock_edit:
                // Entering selection mode swaps the edit button for the action buttons and shows
                // the check boxes in each row.
                btn_stock_edit.setVisibility(View.GONE);
                ll_stock_edits.setVisibility(View.VISIBLE);
                rl_stock_all.setVisibility(View.VISIBLE);
                sadapter.setShowcheck(true);
                break;
            case R.id.btn_stock_move:
                // Both move and take-out need at least one row selected in the adapter; with none
                // a toast asks the user to choose.
                if(sadapter.getSlist().size()!=0){
                Intent intent = new Intent(this,MoveActivity.class);
                Bundle bundle = new Bundle();
                // The adapter's selection is passed as Serializable under "select" together with
                // the owner id, and this screen stays open underneath.
                bundle.putSerializable("select",(Serializable) sadapter.getSlist());
                bundle.putString("id",id);
                intent.putExtras(bundle);
                startActivity(intent);
                }else{
                    Toast.makeText(this,"请选择",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_stock_out:if(sadapter.getSlist().size()!=0){
                Intent intent = new Intent(this,TakeOutActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("select",(Serializable) sadapter.getSlist());
                bundle.putString("id",id);
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Toast.makeText(this,"请选择",Toast.LENGTH_SHORT).show();
            }
                break;
            // Cancel restores the normal layout, hides the check boxes and also calls setSlist on
            // the adapter.
            case R.id.btn_cancel:
                btn_stock_edit.setVisibility(View.VISIBLE);
                ll_stock_edits.setVisibility(View.GONE);
                rl_stock_all.setVisibility(View.GONE);
                sadapter.setShowcheck(false);
                sadapter.setSlist();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the action bar is visible, back only leaves selection mode; a second back closes
        // the activity.
        if(ll_stock_edits.isShown()){
            btn_stock_edit.setVisibility(View.VISIBLE);
            ll_stock_edits.setVisibility(View.GONE);
            rl_stock_all.setVisibility(View.GONE);
            sadapter.setShowcheck(false);
        }else{
            super.onBackPressed();
        }
    }

    //查询库存列表
    private void kucunlist(int type) {
        // Each call sends the id, the search text and the type, and replaces the whole list with
        // the response.
        OkGo.post("http://api.stock.example" + Config.PREFIX + "/kucun/kucunlist")
                .params("id",id)
                .params("apptype","android")
                .params("xinghao",mEt.getText().toString())
                .params("type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The raw response body is written to the error log on every successful
                        // call.
                        Log.e("stockactivity","----------------"+s);

                        try {
                            JSONObject object = new JSONObject(s);
                            String resultCode = object.getString("code");
                            String msg = object.getString("msg");
                            String datastr = object.getString("data");
                            // 2004 (no matching records) empties the list. Any code other than
                            // 2000 and 2004 leaves the displayed list untouched.
                            if ("2004".equals(resultCode)) {
                                mlist.clear();
                                sadapter.setData(mlist);
                            }else if ("2000".equals(resultCode)) {
                                mlist.clear();
                                Gson gson = new Gson();
                                // Gson reads the whole response, not just "data", into a
                                // HotelEntity and its data list supplies the rows.
                                HotelEntity entity = gson.fromJson(object.toString(),HotelEntity.class);
                                mlist.addAll(entity.data);
                                sadapter.setData(mlist);
                                sadapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A body without "code", "msg" or "data", or one that is not JSON, is
                            // only logged and the previous rows stay shown.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Created on the first load and then reused, so repeated searches show one
                        // dialog.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(StockActivity.this);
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
                        // Runs after both success and error, so a failed request does not leave
                        // the dialog open.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
        // Dismissing here closes the dialog if the activity ends while a request is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Receives String events on the main thread; only "1" closes the screen and any other string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void todo(String todo) {
        if (todo.equals("1")){
            finish();
        }
    }
}
