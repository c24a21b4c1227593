package com.luojilab.bschool.webview.cache;

import com.luojilab.web.internal.wrapper.WrapperWebResourceResponse;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;

/**
 * WebViewClient that serves the pages' js/css/html/json/images and fonts from the local H5
 * packages (WebCacheHelper); anything it has no file for goes to the network.
 */
public class JscssCacheWebViewClient extends WrapperWebViewClient {

    @Override
    protected WrapperWebResourceResponse dispatchInterceptRequest(WrapperWebView webView, String url) {
        return WebCacheHelper.interceptRequest(webView.getContext(), url);
    }
}
