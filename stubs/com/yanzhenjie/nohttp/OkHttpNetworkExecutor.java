// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Runs downloads on the client URLConnectionFactory holds, with the configured timeouts.
 */
public class OkHttpNetworkExecutor implements NetworkExecutor {
    @Override
    public OkHttpClient client(int connectTimeout, int readTimeout) {
        return URLConnectionFactory.getInstance().getOkHttpClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }
}
