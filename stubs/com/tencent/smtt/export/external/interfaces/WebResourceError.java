// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: hands each call on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {

    private final android.webkit.WebResourceError mError;

    public WebResourceError(android.webkit.WebResourceError error) {
        mError = error;
    }

    public int getErrorCode() {
        return mError.getErrorCode();
    }

    public CharSequence getDescription() {
        return mError.getDescription();
    }
}
