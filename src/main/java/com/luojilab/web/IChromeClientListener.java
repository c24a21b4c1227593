package com.luojilab.web;

import android.view.View;

import com.luojilab.web.internal.wrapper.WrapperCustomViewCallback;
import com.luojilab.web.internal.wrapper.WrapperFileChooserParams;
import com.luojilab.web.internal.wrapper.WrapperValueCallback;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.tencent.smtt.sdk.WebView;

/**
 *
 * 监听 WebChromeClient 的方法集合
 **/
public interface IChromeClientListener {

    /**
     * Report a progress change in the current load.
     *
     * @param wrapperWebView 要更新的WebView
     * @param newProgress  当前的更新进度
     */
    void onProgressChanged(WebView wrapperWebView, int newProgress);

    /**
     * Notify the host application of a change in the document title.
     *
     * @param wrapperWebView 要更新的WebView
     * @param title  更新后的 document title
     */
    void onReceivedTitle(WrapperWebView wrapperWebView, String title);

    /**
     * Tell the client to display a file picker.
     *
     * @param wrapperWebView 要更新的WebView
     * @param filePathCallback 接收从input-file 中返回的 uri ，如果获取取消，调用 filePathCallback.onReceiveValue(null);
     * @param fileChooserParams 请求属性的描述
     * @return 如果自定义了内容选择器返回true，如果选择了系统内容返回false
     */
    boolean onShowFileChooser(WrapperWebView wrapperWebView,
                              WrapperValueCallback filePathCallback, WrapperFileChooserParams fileChooserParams);

    /**
     * 通知有全屏显示
     * @param view          全屏显示的 View，可以是一个容器，也可以是播放器的View 或其它
     * @param customViewCallback  用于关闭时清理资源，如果自定义全屏功能，则必须要调用 customViewCallback.onCustomViewHidden()关闭
     */
    void onShowCustomView(View view, WrapperCustomViewCallback customViewCallback);

    /**
     * 通知关闭全屏显示
     */
    void onHideCustomView();

    /**
     * This receives only the message of the page's alert or prompt, not the WebView or the
     * page URL.
     */
    void promptOnJsAlert(String message);

    /**
     * This is a second file picker hook that receives the input's accept type and capture values
     * as plain strings instead of WrapperFileChooserParams.
     */
    void openFileChooser(WrapperValueCallback valueCallback, String acceptType, String capture);
}
