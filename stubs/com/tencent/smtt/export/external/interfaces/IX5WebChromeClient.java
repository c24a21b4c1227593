// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: hands each call on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
