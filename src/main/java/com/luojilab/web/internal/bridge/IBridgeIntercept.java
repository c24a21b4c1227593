/*
 * Contract for the native bridge endpoint: a ready flag, three send overloads that differ in
 * optional handler name and reply callback, interception of bridge URLs, startup-message flushing,
 * raw script injection, parser registration, routing of incoming messages, and two new-format
 * senders, one buffered and one immediate.
 */
package com.luojilab.web.internal.bridge;

import com.luojilab.web.internal.wrapper.WrapperWebView;

public interface IBridgeIntercept {
    /**
     * Js是否已经准备好接受消息列表
     *
     * @return true,可以调用接口通信
     */
    boolean isReady();

    void setReady(boolean ready);

    void send(WrapperWebView webView, String data);

    void send(WrapperWebView webView, String data, IBridgeCallBack responseCallback);

    void send(WrapperWebView webView, String handlerName, String data, IBridgeCallBack responseCallback);

    /**
     * In the implementation shown, true means the URL used the bridge scheme and was handled.
     */
    boolean interceptLoad(WrapperWebView view, String url);

    void dispatchAllStartupMessage(WrapperWebView view);

    void dispatchMessage(WrapperWebView webView, String key, String messageJSON);

    void addBridgeMessageParser(IBridgeMessageParser parser);


    void receiveBridgeMessage(BridgeMessage m, IBridgeCallBack responseCallback);

    void sendNew(WrapperWebView webView, String handlerName, String data);

    void sendNewInJs(WrapperWebView webView, String handlerName, String data);
}
