/*
 * Wires a WrapperWebView to wrapper WebView and Chrome clients and a list of bridge message
 * parsers, and exposes load, navigation and JavaScript-bridge calls to the host. The Builder seeds
 * two default parsers, validates its inputs and constructs the instance. The constructor applies
 * WebView settings, shares one BridgeInterceptImpl between both clients and installs them on the
 * WebView. Listeners for page commands are registered on the parsers with observe or
 * observeByAdapter, while native calls and event-handler URLs go out through the intercept. Static
 * state set by initX5 decides, in checkWebViewCanUseTbs, whether each new WebView must use the
 * system WebView.
 */
package com.luojilab.web;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.luojilab.web.internal.bridge.BridgeInterceptImpl;
import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.bridge.IBridgeIntercept;
import com.luojilab.web.internal.bridge.IBridgeMessageParser;
import com.luojilab.web.internal.command.BaseCommandResult;
import com.luojilab.web.internal.command.CommandIntercept;
import com.luojilab.web.internal.command.CommandListener;
import com.luojilab.web.internal.command.DefaultCommandParser;
import com.luojilab.web.internal.command.DefaultNewCommandParser;
import com.luojilab.web.internal.command.JsFuncObserver;
import com.luojilab.web.internal.wrapper.WrapperJsPromptResult;
import com.luojilab.web.internal.wrapper.WrapperWebChromeClient;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebSettings;

