// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here: the view holds an
// android.webkit.WebView (its only child) and hands each call on to it; the X5-style clients set on
// it are driven by system clients that pass on the system WebView's callbacks.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebView extends FrameLayout {

    private final android.webkit.WebView mSystemWebView;
    private final WebSettings mSettings;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSystemWebView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(mSystemWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mSystemWebView.getSettings());
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Only the system kernel runs here, so there is never an X5 extension. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        mSystemWebView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mSystemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        mSystemWebView.evaluateJavascript(script, resultCallback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                resultCallback.onReceiveValue(value);
            }
        });
    }

    public void reload() {
        mSystemWebView.reload();
    }

    public boolean canGoBack() {
        return mSystemWebView.canGoBack();
    }

    public void goBack() {
        mSystemWebView.goBack();
    }

    public String getUrl() {
        return mSystemWebView.getUrl();
    }

    public void destroy() {
        mSystemWebView.destroy();
    }

    public void removeJavascriptInterface(String name) {
        mSystemWebView.removeJavascriptInterface(name);
    }

    public void setInitialScale(int scaleInPercent) {
        mSystemWebView.setInitialScale(scaleInPercent);
    }

    public void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible) {
        mSystemWebView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (mSystemWebView != null) {
            mSystemWebView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        if (mSystemWebView != null) {
            mSystemWebView.setScrollBarStyle(style);
        }
    }

    /** Views the page added (custom views) go; the page's own view stays. */
    @Override
    public void removeAllViews() {
        mSystemWebView.removeAllViews();
    }

    public int getContentHeight() {
        return mSystemWebView.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return mSystemWebView.getScale();
    }

    public int getWebScrollY() {
        return mSystemWebView.getScrollY();
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        mWebViewClient = client;
        if (client == null) {
            mSystemWebView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        mSystemWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, new WebResourceRequest(request), new WebResourceError(error));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), new SslError(error));
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                             android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, new WebResourceRequest(request));
                return response == null ? null : response.toSystem();
            }

            @Override
            public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
                return client.onRenderProcessGone(WebView.this, new WebViewClient.RenderProcessGoneDetail(detail.didCrash()));
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mWebChromeClient = client;
        if (client == null) {
            mSystemWebView.setWebChromeClient(null);
            return;
        }
        mSystemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                      android.webkit.JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
            }

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
                return client.onConsoleMessage(new ConsoleMessage(consoleMessage));
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue,
                        new WebChromeClient.FileChooserParams(fileChooserParams));
            }
        });
    }
}
