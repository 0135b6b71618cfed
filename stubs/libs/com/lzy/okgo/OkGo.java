/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: form and multipart POSTs over
 * okhttp 3, with the callbacks on the main thread. Only the members the app calls are here.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient = new OkHttpClient();

    public static void init(Application app) {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Replaces the client every request goes through. */
    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