import org.apache.commons.lang3.StringEscapeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JSSDK2 {

    private static final String TAG = Config.TAG + "JSSDK2";

    /**
     * Starts true so the very first checkWebViewCanUseTbs call forces the system WebView; that
     * call clears it and nothing sets it back.
     */
    private static boolean sFirstLoadWebView = true;
    /**
     * Set only by MyInitCallback.onCoreInitFinished; while it is false, checkWebViewCanUseTbs
     * keeps forcing the system WebView.
     */
    private static boolean sTbsHasInited;
    /**
     * Latches after the first notifyInitFinished that has a non-null callback, so the host hears
     * of core-init completion at most once per process.
     */
    private static boolean sHasNotifyInitFinished;

    /**
     * URL prefix that marks a load as a JavaScript event call; both sendNew methods ignore any URL
     * without it.
     */
    public static final String JS_EVENT_HANDLER = "javascript:window.JavascriptEventHandler";

    private Context mContext;
    private WrapperWebView mWebView;
    private WrapperWebViewClient mWebViewClient;
    private WrapperWebChromeClient mWebChromeClient;
    /**
     * Order matters: getCallBack and getJsPromptResult return the first non-null match, and the
     * Builder puts the two default parsers ahead of any added ones. Set to null by destory.
     */
    private List<IBridgeMessageParser> bridgeMessageParsers;
    /**
     * Built in the constructor and shared by both clients; loadWebFunction and the two sendNew
     * methods send through it.
     */
    private IBridgeIntercept bridgeIntercept;

    private Config config;

    //每次webView初始化时可以调用此方法
    //首次调用或 X5 内核未初始化完成时强制使用系统WebView，之后解除强制
    public static void checkWebViewCanUseTbs(){
        // Example: the first call in the process forces the system WebView whatever the kernel
        // state; later calls keep forcing it until onCoreInitFinished has set sTbsHasInited, after
        // which each call lifts the force.
        if (sFirstLoadWebView || !sTbsHasInited){
            QbSdk.forceSysWebView();
            sFirstLoadWebView = false;
            Log.d(TAG, "强制使用系统WebView");
        }else{
            QbSdk.unForceSysWebView();
            Log.d(TAG, "解除强制使用系统WebView");
        }
    }

    public void addChromeCallback(IChromeClientListener iChromeClientListener) {
        mWebChromeClient.addListener(iChromeClientListener);
    }

    public void addWebViewClientListener(IWebViewClientListener iWebViewClientListener) {
        mWebViewClient.addListener(iWebViewClientListener);
    }

    /**
     * Private, so instances come only from Builder.build, which guarantees a non-null context,
     * WebView, clients and config.
     */
    private JSSDK2(Context context, WrapperWebView wrapperWebView, WrapperWebViewClient wrapperWebViewClient, WrapperWebChromeClient wrapperWebChromeClient, List<IBridgeMessageParser> bridgeMessageParserList, Config config) {
        mContext = context;
        mWebView = wrapperWebView;
        mWebViewClient = wrapperWebViewClient;
        mWebChromeClient = wrapperWebChromeClient;
        bridgeMessageParsers = bridgeMessageParserList;
        this.config = config;

        // Runs after config is assigned because it reads config.getUserAgent, and before the
        // clients are installed on the WebView.
        initWebViewSettings();

        // supportBridge returns true, so the intercept is created and handed to both clients; the
        // else branch would pass the raw parser list to the Chrome client instead.
        if (supportBridge()) {
            bridgeIntercept = new BridgeInterceptImpl(bridgeMessageParsers);
            mWebViewClient.setBridgeIntercept(bridgeIntercept);
            mWebChromeClient.setBridgeIntercept(bridgeIntercept);
        } else {
            mWebChromeClient.setBridgeMessageParsers(bridgeMessageParsers);
        }

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    private boolean supportBridge(){
        return true;
    }

    /**
     * Applies the same intercept to every parser; does nothing once destory has cleared the list.
     */
    public void setCommandIntercept(CommandIntercept commandIntercept){
        if (bridgeMessageParsers != null){
            for (IBridgeMessageParser iBridgeMessageParser : bridgeMessageParsers){
                iBridgeMessageParser.setCommandIntercept(commandIntercept);
            }
        }
    }

    public boolean isCurTopUrl(String url){
        return mWebViewClient.isCurrentTop(url);
    }

    /**
     * False when the client reports url as the current top page, even if the WebView has history;
     * otherwise the result comes from canGoBack.
     */
    public boolean canGoback(String url){
        return !mWebViewClient.isCurrentTop(url) && mWebView.canGoBack();
    }

    public void goback(){
        mWebView.goBack();
    }

    /**
     * Asks the parsers in list order and returns the first non-null callback; returns null when
     * none has one, or after destory.
     */
    public IBridgeCallBack getCallBack(String callbackName){
        if (bridgeMessageParsers == null){
            return null;
        }
        for (IBridgeMessageParser iBridgeMessageParser : bridgeMessageParsers){
            IBridgeCallBack iBridgeCallBack = iBridgeMessageParser.getTempCallBack(callbackName);
            if (iBridgeCallBack != null){
                return iBridgeCallBack;
            }
        }
        return null;
    }

    /**
     * Same first-match search as getCallBack, keyed by the prompt message.
     */
    public WrapperJsPromptResult getJsPromptResult(String message){
        if (bridgeMessageParsers == null){
            return null;
        }
        for (IBridgeMessageParser iBridgeMessageParser : bridgeMessageParsers){
            WrapperJsPromptResult wrapperJsPromptResult = iBridgeMessageParser.getTempJsPromptResult(message);
            if (wrapperJsPromptResult != null){
                return wrapperJsPromptResult;
            }
        }
        return null;
    }

    /**
     * Registers the same listener under key with every parser in the list.
     */
    public void observe(String key, CommandListener commandListener) {
        for (IBridgeMessageParser iBridgeMessageParser : bridgeMessageParsers){
            iBridgeMessageParser.observe(key, commandListener);
        }
    }

    public void observe(IBridgeMessageParser bridgeMessageParser, String key, CommandListener commandListener) {
        bridgeMessageParser.observe(key, commandListener);
    }

    public void observeByAdapter(Object adapter) {
        observeByAdapter(null, adapter);
    }

    /**
     * Scans only the fields declared on the adapter's own class, not inherited ones. Each field
     * whose current value is a CommandListener and that carries JsFuncObserver is registered under
     * its funcName: with every parser when bridgeMessageParser is null, otherwise with that one
     * parser. Fields holding null fail the instanceof test and are skipped.
     */
    public void observeByAdapter(IBridgeMessageParser bridgeMessageParser, Object adapter) {
        try {
            Field[] fields = adapter.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed to read private fields; without it field.get throws
                // IllegalAccessException.
                field.setAccessible(true);
                Object value = field.get(adapter);
                if (value instanceof CommandListener) {
                    Annotation jsFuncObserver = field.getAnnotation(JsFuncObserver.class);
                    if (jsFuncObserver != null) {
                        JsFuncObserver funcObserver = (JsFuncObserver) jsFuncObserver;
                        if (bridgeMessageParser == null) {
                            observe(funcObserver.funcName(), (CommandListener) value);
                        } else {
                            observe(bridgeMessageParser, funcObserver.funcName(), (CommandListener) value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null adapter, ends the scan here; listeners registered
            // before the failing field stay registered.
            Log.e(TAG, "observeByAdapter error: " + e.toString());
        }
    }

    private void initWebViewSettings() {

        // 移除系统注入的 JavaScript 接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.setInitialScale(0);
        mWebView.setVerticalScrollBarEnabled(true);
        WebSettings settings = mWebView.getSettings();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        //插件状态
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Replaces every "Android" in the default user agent with the configured token; with no
        // token set, getUserAgent returns "Android" and the string is unchanged. Example: token
        // "X" turns "...Linux; Android 10..." into "...Linux; X 10...".
        settings.setUserAgentString(settings.getUserAgentString().replace("Android", config.getUserAgent()));
    }


    public void loadUrl(String url) {
        // Skips the load once the WebView is destroyed or has been cleared by destory.
        if (mWebView == null || mWebView.isDestroy()
                || mWebView.getSettings() == null) {
            return;
        }
        try {
            mWebView.loadUrl(url);
        } catch (Exception e) {
            // A failed load is only printed; the URL is still passed to sendNewJSMessage below.
            e.printStackTrace();
        }
        // Only URLs starting with JS_EVENT_HANDLER are acted on there; ordinary page URLs return
        // early.
        sendNewJSMessage(url);
    }

    /**
     * Extracts a command from an event-handler URL and sends it through the intercept. Example:
     * for JS_EVENT_HANDLER followed by ('{\"method\":\"share\",\"data\":{\"a\":1}}'), the text
     * from the first { to the last } is unescaped to {"method":"share","data":{"a":1}}, which
     * gives name share and data {"a":1}.
     */
    public void sendNewJSMessage(String url){
        if(url == null){
            return;
        }
        if(!url.startsWith(JS_EVENT_HANDLER)){
            return;
        }

        String name = "";
        String data = "";

        // Removes every occurrence of the prefix, leaving the argument text that wraps the JSON.
        String json = url.replace(JS_EVENT_HANDLER, "");

        int start = json.indexOf("{");
        int end = json.lastIndexOf("}");

        // Without both braces there is no JSON object, so nothing is sent.
        if(start<0 || end<0){
            return;
        }

        // lastIndexOf gives the position of the closing brace, and substring's end is exclusive,
        // so one is added to keep the brace.
        end = end + 1;

        try{
            // JsHandler escapes the JSON as a JS string literal, so it is unescaped before parsing.
            String temp = StringEscapeUtils.unescapeEcmaScript(json.substring(start, end));
            // Input that parses to anything but an object fails this cast; the exception is caught
            // below, so nothing is sent.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(temp);
            JsonPrimitive jsonPrimitive = jsonObject.getAsJsonPrimitive("method");
            if(jsonPrimitive == null){
                return;
            }
            name = jsonPrimitive.getAsString();

            JsonElement element = jsonObject.get("data");
            if(element != null){
                // toString re-serializes the data as JSON text, so objects and arrays keep their
                // structure and a string value keeps its quotes; without a data field, data stays
                // empty.
                data = element.toString();
            }

            bridgeIntercept.sendNew(mWebView, name, data);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as sendNewJSMessage, but the result goes to sendNewInJs instead of sendNew;
     * loadUrl does not call this one.
     */
    public void sendNewJSMessageInJS(String url){
        if(url == null){
            return;
        }
        if(!url.startsWith(JS_EVENT_HANDLER)){
            return;
        }

        String name = "";
        String data = "";

        String json = url.replace(JS_EVENT_HANDLER, "");

        int start = json.indexOf("{");
        int end = json.lastIndexOf("}");

        if(start<0 || end<0){
            return;
        }

        end = end + 1;

        try{
            // JsHandler escapes the JSON as a JS string literal, so it is unescaped before parsing.
            String temp = StringEscapeUtils.unescapeEcmaScript(json.substring(start, end));
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(temp);
            JsonPrimitive jsonPrimitive = jsonObject.getAsJsonPrimitive("method");
            if(jsonPrimitive == null){
                return;
            }
            name = jsonPrimitive.getAsString();

            JsonElement element = jsonObject.get("data");
            if(element != null){
                data = element.toString();
            }

            bridgeIntercept.sendNewInJs(mWebView, name, data);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads html with no base URL or history URL, as text/html in UTF-8, behind the same
     * destroyed-WebView guard as loadUrl.
     */
    public void loadDataWithBaseURL(String html) {
        if (mWebView == null || mWebView.isDestroy()
                || mWebView.getSettings() == null) {
            return;
        }
        try {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends tag and data to the page through the intercept together with iBridgeCallBack; does
     * nothing when there is no intercept.
     */
    public void loadWebFunction(String tag, String data, IBridgeCallBack iBridgeCallBack){
        if(bridgeIntercept != null){
            bridgeIntercept.send(mWebView, tag, data, iBridgeCallBack);
        }
    }

    /**
     * Destroys both clients before the WebView, then clears the references. Call it last:
     * afterwards loadUrl and loadDataWithBaseURL return early and the lookups return null, while
     * methods that use the clients or the WebView directly throw NullPointerException.
     */
    public void destory() {
        mWebChromeClient.destory();
        mWebViewClient.destory();

        mWebView.destroy();

        mWebChromeClient = null;
        mWebViewClient = null;
        mWebView = null;
        bridgeMessageParsers = null;
    }

    /**
     * Drops the registered listeners but leaves both clients installed on the WebView.
     */
    public void clearClientListeners(){
        mWebChromeClient.clearListeners();
        mWebViewClient.clearListeners();
    }

    /**
     * Collects the parts for JSSDK2: context and WebView come from the constructor, config must be
     * set before build, and the clients are optional.
     */
    public static class Builder {
        private Context context;
        private Config config;
        private WrapperWebView webView;
        private WrapperWebViewClient webViewClient;
        private WrapperWebChromeClient webChromeClient;
        private List<IBridgeMessageParser> bridgeMessageParsers;

        public Builder(Context context, WrapperWebView webView) {
            this.context = context;
            this.webView = webView;
            // The two default parsers always come first, so they win first-match lookups over
            // parsers added later.
            this.bridgeMessageParsers = new ArrayList<>();
            this.bridgeMessageParsers.add(new DefaultCommandParser());
            this.bridgeMessageParsers.add(new DefaultNewCommandParser());
        }

        public Builder setWebView(WrapperWebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setWebViewClient(WrapperWebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WrapperWebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder addBridgeMessageParser(IBridgeMessageParser iBridgeMessageParser){
            // Appended after the defaults. The list is passed to the built JSSDK2 without copying,
            // so that instance shares it.
            bridgeMessageParsers.add(iBridgeMessageParser);
            return this;
        }

        public Builder setConfig(Config config){
            this.config = config;
            return this;
        }

        /**
         * Throws RuntimeException for a null context, WebView or config; missing clients get
         * default wrappers, with the Chrome client built on the current WebView.
         */
        public JSSDK2 build() {
            if (context == null) {
                throw new RuntimeException("Please set context!");
            }
            if (webView == null) {
                throw new RuntimeException("Please set WebView!");
            }
            if (config == null) {
                throw new RuntimeException("Please set Config!");
            }
            if (webViewClient == null) {
                webViewClient = new WrapperWebViewClient();
            }
            if (webChromeClient == null) {
                webChromeClient = new WrapperWebChromeClient(webView);
            }
            JSSDK2 jsSdk = new JSSDK2(context, webView, webViewClient, webChromeClient, bridgeMessageParsers, config);
            BaseCommandResult.setVersion(config.getAppVersion());
            return jsSdk;
        }
    }


    /**
     * Sets the TBS options and a TbsListener that only logs, then starts X5 initialization. The
     * host callback is notified through notifyInitFinished, either at once when the core is
     * already initialized or later from MyInitCallback. Each init call gets its own
     * MyInitCallback, and the static latch limits the host callback to one call.
     */
    public static void initX5(Context appContext, X5CoreInitCallback X5CoreInitCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //腾讯TBS  Tencent Basic Service 内核下载结果回调
                Log.e(TAG, "onDownloadFinish result :" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.e(TAG, "onInstallFinish result :" + i);

            }

            @Override
            public void onDownloadProgress(int i) {
                Log.e(TAG, "onDownloadProgress :" + i);

            }
        });
        QbSdk.initX5Environment(appContext, new MyInitCallback(X5CoreInitCallback));
        // If the core is not yet initialized, preInit is also started with its own callback.
        // Otherwise completion is reported at once; that path does not set sTbsHasInited, which
        // only MyInitCallback.onCoreInitFinished does.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(appContext, new MyInitCallback(X5CoreInitCallback));
            Log.e(TAG, "初始化 X5");
        } else {
            notifyInitFinished(X5CoreInitCallback);
        }
    }

    /**
     * Fires the callback only if it is non-null and no earlier call has fired one; later calls,
     * even with a different callback, do nothing.
     */
    public static void notifyInitFinished(X5CoreInitCallback X5CoreInitCallback) {
        if (X5CoreInitCallback != null && !sHasNotifyInitFinished) {
            sHasNotifyInitFinished = true;
            X5CoreInitCallback.onCoreInitFinished();
        }
    }

    /**
     * Passes QbSdk init events on to the host callback; only core-init completion is acted on, and
     * view-init results are only logged.
     */
    public static class MyInitCallback implements QbSdk.PreInitCallback {

        private X5CoreInitCallback mX5CoreInitCallback;

        public MyInitCallback(X5CoreInitCallback X5CoreInitCallback) {
            mX5CoreInitCallback = X5CoreInitCallback;
        }

        @Override
        public void onViewInitFinished(boolean b) {
            Log.e(TAG, "onViewInitFinished result: " + b);

        }

        @Override
        public void onCoreInitFinished() {
            // Set before notifying, so checkWebViewCanUseTbs lifts the forced system WebView on
            // any call after the first-load one.
            sTbsHasInited = true;
            Log.e(TAG, "onCoreInitFinished");
            notifyInitFinished(mX5CoreInitCallback);
        }
    }
}
