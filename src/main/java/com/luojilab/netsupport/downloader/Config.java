package com.luojilab.netsupport.downloader;

import okhttp3.OkHttpClient;

/**
 * The OkHttpClient downloads go through.
 */
public class Config {
    private static volatile OkHttpClient sOkHttpClient;

    private Config() {
    }

    public static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            synchronized (Config.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient();
                }
            }
        }
        return sOkHttpClient;
    }

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }
}
