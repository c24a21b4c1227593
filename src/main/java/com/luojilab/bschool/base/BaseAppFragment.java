package com.luojilab.bschool.base;

import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.bschool.MainActivity;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.data.event.WebviewCourseIsPlayingEvent;
import com.luojilab.bschool.data.event.WebviewSendEvent;
import com.luojilab.bschool.ui.videocourse.VideoCourseActivity;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.bschool.utils.router.JsActionAdapter;
import com.luojilab.bschool.utils.router.JsAgentAdapter;
import com.luojilab.bschool.utils.router.JsExchangeAdapter;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.bschool.utils.router.JsLogAdapter;
import com.luojilab.bschool.utils.router.JsNetworkAdapter;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webview.util.JssdkUtil;
import com.luojilab.bschool.webview.util.TemplateWebView;
import com.luojilab.bschool.webview.util.WebConfig;
import com.luojilab.bschool.webview.util.WebViewPool;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.data.HasBoughtBean;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.reporter.recorder.DDRecorder;
import com.luojilab.web.Config;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.internal.wrapper.WrapperWebChromeClient;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class BaseAppFragment extends Fragment {

    private Logger log4j = LogManager.getLogger(BaseAppFragment.class);

    protected EventBus eventBus;

    protected JSSDK2 jssdk;
    protected TemplateWebView wrapperWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppLogUtils.INSTANCE.getLogSwitch()) {
            log4j.info(AppLogUtils.INSTANCE.getOpenPageInfo(getClass().getName()));
        }
        eventBus = EventBus.getDefault();
        registerEventBus(configDefaultRigsterFlags());
        // The WebView is obtained even without a router because onResume, onHiddenChanged, the tab
        // methods and the event handlers all call it.
        wrapperWebView = WebViewPool.getInstance().getWebView(BaseApplication.getAppContext());//开始创建单例WebView
        // getServerRouter is called twice here, so it should return the same value each time; a
        // null result skips bridge setup and keyboard tracking. Any exception during setup is only
        // printed, leaving the fragment with a WebView that may have no page.
        if (getServerRouter() != null) {

            try {
                initJsSDK(getServerRouter());
                initKeyBoardHight();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A one-element final array lets the anonymous layout listener update the value; the first
     * visible-frame bottom seen becomes the baseline height, and mKeyboardHeight holds the last
     * height sent to the page.
     */
    final int[] screenHeight = {0};
    int mKeyboardHeight = 0;

    private void initKeyBoardHight() {
        wrapperWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks can arrive while the fragment has no activity or window; those
                // passes are skipped.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().getWindow() == null) {
                    return;
                }
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                if (screenHeight[0] == 0) {
                    screenHeight[0] = rect.bottom;
                }
                // Example: baseline bottom 2000 and a later bottom of 1200 give 800 px, sent once
                // in dp through px2dip; further layouts at the same height send nothing, and
                // closing the keyboard sends 0.
                int keyboardHeight = screenHeight[0] - rect.bottom;
                if (keyboardHeight != mKeyboardHeight) {
                    mKeyboardHeight = keyboardHeight;
                    JsonObject params = new JsonObject();
                    params.addProperty("keyboardHeight", DeviceUtils.px2dip(BaseApplication.getApp(), mKeyboardHeight));
                    wrapperWebView.loadUrl(JsHandler.genJsCall("BIZ_NOTIFY_KEYBOARD_HEIGHT", params));
                }
            }
        });
    }

    private void registerEventBus(int rigsterFlags) {
        if (eventBus.isRegistered(this)) {
            return;
        } else {
            if (rigsterFlags == 1) {
                eventBus.register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppLogUtils.INSTANCE.getLogSwitch()) {
            log4j.info(AppLogUtils.INSTANCE.getClosePageInfo(getClass().getName()));
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (jssdk != null && JssdkUtil.Companion.getInstance().getJssdk() == jssdk) {
            JssdkUtil.Companion.getInstance().setJssdk(null);
        }

    }

    private void initJsSDK(String serverRouter) {


        Uri uri = Uri.parse(serverRouter);

        String appid = "bschool://" + uri.getHost() + uri.getPath();

        String url = PackageManagerWrapper.getH5PackageManageUriIsRouter(BaseApplication.getApp(), appid);

        // routerAppId is used only in the log line below.
        String routerAppId = DDPackageManager.getInstance().ApplyRouterQueryAppid(appid);
        String path = serverRouter.replace("bschool://","");
        //处理路由
        String h5Url = url + "#" + path;

        wrapperWebView.setOnScrollChangeListener(new WrapperWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }




        });

        JSSDK2.Builder builder = new JSSDK2.Builder(getActivity(), wrapperWebView);


        Config config = new Config(DeviceUtils.getAppVersionName(getContext()));
        // This fixed agent string is kept only when getContext() is null; otherwise it is replaced
        // by one holding the WebConfig version and the status bar height, for example
        // (Immersed/72) for a 72 px bar.
        config.setUserAgent("bs_igetapp/Android/2.1.0/");

        if (getContext() != null) {

            int statusbarheight = DeviceUtils.getStatusBarHeight(getContext());

            config.setUserAgent("bs_igetapp/android/" + WebConfig.getSingleInstance().getAppVersion()
                    + "(Immersed/" + statusbarheight + ") /Android");
        }
        builder.setConfig(config);

        builder.setWebViewClient(new WrapperWebViewClient());

        WrapperWebChromeClient wrapperWebChromeClient = new WrapperWebChromeClient(wrapperWebView);
        builder.setWebChromeClient(wrapperWebChromeClient);


        // All adapters are attached to the built bridge before loadUrl at the end of this method.
        jssdk = builder.build();

        jssdk.observeByAdapter(

                new JsNetworkAdapter(new VideoCourseActivity.NetworkListener<BaseAppFragment>(this, jssdk))

        );
        jssdk.observeByAdapter(
                new JsExchangeAdapter(getActivity())
        );
        jssdk.observeByAdapter(
                new JsAgentAdapter(getActivity(), jsAgentListener)
        );

        jssdk.observeByAdapter(
                new JsUIAdapter(getActivity(), webviewReloadlistener)
        );

        jssdk.observeByAdapter(new JsLogAdapter(getActivity()));

        jssdk.observeByAdapter(new JsJumpAdapter(getActivity()));

        jssdk.observeByAdapter(new JsActionAdapter(getActivity()));

        WrapperWebView.setWebContentsDebuggingEnabled(isDebuggableBuild());
        // JssdkUtil keeps a single bridge, so the fragment initialized last owns it; onDestroy
        // clears it only when it still holds this fragment's instance.
        JssdkUtil.Companion.getInstance().setJssdk(jssdk);

        if (AppLogUtils.INSTANCE.getLogSwitch()) {
            log4j.info(AppLogUtils.INSTANCE.getH5Info(getClass().getName(), h5Url, routerAppId));
        }
        jssdk.loadUrl(h5Url);


    }

    private boolean isDebuggableBuild() {
        ApplicationInfo info = BaseApplication.getAppContext().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tells the page it is visible each time the fragment resumes; onHiddenChanged sends the
        // same call when a hidden fragment is shown again.
        wrapperWebView.loadUrl(JsHandler.genJsCall("agent.show", null));

    }

    /**
     * These subscribers receive events only when configDefaultRigsterFlags returns 1. With a
     * logged-in user the host must be a MainActivity or the cast throws; the page is reloaded
     * whether or not anyone is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void loginCallBackEvent(final LoginCallBackEvent loginCallBackEvent) {
        if (null != getActivity()) {
            if (AccountUtils.getInstance().isUserLogined()) {
                ((MainActivity) getActivity()).getVipStatues();

            }
        }
        wrapperWebView.reload();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onWebviewFeedPostEvent(RefreshFeedPostEvent eventBusWrapper) {
        wrapperWebView.loadUrl(JsHandler.genJsCall("webview.feed.post", new Gson().toJsonTree(eventBusWrapper)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebviewSendEvent(WebviewSendEvent webviewSendEvent) {
        // The event data's string form must be a JSON object, otherwise Gson throws while parsing
        // or converting it.
        JsonElement je = new JsonParser().parse(webviewSendEvent.getData().toString()).getAsJsonObject();
        wrapperWebView.loadUrl(JsHandler.genJsCall("webview.event.receive", je));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void hasBoughtEvent(HasBoughtBean hasBoughtBean) {
        // getVip_info() is called for each of the eight fields, so it must not be null; the fields
        // are passed to webview.vip.info under their own names.
        JsonObject params = new JsonObject();
        params.addProperty("begin_time", hasBoughtBean.getVip_info().getBegin_time());
        params.addProperty("end_time", hasBoughtBean.getVip_info().getEnd_time());
        params.addProperty("expire_time", hasBoughtBean.getVip_info().getExpire_time());
        params.addProperty("is_vip", hasBoughtBean.getVip_info().is_vip());
        params.addProperty("type", hasBoughtBean.getVip_info().getType());
        params.addProperty("uid", hasBoughtBean.getVip_info().getUid());
        params.addProperty("server_time", hasBoughtBean.getVip_info().getServer_time());
        params.addProperty("vip_kind", hasBoughtBean.getVip_info().getVip_kind());
        wrapperWebView.loadUrl(JsHandler.genJsCall("webview.vip.info", params));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebviewSendEvent(WebviewCourseIsPlayingEvent webviewCourseIsPlayingEvent) {
        DDRecorder.getInstance().mediaActive("start");
        JsonObject params = new JsonObject();
        params.addProperty("status", "play");
        params.addProperty("course_id", webviewCourseIsPlayingEvent.getArticle().getId());
        wrapperWebView.loadUrl(JsHandler.genJsCall("webview.course.isPlaying", params));
    }

    /**
     * Lets the page's UI adapter reload the WebView and ask whether to hide the mini bar, which is
     * the inverse of VodUtils.isShowMinibar.
     */
    private final JsUIAdapter.ReloadListener webviewReloadlistener = new JsUIAdapter.ReloadListener() {
        @Override
        public void webviewReload() {
            wrapperWebView.reload();
        }


        @Override
        public void hideLoading() {

        }

        @Override
        public void showLoading(final String url, String displayType) {

        }

        @Override
        public boolean notShowMiniBar() {
            return !VodUtils.getInstance().isShowMinibar();
        }
    };



    protected abstract String getServerRouter();


    private final JsAgentListener jsAgentListener = new JsAgentListener(this);


    /**
     * Holds the fragment through a WeakReference, so the bridge keeping this listener does not
     * keep the fragment reachable; once it is collected, isX5Inited returns false and closeWeb
     * does nothing.
     */
    private static class JsAgentListener implements JsAgentAdapter.Listener {

        private final Reference<BaseAppFragment> reference;

        private JsAgentListener(BaseAppFragment coursePlayFragment) {
            this.reference = new WeakReference<BaseAppFragment>(coursePlayFragment);
        }

        @Override
        public void pageRenderd() {

        }

        @Override
        public boolean isX5Inited() {
            BaseAppFragment courseplayfragment = reference.get();
            if (courseplayfragment == null) {
                return false;
            }
            return courseplayfragment.wrapperWebView.supportX5WebViewExtension();
        }

        @Override
        public void closeWeb() {
            BaseAppFragment courseplayfragment = reference.get();
            if (courseplayfragment == null) {
                return;
            }
            if (null == courseplayfragment.getActivity()) {
                return;
            }
            // Closing the web page finishes the whole host activity, not only this fragment.
            courseplayfragment.getActivity().finish();
        }

        @Override
        public void jsInited(JSONObject data) {

        }

        @Override
        public void readFinish() {

        }


    }

    /**
     * Both tab methods pass the tab name under the key tab; this one raises
     * webview.event.tabbarDoubleTap and tabbarTap raises webview.event.tabbarTap.
     */
    public void tabbarDoubleTap(String tabName) {
        JsonObject params = new JsonObject();
        params.addProperty("tab", tabName);
        wrapperWebView.loadUrl(JsHandler.genJsCall("webview.event.tabbarDoubleTap", params));
    }

    public void tabbarTap(String tabName) {
        JsonObject params = new JsonObject();
        params.addProperty("tab", tabName);
        wrapperWebView.loadUrl(JsHandler.genJsCall("webview.event.tabbarTap", params));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            wrapperWebView.loadUrl(JsHandler.genJsCall("agent.show", null));

        }
    }

    /**
     * Default 0 keeps the fragment off the EventBus; unlike BaseActivity, only the exact value 1
     * registers it.
     */
    protected int configDefaultRigsterFlags() {
        return 0;
    }




}
