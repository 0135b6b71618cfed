/*
 * Base for activities that act as the UIDataListener for DAO requests. It adds one lazily created
 * loading dialog and a startActivity shortcut taking a class, and it forwards permission results
 * to PermissionsManager. Errors and missing network are shown as short toasts, while onSuccess
 * does nothing until a subclass overrides it. Subclasses must supply initView, initEvents and
 * initData.
 */
package com.lorrazo.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.httpapi.base.HBaseActivity;
import com.httpapi.base.UIDataListener;
import com.lorrazo.common.tools.permissions.PermissionsManager;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseActivity extends HBaseActivity implements UIDataListener {

    protected abstract void initView();

    protected abstract void initEvents();

    protected abstract void initData();

    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        // One dialog is created on first use and reused afterwards, so repeated calls show the
        // same instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("正在加载...");
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if showProgressDialog was never called.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super so the framework sees the result first, then hands it to
        // PermissionsManager for any pending permission requests.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onSuccess(int type, Call call, Response response) {
    }

    @Override
    public void onError(int type, Call call, Response response, String error) {
        showShortToast(error);
    }

    @Override
    public void noNetWork() {
        showShortToast("网络连接失败");
    }
}
