/*
 * Shows one web page in a full-screen embedded browser. Callers pass the address in the launching
 * intent's extras under COMMON_URL, and onCreate reads it before calling super.onCreate.
 * initWorkspaceAction hides the action bar, enables scripts, attaches a client carrying
 * clientListener and loads the stored address. The listener reacts only to page-finished events:
 * for one exact address it runs a script that hides the page header and clears its top margin.
 */
package com.luojilab.bschool;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.DetailLinkActivityViewModel;
import com.luojilab.bschool.databinding.ActivityDetailLinkBinding;
import com.luojilab.web.IWebViewClientListener;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/*   * @desc：详情页 */

public class DetailLinkActivity  extends BaseActivity<DetailLinkActivityViewModel, ActivityDetailLinkBinding> {
    /**
     * Only onPageFinished does work here. The started and error callbacks are empty, and
     * onRenderProcessGone returns false.
     */
    private IWebViewClientListener clientListener = new IWebViewClientListener() {
        @Override
        public void onPageStarted(WrapperWebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WrapperWebView view, String url) {
            // This is an exact string match, so any other query string or scheme leaves the page's
            // header visible.
            if ("http://gdjtapi.televehicle.com/gd_traffic/chunyun/page/heatmap/morestation.html".equals(url)) {
                //H5页面,规避头部
                String script = "javascript:(function() {"
                        + "document.getElementsByClassName(\"header\")[0].style.display='none';"
                        + "document.getElementById(\"cntHtml\").style.marginTop='0';"
                        + "})()";
                // Loading a "javascript:" URL runs the function inside the current page instead of
                // navigating. It expects an element with class header and one with id cntHtml to
                // be present.
                binding.webView.loadUrl(script);//调用js
            }
        }

        @Override
        public void onReceivedError(WrapperWebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean onRenderProcessGone(WebView view, boolean didCrash) {
            return false;
        }
    };
    /**
     * Intent extra key under which the address to open must be supplied.
     */
    public static final String COMMON_URL = "common_url";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Callers must start this activity with extras; url stays null when the key is absent.
        url = extras.getString(COMMON_URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void initWorkspaceAction() {
        hideActionBar();
        WebSettings webSettings = binding.webView.getSettings();
        // With the wide viewport off, the page is laid out at the view's own width.
        webSettings.setUseWideViewPort(false);
        // Scripts must be enabled, or the header-hiding script in onPageFinished cannot run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        WrapperWebViewClient webViewClient = new WrapperWebViewClient();
        // The listener is attached before the client is set and before loading, so the first
        // page's finish event reaches it.
        webViewClient.addListener(clientListener);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.loadUrl(url);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail_link;
    }


}
