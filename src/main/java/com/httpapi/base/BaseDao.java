/*
 * Sends form POST requests through OkGo and reports each outcome to a UIDataListener, tagged with
 * the caller's type. A body whose JSON code is 2000 goes first to the caller's Reader and then to
 * onSuccess. Bad JSON and other codes go to onError, and a failure with no server reply goes to
 * noNetWork. Requests from one instance share a single progress dialog.
 */
package com.httpapi.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrazo.common.Config;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 各 Dao 的公共部分：发出请求，code 为 2000 时解析数据并以 type 回调 onSuccess，
 * 其余 code 回调 onError，连不上服务器回调 noNetWork
 */
public class BaseDao {

    /**
     * post appends Config.PREFIX and then the path to this, adding no separators between them.
     */
    protected static final String HOST = "http://www.dealer-api.example";

    protected final Context mContext;
    protected final UIDataListener mListener;
    /**
     * Made by the first request that asks for a dialog, then reused by later requests from this
     * instance.
     */
    private ProgressDialog progressDialog;

    public interface Reader {
        /** 解析 code 为 2000 的应答 */
        void read(String body);
    }

    public BaseDao(Context context, UIDataListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * With showDialog true, the dialog is built from mContext, which must be able to show windows,
     * such as an Activity.
     */
    protected void post(final int type, String path, HttpParams params, final boolean showDialog, final Reader reader) {
        OkGo.post(HOST + Config.PREFIX + path).params(params).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (showDialog) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("正在加载...");
                    }
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject reply;
                try {
                    reply = JSON.parseObject(s);
                } catch (RuntimeException e) {
                    mListener.onError(type, call, response, "数据解析错误");
                    return;
                }
                // getString also turns a numeric 2000 into "2000", so both forms pass; a missing
                // msg is passed on as null.
                if (!"2000".equals(reply.getString("code"))) {
                    mListener.onError(type, call, response, reply.getString("msg"));
                    return;
                }
                // The reader gets the raw body and runs first, so whatever it stores is ready when
                // the listener hears of success.
                reader.read(s);
                mListener.onSuccess(type, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A null response together with an IOException means the request never got a
                // reply; HTTP errors and other exceptions go to onError with the exception
                // message.
                if (response == null && e instanceof IOException) {
                    mListener.noNetWork();
                } else {
                    mListener.onError(type, call, response, e.getMessage());
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Once the dialog exists, it is dismissed after every request, even one sent with
                // showDialog false.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /** 表单参数，依次为键、值 */
    protected static HttpParams params(String... keyValues) {
        HttpParams params = new HttpParams();
        // The test i + 1 < length skips an unpaired last key: ("a", "1", "b") puts only a=1, and
        // no arguments give empty params.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
