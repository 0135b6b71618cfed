package com.lorrazo.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.httpapi.base.UIDataListener;
import com.lorrazo.common.tools.permissions.PermissionsManager;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment counterpart of BaseActivity: it is a UIDataListener with toasts for errors and missing
 * network, adds startActivity shortcuts taking a class, and forwards permission results to
 * PermissionsManager. It has no loading dialog. Subclasses supply initView with the root view,
 * initEvents and initData.
 */
public abstract class BaseFragment extends Fragment implements UIDataListener {

    protected abstract void initView(View v);

    protected abstract void initEvents();

    protected abstract void initData();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        // Copies every entry of extras into the Intent before starting the activity.
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onSuccess(int type, Call call, Response response) {
    }

    @Override
    public void onError(int type, Call call, Response response, String error) {
        // getActivity is null once the fragment is detached, and a response can arrive after that,
        // so the toast is skipped rather than given a null context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void noNetWork() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    }
}
