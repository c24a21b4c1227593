/*
 * Receives page start, finish, error and render-process-gone events; instances are registered
 * through JSSDK2.addWebViewClientListener, which hands them to the wrapper WebView client.
 */
package com.luojilab.web;

import android.graphics.Bitmap;

import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.tencent.smtt.sdk.WebView;

public interface IWebViewClientListener {

    void onPageFinished(WrapperWebView wrapperWebView, String url);

    void onReceivedError(WrapperWebView wrapperWebView, int errorCode, String description, String failingUrl);

    void onPageStarted(WrapperWebView wrapperWebView, String url, Bitmap favicon);

    /**
     * 接入点提供的页面崩溃的回调，可以通过确认是否视频导致页面崩溃，屏蔽或提示用户等方式来提供健壮性
     */
    boolean onRenderProcessGone(WebView webView, boolean isVideoCrash);
}
