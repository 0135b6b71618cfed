/*
 * Lets the user attach a photo to each leaf row of a three-level expandable list fetched for one
 * group, and finish only when no row is left with a count of "0". The list is requested through
 * DealerDao on create and on every resume, and the code-19 reply becomes ZhiJiaType, ZhiJiaList
 * and ZhiJia entries for the adapter. Tapping a row's image stores its lot and position, then a
 * dialog starts the TakePhoto camera or gallery flow, whose activity and permission results are
 * forwarded here. A successful pick is uploaded with OkGo, and a "2000" reply marks the row at the
 * stored position. The isUpdateImg flag, shared by the pick callbacks, the upload and the list
 * reply, decides whether a list reply may replace the rows.
 */
package com.lorrazo.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.httpapi.bean.ZhiRuDetailList2;
import com.httpapi.dao.DealerDao;
import com.lorrazo.R;
import com.lorrazo.common.Config;
import com.lorrazo.common.activity.BaseActivity;
import com.lorrazo.common.tools.SelectPicDialog;
import com.lorrazo.common.tools.SharedPrefUtil;
import com.lorrazo.common.tools.interfaces.OnSelectPicClickLister;
import com.lorrazo.group.adapter.ZhiRuPostPicAdapter;
import com.lorrazo.group.bean.ZhiJia;
import com.lorrazo.group.bean.ZhiJiaList;
import com.lorrazo.group.bean.ZhiJiaType;
import com.lorrazo.group.interfac.UpdateImgListener;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiRuPostPicActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = "ZhiRuPostPicActivity";
    private DealerDao dealerDao;
    /**
     * Rows handed to the adapter; the upload callback indexes it with mPosition and isUpdateAll
     * scans it, so both rely on it being the list the adapter shows.
     */
    private ArrayList<MultiItemEntity> mMultiItemEntityArrayList;
    private ZhiRuPostPicAdapter zhiRuPostPicAdapter;
    private RecyclerView mRecyclerView;
    private Button mBtnConfirm;
    private ImageView mBack;
    /**
     * Read from the "current_group_Id" extra and passed as is to the list request, so it stays
     * null if that extra is absent.
     */
    private String current_group_id;
    /**
     * Creates TakePhoto once, wrapped by TakePhotoInvocationHandler with this activity as
     * InvokeListener, so calls that need permissions pass through invoke below first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates and restores TakePhoto here, before initEvents runs, because the dialog
        // callbacks there read the takePhoto field directly instead of calling getTakePhoto.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_ru_post_pic);
        initView();
        initEvents();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the list each time the activity returns to the foreground, including on
        // return from the camera or gallery; the code-19 branch decides whether the reply is used.
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results are handed to TakePhoto, which answers through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues or drops the call that invoke saved in invokeParam, depending on whether the
        // user granted the permission.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            current_group_id = intent.getStringExtra("current_group_Id");
        }

        // The parsed list reply is read back from this dao in the code-19 branch of onSuccess.
        dealerDao = new DealerDao(this, this);
        mMultiItemEntityArrayList = new ArrayList<>();
        zhiRuPostPicAdapter = new ZhiRuPostPicAdapter(this, mMultiItemEntityArrayList);
        mRecyclerView = findViewById(R.id.rv);
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1 both branches give 1: a type-2 row gets 1 and every other
                // row gets getSpanCount(), also 1, so each row fills the width.
                return zhiRuPostPicAdapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });
        mRecyclerView.setAdapter(zhiRuPostPicAdapter);
        mRecyclerView.setLayoutManager(manager);
        mBtnConfirm = findViewById(R.id.mBtnConfirm);
        mBtnConfirm.setOnClickListener(this);
        mBack = findViewById(R.id.mBack);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initEvents() {
        zhiRuPostPicAdapter.setUpdateImgListener(new UpdateImgListener() {
            @Override
            public void updateImg(String lot, int position) {
                // Kept in fields because the picked image arrives later through takeSuccess, which
                // uploads for this lot and then updates the row at this position.
                ZhiRuPostPicActivity.this.lot = lot;
                mPosition = position;
                new SelectPicDialog(ZhiRuPostPicActivity.this, new OnSelectPicClickLister() {
                    @Override
                    public void onUpClick() {
                        isUpdateImg = true;
                        // Camera output goes to a new file named by the current time in
                        // milliseconds in an hmtk folder of external storage, creating that folder
                        // first if needed.
                        File file = new File(Environment.getExternalStorageDirectory(), "/hmtk/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);
                        takePhoto.onPickFromCapture(imageUri);
                    }

                    @Override
                    public void onDownClick() {
                        isUpdateImg = true;
                        takePhoto.onPickFromGallery();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // Requests the detail list for the group and the stored user id; the reply is handled as
        // code 19 in onSuccess.
        dealerDao.zhirudetaillist2(current_group_id, SharedPrefUtil.getUserID());
    }

    private boolean isUpdateAll;

    @Override
    public void onSuccess(int code, Call call, Response response) {
        super.onSuccess(code, call, response);
        Log.e(TAG, "onSuccess :" + code);
        Log.e(TAG, "response : " + response.toString());
        switch (code) {
            case 18:
                showShortToast("提交成功");
                break;
            case 19:
                // isUpdateImg stays true from choosing a source until the pick fails, is cancelled,
                // or the upload errors or replies with no JSON. Returning from the camera or
                // gallery triggers onResume and a fresh list request. Skipping the rebuild then
                // keeps mPosition pointing into the same list the upload callback updates.
                if (!isUpdateImg) {
                    mMultiItemEntityArrayList.clear();
                    // generateData appends to and returns the list it is given, so the field still
                    // holds the same, just-cleared object.
                    mMultiItemEntityArrayList = generateData(mMultiItemEntityArrayList, dealerDao.getZhiRuDetailList2().getData());
                    zhiRuPostPicAdapter.setNewData(mMultiItemEntityArrayList);
                    // Expands every group so the nested rows are shown along with the top-level
                    // types.
                    zhiRuPostPicAdapter.expandAll();
                }
                break;
        }
    }

    /**
     * Builds a three-level tree: each data bean becomes a ZhiJiaType holding one ZhiJiaList per
     * zhijialist entry, each holding one ZhiJia per zhijias entry. Only the top-level types are
     * appended to res; for example, two beans each with one list of three entries add 2 entries to
     * res with 6 leaves beneath them. A null list anywhere in the reply throws a
     * NullPointerException.
     */
    private ArrayList<MultiItemEntity> generateData(ArrayList<MultiItemEntity> res, List<ZhiRuDetailList2.DataBean> dataBeans) {
        boolean isChecked = false;
        // Starts true and turns false once any leaf's picstatus is "0".
        isUpdateAll = true;
        for (int l = 0, dataSize = dataBeans.size(); l < dataSize; l++) {
            ZhiJiaType zhiJiaType = new ZhiJiaType(dataBeans.get(l).getZhijiatype());
            for (int i = 0, zhiJiaListSize = dataBeans.get(l).getZhijialist().size(); i < zhiJiaListSize; i++) {
                ZhiRuDetailList2.DataBean.ZhijialistBean zhijialistBean = dataBeans.get(l).getZhijialist().get(i);
                // The shuxing text is prefixed with a space.
                ZhiJiaList zhiJiaList = new ZhiJiaList(" " + zhijialistBean.getShuxing(), zhijialistBean.getImg(), zhijialistBean.getLen(), zhijialistBean.getCount(), zhijialistBean.getXinghao());
                for (int j = 0, zhiJiasSize = dataBeans.get(l).getZhijialist().get(i).getZhijias().size(); j < zhiJiasSize; j++) {
                    ZhiRuDetailList2.DataBean.ZhijialistBean.ZhijiasBean zhiJiasBean = dataBeans.get(l).getZhijialist().get(i).getZhijias().get(j);
                    String select = zhiJiasBean.getPicstatus();

                    String picstatus = zhiJiasBean.getPicstatus();
                    if ("0".equals(picstatus)) isUpdateAll = false;
                    // picstatus fills two argument slots, and isChecked is false for every leaf
                    // built here.
                    ZhiJia zhiJia = new ZhiJia(zhiJiasBean.getXinghao(), "", zhiJiasBean.getImg(), zhiJiasBean.getLot(), picstatus, zhiJiasBean.getYouxiaotime(), select, isChecked);
                    zhiJiaList.addSubItem(zhiJia);
                }
                zhiJiaType.addSubItem(zhiJiaList);
            }
            res.add(zhiJiaType);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBack:
                // Finishes without setting a result code, so the caller does not receive 10009.
                finish();
                break;
            case R.id.mBtnConfirm:
                // Only when every row passes does the caller get result code 10009; otherwise a
                // toast asks the user to upload every image first.
                if (isUpdateAll()) {
                    setResult(10009);
                    finish();
                } else {
                    showShortToast("请先上传完全部支架图片");
                }
                break;
        }
    }

    /**
     * Adapter position of the row whose image was tapped; the upload callback uses it to find the
     * row to mark.
     */
    private int mPosition;

    /**
     * Checks each row of type 1, cast to ZhiJia, and fails at the first whose count is "0". Rows
     * of other types are skipped, and an empty list passes.
     */
    private boolean isUpdateAll() {
        for (int i = 0; i < mMultiItemEntityArrayList.size(); i++) {
            if (mMultiItemEntityArrayList.get(i).getItemType() == 1) {
                if (TextUtils.equals(((ZhiJia) mMultiItemEntityArrayList.get(i)).count, "0"))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the file at the image's original path.
        Log.e(TAG, "takeSuccess : " + result.getImage().getOriginalPath());
        changeHeadImg(result.getImage().getOriginalPath());
    }

    private void changeHeadImg(String path) {
        // Sends a multipart POST with the current lot, the user id and the picked file; mPosition
        // is read only when the reply arrives.
        OkGo.post("http://www.dealer-service.example" + Config.PREFIX + "/fankui/postzhijiaimg")
                .params("lot", lot)
                .params("uid", SharedPrefUtil.getUserID())
                .params("img", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("FEEDBACK", "----------------" + s);
                        Log.e(TAG, "onSuccess");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = jsonObject.getString("code");
                            // Only a "2000" code counts as success; any other code shows a retry
                            // toast and leaves isUpdateImg set.
                            if ("2000".equals(result)) {
                                Log.e(TAG, "itemType ； " + mMultiItemEntityArrayList.get(mPosition).getItemType());
                                if (mMultiItemEntityArrayList != null) {
                                    // Setting count to "1" is what lets isUpdateAll pass this row;
                                    // a row of another type at mPosition is left unchanged, but
                                    // the adapter is still refreshed.
                                    if (mMultiItemEntityArrayList.get(mPosition).getItemType() == 1) {
                                        ((ZhiJia) mMultiItemEntityArrayList.get(mPosition)).count = "1";
                                    }
                                    zhiRuPostPicAdapter.setNewData(mMultiItemEntityArrayList);
                                    zhiRuPostPicAdapter.expandAll();
                                }
                            } else
                                showShortToast("请稍后重试！");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON or has no "code" key clears the flag, so
                            // the next list reply rebuilds the rows.
                            isUpdateImg = false;
                            showShortToast("请稍后重试！");
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // One dialog is created lazily and reused for later uploads, and touching
                        // outside it does not dismiss it.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(ZhiRuPostPicActivity.this);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMessage("正在加载...");
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request clears the flag, so the next list reply rebuilds the
                        // rows.
                        isUpdateImg = false;
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        // Dismisses the dialog once the request ends, whether it succeeded or
                        // failed.
                        if (progressDialog != null) progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e(TAG, "takeFail");
        // A failed pick clears the flag, so a later list reply can rebuild the rows.
        isUpdateImg = false;
    }

    @Override
    public void takeCancel() {
        Log.e(TAG, "takeCancel");
        // Cancelling a pick is handled the same way as a failure.
        isUpdateImg = false;
    }

    /**
     * Value passed by the adapter for the tapped row and sent as the upload's lot parameter.
     */
    private String lot;
    private boolean isUpdateImg;

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // When the permission still has to be requested, the call is kept in invokeParam so
        // onRequestPermissionsResult can finish it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
