// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: hands each call on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public class WebResourceRequest {

    private final android.webkit.WebResourceRequest mRequest;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        mRequest = request;
    }

    public Uri getUrl() {
        return mRequest.getUrl();
    }

    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }
}
