/*
 * Routes the web view's client callbacks. Navigation requests may go to a few payment hosts or an
 * external pay app, and are otherwise optionally URL-decoded, offered to the bridge interceptor,
 * or loaded in place. Page start records the current URL. Page finish marks the bridge ready,
 * flushes startup messages once and injects the bridge script. Start, finish, error and
 * renderer-loss events are passed on to registered listeners, and request interception goes
 * through one overridable hook.
 */
package com.luojilab.web.internal.wrapper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.luojilab.web.IWebViewClientListener;
import com.luojilab.web.internal.bridge.BridgeUtil;
import com.luojilab.web.internal.bridge.IBridgeIntercept;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持扩展WebViewClient的方法监听
 */
public class WrapperWebViewClient extends WebViewClient {
    /**
     * Created lazily by addListener and set back to null by clearListeners and destory, so every
     * reader checks for null first.
     */
    private List<IWebViewClientListener> listeners;
    /**
     * When true, shouldOverrideUrlLoading gives the UTF-8 decoded URL to the bridge and the scheme
     * test; it defaults to true.
     */
    private boolean mDefaultDecode = true;
    private IBridgeIntercept bridgeIntercept;
    private String currentUrl;

    public void setDefaultDecode(boolean decode){
        mDefaultDecode = decode;
    }

    /**
     * The list is created even when the listener is null, which is then dropped; duplicates are
     * kept and notified once per entry.
     */
    public void addListener(IWebViewClientListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public void setBridgeIntercept(IBridgeIntercept intercept) {
        this.bridgeIntercept = intercept;
    }

    /**
     * True only when url equals the URL stored by the last onPageStarted; a null url gives false.
     */
    public boolean isCurrentTop(String url) {
        if (null == url) {
            return false;
        }
        return url.equals(currentUrl);
    }

    /**
     * Like clearListeners, but also drops the bridge interceptor, so later page finishes skip the
     * bridge readiness step.
     */
    public void destory() {
        bridgeIntercept = null;
        if (null != listeners) {
            listeners.clear();
            listeners = null;
        }
    }

    public void clearListeners() {
        if (null != listeners) {
            listeners.clear();
            listeners = null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Navigation to these three hosts is left to the web view itself by returning false.
            if (!TextUtils.isEmpty(host) &&
                    (host.equals("m.10010.com") || host.equals("unipay.10010.com") || host.equals("wx.tenpay.com"))) {
                return false;
            }
            try {
                // This pay-scheme URL is passed to an external activity; a failure is caught and
                // printed, and the method carries on and still ends by returning true.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent ydwxIntent = new Intent();
                    ydwxIntent.setAction(Intent.ACTION_VIEW);
                    ydwxIntent.setData(Uri.parse(url));
                    webView.getContext().startActivity(ydwxIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String rawUrl = url;
        try {
            if (mDefaultDecode) {
                url = URLDecoder.decode(url, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Bridge拦截
        if (null != bridgeIntercept && webView instanceof WrapperWebView) {
            boolean intercepted = bridgeIntercept.interceptLoad((WrapperWebView) webView, url);
            if (intercepted) {
                return true;
            }
        }

        // Web and local-file URLs are loaded by this view itself; any other scheme falls through
        // and is also reported as handled, so it is not loaded at all.
        if (url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file:///")) {
            webView.loadUrl(rawUrl);
            return true;
        }

        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);

        // Stored before the listener guard, so isCurrentTop stays accurate even with no listeners
        // or a plain WebView.
        currentUrl = url;

        if (null == listeners || !(webView instanceof WrapperWebView)) {
            return;
        }
        for (IWebViewClientListener listener : listeners) {
            listener.onPageStarted((WrapperWebView) webView, url, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (null != bridgeIntercept) {
            // Reading the flag before setting it means startup messages go out only on the first
            // finish while the interceptor is not ready; later finishes just keep it ready.
            boolean isReady = bridgeIntercept.isReady();
            bridgeIntercept.setReady(true);
            if (!isReady) {
                bridgeIntercept.dispatchAllStartupMessage((WrapperWebView) webView);
            }
        }

        if (webView instanceof WrapperWebView && supportBridge()) {
            // supportBridge always returns true, so the bridge script is injected after every page
            // finish on a WrapperWebView.
            BridgeUtil.webViewLoadLocalJs((WrapperWebView) webView, toLoadJs);
        }
        super.onPageFinished(webView, url);

        if (null == listeners || !(webView instanceof WrapperWebView)) {
            return;
        }
        for (IWebViewClientListener listener : listeners) {
            listener.onPageFinished((WrapperWebView) webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (null == listeners || !(view instanceof WrapperWebView)) {
            return;
        }
        for (IWebViewClientListener listener : listeners) {
            listener.onReceivedError((WrapperWebView) view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every SSL error cancels the load; super is not called and listeners are not told.
        sslErrorHandler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (webView instanceof WrapperWebView) {
            // Both shouldInterceptRequest overloads funnel into dispatchInterceptRequest, but only
            // for WrapperWebView instances.
            return dispatchInterceptRequest((WrapperWebView) webView, url);
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        if (null != listeners) {
            // Uses |= rather than ||, so every listener is called even after one reports handling;
            // an empty list gives false.
            boolean handled = false;
            for (IWebViewClientListener listener : listeners) {
                handled |= listener.onRenderProcessGone(webView, detail.didCrash());
            }
            return handled;
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        if (webView instanceof WrapperWebView) {
            String url;
            // A null request is still dispatched, with an empty URL.
            if (null == request) {
                url = "";
            } else {
                url = request.getUrl().toString();
            }
            return dispatchInterceptRequest((WrapperWebView) webView, url);
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * Returning null lets the web view load the resource normally; a subclass can override this to
     * supply a response.
     */
    protected WrapperWebResourceResponse dispatchInterceptRequest(WrapperWebView webView, String url) {
        return null;
    }

    private boolean supportBridge() {
        return true;
    }

    public final String toLoadJs = "JavascriptBridge.js";
}
