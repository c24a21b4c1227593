// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp;

import okhttp3.OkHttpClient;

public class URLConnectionFactory {
    private static final URLConnectionFactory sInstance = new URLConnectionFactory();

    private volatile OkHttpClient mOkHttpClient;

    public static URLConnectionFactory getInstance() {
        return sInstance;
    }

    public void setOkHttpClient(OkHttpClient client) {
        mOkHttpClient = client;
    }

    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }
}
