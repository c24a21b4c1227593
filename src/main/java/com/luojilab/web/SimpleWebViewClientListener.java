/*
 * No-op IWebViewClientListener for hosts that override only some callbacks; every method ignores
 * its arguments, and onRenderProcessGone returns false. Register it through
 * JSSDK2.addWebViewClientListener.
 */
package com.luojilab.web;

import android.graphics.Bitmap;

import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.tencent.smtt.sdk.WebView;

public class SimpleWebViewClientListener implements IWebViewClientListener {
    @Override
    public void onPageFinished(WrapperWebView wrapperWebView, String url) {
    }

    @Override
    public void onReceivedError(WrapperWebView wrapperWebView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WrapperWebView wrapperWebView, String url, Bitmap favicon) {
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, boolean isVideoCrash) {
        return false;
    }
}
