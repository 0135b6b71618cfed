/*
 * Callbacks through which BaseDao reports each request's success, its failure with a message, or
 * an unreachable server.
 */
package com.httpapi.base;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 数据请求回调，均在主线程执行；type 区分是哪个请求的结果
 */
public interface UIDataListener {

    void onSuccess(int type, Call call, Response response);

    void onError(int type, Call call, Response response, String error);

    void noNetWork();
}
