/*
 * Manages a group's proof images. initData fetches the already-uploaded image URLs into one grid.
 * The add button picks new images through TakePhoto into a second, local grid. Upload posts all
 * local images as multipart files. Delete removes selected local images and asks the server to
 * delete selected uploaded ones. Both grids share their backing lists with this activity, so each
 * list is changed in place and then its adapter is notified. TakePhoto needs the activity's
 * lifecycle, result and permission callbacks forwarded to it. Every request uses PingzhengCallback
 * for the code check and the progress dialog.
 */
package com.lorrazo.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SelectPicDialog;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.interfaces.MyOnClickListener;
import com.lorrazo.common.tools.interfaces.OnSelectPicClickLister;
import com.lorrazo.group.adapter.GridRecycleAdapter;
import com.lorrazo.group.adapter.NewGridRecycleAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 凭证：选择图片上传，已上传的凭证可选中删除
 */
public class PingzhengActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private String gid;
    private TakePhoto takePhoto;
    /**
     * Holds the TakePhoto call that was paused waiting for permission, so handlePermissionsResult
     * can resume it.
     */
    private InvokeParam invokeParam;
    /**
     * The same list object is given to gridAdapter. takeSuccess appends to it, and a successful
     * upload clears it.
     */
    private ArrayList<TImage> images = new ArrayList<>();//待上传的图片
    private GridRecycleAdapter gridAdapter;
    /**
     * The same list object is given to newGridAdapter, so initData refills it in place instead of
     * replacing it.
     */
    private ArrayList<String> urls = new ArrayList<>();//已上传的凭证
    private NewGridRecycleAdapter newGridAdapter;
    /**
     * Created on first use in onBefore and reused by every later request.
     */
    private ProgressDialog progressDialog;

    public TakePhoto getTakePhoto() {
        // Built once, lazily. The proxy passes each TakePhoto call through invoke() so permissions
        // are checked before the call runs.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets TakePhoto restore what it saved in onSaveInstanceState before the screen is
        // rebuilt.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingzheng);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto reads its own capture and gallery results here and reports them through
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The library maps the system answer to a permission type and, using the saved
        // invokeParam, resumes or abandons the paused call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    protected void initView() {
        gid = getIntent().getStringExtra("current_group_Id");
        RecyclerView rv_local = (RecyclerView) findViewById(R.id.rv_local);
        rv_local.setLayoutManager(new GridLayoutManager(this, 4));
        // Both grids use 4 columns and are built over the activity's lists themselves, not copies.
        gridAdapter = new GridRecycleAdapter(this, images);
        rv_local.setAdapter(gridAdapter);
        RecyclerView rv_uploaded = (RecyclerView) findViewById(R.id.rv_uploaded);
        rv_uploaded.setLayoutManager(new GridLayoutManager(this, 4));
        newGridAdapter = new NewGridRecycleAdapter(this, urls);
        rv_uploaded.setAdapter(newGridAdapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_setting_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        // 点击、长按都切换选中
        gridAdapter.setMyOnClickListener(new MyOnClickListener() {
            @Override
            public void click(int position) {
                gridAdapter.setItemSelected(position);
            }

            @Override
            public void longClick(int position) {
                gridAdapter.setItemSelected(position);
            }
        });
    }

    /*
      已上传的凭证
     */
    @Override
    protected void initData() {
        OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/fankui/getpingzheng")
                .params("gid", gid)
                .params("uid", SharedPrefUtil.getUserID())
                .execute(new PingzhengCallback() {
                    @Override
                    void onOk(JSONObject object) throws JSONException {
                        JSONArray data = object.getJSONArray("data");
                        // Cleared before refilling, so reloading after an upload does not
                        // duplicate entries.
                        urls.clear();
                        for (int i = 0; i < data.length(); i++) {
                            urls.add(data.getString(i));
                        }
                        newGridAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.btn_add:
                new SelectPicDialog(this, new OnSelectPicClickLister() {
                    @Override
                    public void onUpClick() {
                        // Each capture gets a new timestamp-named file in an "hmtk" folder on
                        // external storage. The folder is created the first time it is needed.
                        File file = new File(Environment.getExternalStorageDirectory(), "/hmtk/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        getTakePhoto().onPickFromCapture(Uri.fromFile(file));
                    }

                    @Override
                    public void onDownClick() {
                        getTakePhoto().onPickFromGallery();
                    }
                });
                break;
            case R.id.btn_delete:
                // 未上传的直接移除，已上传的到服务器删除
                gridAdapter.deleteSelected();
                String selected = newGridAdapter.getSelected();
                // An empty selection skips the server call, so pressing delete with only local
                // images selected makes no request.
                if (!selected.isEmpty()) {
                    OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/fankui/delpingzheng")
                            .params("gid", gid)
                            .params("uid", SharedPrefUtil.getUserID())
                            .params("imgs", selected)
                            .execute(new PingzhengCallback() {
                                @Override
                                void onOk(JSONObject object) {
                                    // The uploaded grid changes only after the server answers
                                    // 2000. On any other code the selection stays and msg is
                                    // shown.
                                    newGridAdapter.completeDone();
                                }
                            });
                }
                break;
            case R.id.btn_upload:
                // Nothing to upload: a toast is shown and no request is made.
                if (images.isEmpty()) {
                    showShortToast("请先选择凭证图片");
                    break;
                }
                PostRequest request = OkGo.post("http://www.dealer-api.example" + Config.PREFIX + "/fankui/postpingzheng")
                        .params("gid", gid)
                        .params("uid", SharedPrefUtil.getUserID());
                for (int i = 0; i < images.size(); i++) {
                    // Each file gets an indexed multipart field: three images are sent as img0,
                    // img1 and img2.
                    request.params("img" + i, new File(images.get(i).getOriginalPath()));
                }
                request.execute(new PingzhengCallback() {
                    @Override
                    void onOk(JSONObject object) {
                        showShortToast("上传成功");
                        // The shared list is emptied in place and handed back to the adapter, then
                        // initData reloads the uploaded grid so the new images appear there.
                        images.clear();
                        gridAdapter.setDatas(images);
                        initData();
                    }
                });
                break;
        }
    }

    /**
     * code 为 2000 时交给 onOk，其余 code 提示 msg
     */
    private abstract class PingzhengCallback extends StringCallback {
        /**
         * May throw JSONException. onSuccess catches it and only prints the stack trace.
         */
        abstract void onOk(JSONObject object) throws JSONException;

        @Override
        public void onSuccess(String s, Call call, Response response) {
            try {
                JSONObject object = new JSONObject(s);
                if ("2000".equals(object.getString("code"))) {
                    onOk(object);
                } else {
                    showShortToast(object.getString("msg"));
                }
            } catch (JSONException e) {
                // Malformed responses are only logged. No toast appears and onOk does not run.
                e.printStackTrace();
            }
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
            // One dialog, created on first use and shared by every request. Touching outside it
            // does not dismiss it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(PingzhengActivity.this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在加载...");
            }
            progressDialog.show();
        }

        @Override
        public void onAfter(String s, Exception e) {
            super.onAfter(s, e);
            if (progressDialog != null) {
                // Dismissed once the request has finished, whether it succeeded or failed.
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each successful pick or capture adds one image to the shared list and refreshes the
        // local grid.
        images.add(result.getImage());
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showShortToast(msg);
    }

    /**
     * A cancelled pick changes nothing.
     */
    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // On WAIT, the system prompt is pending, so the call is stored for
        // onRequestPermissionsResult to resume. Other types are returned to the proxy as they are.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
