// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

/**
 * The response headers of a download.
 */
public class Headers {
    private final okhttp3.Headers mHeaders;

    public Headers(okhttp3.Headers headers) {
        mHeaders = headers;
    }

    public String getValue(String key, int index) {
        List<String> values = mHeaders.values(key);
        return index < values.size() ? values.get(index) : null;
    }

    public Map<String, List<String>> toMultimap() {
        return mHeaders.toMultimap();
    }
}
