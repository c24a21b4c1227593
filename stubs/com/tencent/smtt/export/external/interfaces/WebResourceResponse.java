// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: hands each call on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {

    private final android.webkit.WebResourceResponse mResponse;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mResponse = new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        mResponse = new android.webkit.WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase,
                responseHeaders, data);
    }

    /** The android.webkit response this one stands for. */
    public android.webkit.WebResourceResponse toSystem() {
        return mResponse;
    }
}
