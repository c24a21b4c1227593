/*
 * Declares what a web-page fragment offers its callers: loading, reloading and back navigation,
 * and listeners for page, chrome, lifecycle, refresh, back-button and scan events. It also covers
 * loading indicators and backgrounds, preloading, status bar and scrolling behaviour, and access
 * to the underlying Fragment and WrapperWebView.
 */
package com.luojilab.utils.router;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.luojilab.utils.router.interf.IFragmentLifeListener;
import com.luojilab.utils.router.interf.IRefreshListener;
import com.luojilab.web.IChromeClientListener;
import com.luojilab.web.IWebViewClientListener;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.wrapper.WrapperWebView;

/**
 * @description：调整webview一些的属性
 */
public interface IWebFragment {

    void disableH5TitleBar();

    void disableImmersedStatusBar();

    void setImmersionStatus(int style);

    void setDDurl(String ddurl);

    void loadUrl(String url);

    void reload();

    /**
     * Returns a boolean result, unlike reload and loadUrl.
     */
    boolean goback();

    void addWebViewClientListener(IWebViewClientListener webViewClientListener);

    void addChromeClientListener(IChromeClientListener chromeClientListener);

    void setFragmentLifeListener(IFragmentLifeListener lifeListener);

    void setRefreshListener(IRefreshListener refreshListener);

    void onlyUseNativeLoading();

    void setLoadingBackground(int bgResId);

    void setProgressBarBgRes(int resId);

    void setPreloadParams(JsonObject object);

    /**
     * Goes with setPreloadParams and setPreloadWebView, which supply the data and the
     * WrapperWebView for a preloaded fragment.
     */
    void setIsPreloadFragment();

    /**
     * Gives callers the implementation as an androidx Fragment for hosting.
     */
    Fragment getFragment();

    void startLoading();

    /**
     * This overload also takes a channel id and a flag for refreshing the user agent.
     */
    void startLoading(String channelId, boolean isNeedRefreshUA);

    void setBackListener(View.OnClickListener listener);

    void setWebViewCanFling(boolean canfling);

    WrapperWebView getWebView();

    /**
     * Registers a CommandListener under a command name.
     */
    void observe(String command, CommandListener commandListener);

    void setPreloadWebView(WrapperWebView webView);

    void setShowPageStartLoading(boolean isShow);

    void scrollToTop();

    void setNeedInterceptTouchEvent(boolean needInterceptTouchEvent);

    void setCurrentActivityRouter(String currentActivityRouter);

    void setNestedScroll(boolean canScroll);

    void setUseParentStatusBar(boolean useParentStatusBar);

    void setDefaultDecode(boolean isDefaultDecode);

    void setCaptureActionListener(CaptureActionListener listener);

    void setAppid(String appid);

    void setLoadingEnabled(boolean enable);

}
