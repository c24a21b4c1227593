/*
 * Adapter that implements IWebFragment on top of one WebFragment. Loading, history, preload,
 * decoding and JS bridge calls are forwarded to the fragment or its jssdk. Display options such as
 * immersion colour, loading background, status bar and title bar flags, and the back and refresh
 * listeners are only stored in public fields for other code to read. The binding arrives
 * separately through setBinding and is only used as a gate in scrollToTop. Several interface
 * methods have empty bodies, so calling them has no effect.
 */
package com.luojilab.bschool.webview;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.luojilab.bschool.databinding.WebFragmentBinding;
import com.luojilab.utils.router.CaptureActionListener;
import com.luojilab.utils.router.IWebFragment;
import com.luojilab.utils.router.interf.IFragmentLifeListener;
import com.luojilab.utils.router.interf.IRefreshListener;
import com.luojilab.web.IChromeClientListener;
import com.luojilab.web.IWebViewClientListener;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.wrapper.WrapperWebView;

import java.util.ArrayList;
import java.util.List;

public class NewWebViewFragmentImpl implements IWebFragment {
    /**
     * setFragmentLifeListener appends here, so the same listener added twice is stored twice, and
     * nothing in this class removes entries.
     */
    public List<IFragmentLifeListener> lifeListeners = new ArrayList<>();
    public View.OnClickListener backListener;
    public IRefreshListener refreshListener;
    /**
     * 0 until setImmersionStatus is called; the -1 values below are what readers see when no
     * resource has been set.
     */
    public int immersion = 0;
    public boolean useParentStatusBar = false;
    public boolean mOnlyUseNativeLoading = false;
    public String mCurrentActivityRouter;
    public int loadingBackground = -1;
    public int progressBarBgRes = -1;
    public boolean needImmersedStatusBar = true;
    public boolean showPageStartLoading = true;
    public boolean disableH5TitleBar = false;
    private WebFragment fragment;
    private WebFragmentBinding binding;
    public boolean loadingEnabled = true;

    public NewWebViewFragmentImpl(WebFragment fragment) {
        this.fragment = fragment;
    }

    public void setBinding(WebFragmentBinding binding) {
        this.binding = binding;
    }

    @Override
    public void startLoading() {
        // Reloads the URL the fragment already holds, unlike loadUrl(String), which passes in a
        // new one.
        fragment.loadUrl(fragment.getWebUrl());
    }

    @Override
    public void startLoading(String finalUrl, boolean ddurl) {

    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void addWebViewClientListener(IWebViewClientListener clientListener) {
        // Listeners register on the fragment's jssdk, so getJssdk must return non-null at the time
        // of the call.
        fragment.getJssdk().addWebViewClientListener(clientListener);
    }

    @Override
    public void setNestedScroll(boolean canNestedScroll) {

    }

    @Override
    public void setWebViewCanFling(boolean canFling) {

    }

    @Override
    public void addChromeClientListener(IChromeClientListener chromeClientListener) {
        fragment.getJssdk().addChromeCallback(chromeClientListener);
    }

    @Override
    public void setFragmentLifeListener(IFragmentLifeListener fragmentLifeListener) {
        // Appends rather than replaces, despite the setter-style name.
        lifeListeners.add(fragmentLifeListener);
    }

    @Override
    public void setRefreshListener(IRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void loadUrl(String url) {
        fragment.loadUrl(url);
    }

    @Override
    public void setDDurl(String url) {
        fragment.setDDurl(url);
    }

    @Override
    public void setAppid(String appid) {
        fragment.setAppid(appid);
    }

    @Override
    public void setNeedInterceptTouchEvent(boolean needInterceptTouchEvent) {

    }

    @Override
    public void reload() {

    }

    @Override
    public boolean goback() {
        return fragment.goBack();
    }

    @Override
    public WrapperWebView getWebView() {
        // Only getWebView and observe check the fragment for null; the constructor stores whatever
        // it is given.
        if (fragment == null) {
            return null;
        }
        return fragment.getWebView();
    }

    @Override
    public void setPreloadWebView(WrapperWebView preloadWebView) {
        fragment.setPreloadWebView(preloadWebView);
    }

    @Override
    public void setIsPreloadFragment() {
        // Always passes true; this adapter offers no way to clear the preload flag.
        fragment.setIsPreloaFragment(true);

    }

    @Override
    public void setPreloadParams(JsonObject preloadParams) {
        fragment.setPreloadParams(preloadParams);
    }

    @Override
    public void setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    @Override
    public void observe(String cmd, CommandListener listener) {
        // If the fragment or its jssdk does not exist yet, the observer is dropped, not kept for
        // later.
        if (fragment != null && fragment.jssdk != null) {
            fragment.jssdk.observe(cmd, listener);
        }
    }

    @Override
    public void setImmersionStatus(int statusColor) {
        this.immersion = statusColor;
    }

    @Override
    public void setCurrentActivityRouter(String routerString) {
        this.mCurrentActivityRouter = routerString;
    }

    @Override
    public void onlyUseNativeLoading() {
        this.mOnlyUseNativeLoading = true;
    }

    @Override
    public void setLoadingBackground(int resId) {
        this.loadingBackground = resId;
    }

    @Override
    public void setProgressBarBgRes(int resId) {
        this.progressBarBgRes = resId;
    }

    @Override
    public void scrollToTop() {
        if (binding != null && fragment != null) {
            WrapperWebView webView = fragment.getWebView();
            // With the X5 extension the extension's view is scrolled to (0, 0); otherwise a
            // javascript: URL sets both document.body.scrollTop and
            // document.documentElement.scrollTop to 0, covering pages that scroll either element.
            if (webView.supportX5WebViewExtension()) {
                webView.getX5WebViewExtension().scrollTo(0, 0);
            } else {
                fragment.loadUrl("javascript:document.body.scrollTop=document.documentElement.scrollTop=0");
            }
        }
    }

    @Override
    public void disableImmersedStatusBar() {
        this.needImmersedStatusBar = false;
    }

    @Override
    public void disableH5TitleBar() {
        this.disableH5TitleBar = true;
    }

    @Override
    public void setLoadingEnabled(boolean enabled) {
        this.loadingEnabled = enabled;
    }

    @Override
    public void setShowPageStartLoading(boolean showPageStartLoading) {
        this.showPageStartLoading = showPageStartLoading;
    }

    @Override
    public void setUseParentStatusBar(boolean useParentStatusBar) {
        this.useParentStatusBar = useParentStatusBar;
    }

    @Override
    public void setDefaultDecode(boolean isDefaultDecode) {
        fragment.setDefaultDecode(isDefaultDecode);
    }

    @Override
    public void setCaptureActionListener(CaptureActionListener listener) {
        // The listener is set only when the fragment already has a capture adapter; otherwise it
        // is dropped.
        if (fragment.getCaptureactionAdapter() != null) {
            fragment.getCaptureactionAdapter().setCaptureActionListener(listener);
        }
    }
}
