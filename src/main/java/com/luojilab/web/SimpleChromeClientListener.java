/*
 * No-op implementation of IChromeClientListener, so a host can subclass it and override only the
 * callbacks it needs. Every method ignores its arguments. The only one with a return value,
 * onShowFileChooser, reports that no custom chooser was shown.
 */
package com.luojilab.web;

import android.view.View;

import com.luojilab.web.internal.wrapper.WrapperCustomViewCallback;
import com.luojilab.web.internal.wrapper.WrapperFileChooserParams;
import com.luojilab.web.internal.wrapper.WrapperValueCallback;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.tencent.smtt.sdk.WebView;

public class SimpleChromeClientListener implements IChromeClientListener {

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WrapperWebView webView, String title) {
    }

    /**
     * Under the interface contract, false means the system chooser is used; filePathCallback is
     * never called here.
     */
    @Override
    public boolean onShowFileChooser(WrapperWebView webView,
                                     WrapperValueCallback filePathCallback,
                                     WrapperFileChooserParams fileChooserParams) {
        return false;//返回未处理
    }

    @Override
    public void onShowCustomView(View view, WrapperCustomViewCallback customViewCallback) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void promptOnJsAlert(String message) {

    }

    @Override
    public void openFileChooser(WrapperValueCallback valueCallback, String acceptType, String capture) {

    }
}
