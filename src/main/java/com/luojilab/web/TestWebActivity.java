/*
 * Demo activity that wraps the layout's WrapperWebView in a JSSDK2, attaches chrome and page
 * listeners that mostly log, and loads a demo page. Before inflating the layout it calls
 * JSSDK2.checkWebViewCanUseTbs, then times how long a throwaway Tencent WebView takes to build and
 * logs the milliseconds. Full-screen video is handled in three steps: onShowCustomView swaps the
 * page for the container holding the supplied view and flips orientation, onHideCustomView
 * reverses this, and onConfigurationChanged sets the window's full-screen flags for the new
 * orientation.
 */
package com.luojilab.web;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.luojilab.web.internal.wrapper.WrapperCustomViewCallback;
import com.luojilab.web.internal.wrapper.WrapperFileChooserParams;
import com.luojilab.web.internal.wrapper.WrapperValueCallback;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.tencent.smtt.sdk.WebView;

public class TestWebActivity extends Activity {
    private static final String TAG = "JSSDK_" + TestWebActivity.class.getSimpleName();
    private JSSDK2 jssdk;
    private FrameLayout mFlVideoContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JSSDK2.checkWebViewCanUseTbs();
        long time = System.currentTimeMillis();
        // This WebView is built only to measure construction time; it is destroyed at once and
        // never attached to the layout.
        WebView webView = new WebView(this);
        long endTime = System.currentTimeMillis();
        Log.e(TAG, "init time=" + (endTime - time));
        webView.destroy();

        setContentView(R.layout.web_activity_main);

        mFlVideoContainer = findViewById(R.id.flVideoContainer);
        //  这一行有用到我们提供的wrapper
        final WrapperWebView pageWebView = findViewById(R.id.webview);
        JSSDK2.Builder builder = new JSSDK2.Builder(this, pageWebView);
        //  这一行也有用
        builder.setConfig(new Config("1.0.0"));

        // build() comes after setConfig so the built instance is created with that configuration.
        jssdk = builder.build();

        //  只需要重载相应的方法就行
        jssdk.addChromeCallback(new SimpleChromeClientListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }

            @Override
            public void promptOnJsAlert(String message) {
                Log.e(TAG, "promptOnJsAlert: " + message);
            }

            @Override
            public void openFileChooser(WrapperValueCallback wrapperValueCallback, String acceptType, String capture) {
                Log.e(TAG, "openFileChooser: s=" + acceptType + " s1=" + capture);

            }

            @Override
            public void onReceivedTitle(WrapperWebView wrapperWebView, String title) {
                Log.e(TAG, "onReceivedTitle: " + title);
            }

            // Hides the page and shows the supplied view in the video container. fullScreen flips
            // orientation, for example portrait to landscape, and the resulting
            // onConfigurationChanged adds FLAG_FULLSCREEN.
            @Override
            public void onShowCustomView(View view, WrapperCustomViewCallback wrapperCustomViewCallback) {
                Log.e(TAG, "onShowCustomView");
                fullScreen();
                pageWebView.setVisibility(View.GONE);
                mFlVideoContainer.addView(view);
                mFlVideoContainer.setVisibility(View.VISIBLE);
            }

            // Calls fullScreen again, which flips the orientation back, for example landscape to
            // portrait. removeAllViews detaches the previous custom view, so the next
            // onShowCustomView adds into an empty container.
            @Override
            public void onHideCustomView() {
                Log.e(TAG, "onHideCustomView");
                fullScreen();
                pageWebView.setVisibility(View.VISIBLE);
                mFlVideoContainer.setVisibility(View.GONE);
                mFlVideoContainer.removeAllViews();
            }

            @Override
            public boolean onShowFileChooser(WrapperWebView wrapperWebView, WrapperValueCallback wrapperValueCallback, WrapperFileChooserParams wrapperFileChooserParams) {
                // Returning false leaves the chooser request unclaimed, so the value callback is
                // not held here.
                return false;
            }
        });

        jssdk.addWebViewClientListener(new SimpleWebViewClientListener() {
            @Override
            public void onPageStarted(WrapperWebView wrapperWebView, String url, Bitmap bitmap) {
                Log.e(TAG, "onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WrapperWebView wrapperWebView, String url) {
                Log.e(TAG, "onPageFinished: " + url);
            }

            @Override
            public void onReceivedError(WrapperWebView wrapperWebView, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "onReceivedError: errorCode=" + errorCode + " description=" + description + " failingUrl=" + failingUrl);

            }
        });
        // The listeners above are registered before this load starts.
        jssdk.loadUrl("https://static.example/html/poster/demo.html");
    }

    /**
     * Toggles rather than enters full screen: it requests the opposite of the current orientation.
     * Any orientation other than portrait, including undefined, requests portrait.
     */
    private void fullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Android calls this instead of recreating the activity only when the activity declares that
     * it handles orientation changes itself. Orientations that are neither portrait nor landscape
     * leave the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (newConfig.orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏
            // Each branch clears the opposite flag before adding its own, so this method never
            // leaves both flags set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//强制非全屏

        } else if (newConfig.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//清除强制非全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        }
    }


}
