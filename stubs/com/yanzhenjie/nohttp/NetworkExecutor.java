// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp;

import okhttp3.OkHttpClient;

/**
 * Gives the client downloads go through.
 */
public interface NetworkExecutor {
    OkHttpClient client(int connectTimeout, int readTimeout);
}
