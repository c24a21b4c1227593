// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp.cache;

/**
 * Where NoHttp keeps its cache files.
 */
public interface CacheStore {
    String getDirectory();
}
