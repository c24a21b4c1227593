/*
 * Hosts a web page in a fragment and connects it to native features through a JSSDK2 bridge. When
 * the view is created, the fragment builds the bridge, sets a custom user agent and attaches a set
 * of JS adapters; the page calls back through the listeners declared here. Native results reach
 * the page as JavaScript calls built by JsHandler.genJsCall and passed to loadUrl or
 * jssdk.loadUrl. These results come mostly from EventBus events: payment, login, location, search
 * echo, image save and upload progress. Every lifecycle callback is relayed to the listeners held
 * by newWebViewFragmentImpl, which onDestroy notifies a last time and then clears. When an appid
 * is set, a package handle is registered so a downloaded H5 package can be applied, after a
 * confirm dialog if needed, by reloading the page from the package URI.
 */
package com.luojilab.bschool.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseWebFragment;
import com.luojilab.bschool.change.WebFragmentViewModel;
import com.luojilab.bschool.data.event.CityPickerEvent;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.NotifyWXLaunchAppEvent;
import com.luojilab.bschool.data.event.PayFinishedEvent;
import com.luojilab.bschool.data.event.RefreshCommentFeedEvent;
import com.luojilab.bschool.data.event.SearchEchoEvent;
import com.luojilab.bschool.data.event.WebviewBindWxEvent;
import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.data.event.WebviewSaveResultEvent;
import com.luojilab.bschool.data.event.WebviewSendEvent;
import com.luojilab.bschool.databinding.WebFragmentBinding;
import com.luojilab.bschool.ui.dialog.UploadingProgressDialog;
import com.luojilab.bschool.ui.videocourse.VideoCourseActivity;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.bschool.utils.router.JsActionAdapter;
import com.luojilab.bschool.utils.router.JsAgentAdapter;
import com.luojilab.bschool.utils.router.JsCaptureActionAdapter;
import com.luojilab.bschool.utils.router.JsConfigAdapter;
import com.luojilab.bschool.utils.router.JsExchangeAdapter;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.bschool.utils.router.JsLogAdapter;
import com.luojilab.bschool.utils.router.JsNetworkAdapter;
import com.luojilab.bschool.utils.router.JsPlayAdapter;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.utils.router.JsUserAdapter;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webpackagecontainer.WebContainerNewPackageHandle;
import com.luojilab.bschool.webpackagecontainer.WebPackageUpdateCallback;
import com.luojilab.bschool.webview.cache.JscssCacheWebViewClient;
import com.luojilab.bschool.webview.util.JssdkUtil;
import com.luojilab.bschool.webview.util.WebConfig;
import com.luojilab.bschool.widgt.SearchBarLayout;
import com.luojilab.bschool.widgt.TitleBarLayout;
import com.luojilab.bschool.widgt.dialog.PDialog;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.help.FileUploadRequester;
import com.luojilab.common.help.ImageUploadException;
import com.luojilab.common.help.ImageUtils;
import com.luojilab.common.help.UpLoadingProgress;
import com.luojilab.common.help.UploadService;
import com.luojilab.common.utils.ChoicePictureHelper;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.PermissionRequestUtil;
import com.luojilab.common.utils.PermissionsUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.ddui.commomdialog.CommonDialog;
import com.luojilab.ddui.commomdialog.CommonDialogAction;
import com.luojilab.ddui.commomdialog.CommonDialogBuilder;
import com.luojilab.matisse.AlbumAcquireUtils;
import com.luojilab.matisse.Matisse;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.location.event.LocationGetedEvent;
import com.luojilab.utils.location.event.LocationGettedSuccessEvent;
import com.luojilab.utils.router.IWebFragment;
import com.luojilab.utils.router.interf.IFragmentLifeListener;
import com.luojilab.utils.security.MD5Util;
import com.luojilab.web.Config;
import com.luojilab.web.IChromeClientListener;
import com.luojilab.web.IWebViewClientListener;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.SimpleChromeClientListener;
import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.wrapper.WrapperCustomViewCallback;
import com.luojilab.web.internal.wrapper.WrapperFileChooserParams;
import com.luojilab.web.internal.wrapper.WrapperValueCallback;
import com.luojilab.web.internal.wrapper.WrapperWebView;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as the title-bar and search-bar listener, turning their actions into page events or back
 * presses on the activity. It is also the UploadService progress listener, turning each progress
 * tick into an EventBus post that receiveProgressChange consumes.
 */
public class WebFragment extends BaseWebFragment<WebFragmentViewModel, WebFragmentBinding> implements TitleBarLayout.OnTitleBarLayoutListener, SearchBarLayout.OnSearchBarLayoutListener, UploadService.UploadProgressListener {

    /**
     * Request code passed to AlbumAcquireUtils.acquireImages in gotoAlbumPage; the picked photos
     * are handled by onReceiveActivityResult, which reacts only while isUploadingProductImg is
     * set.
     */
    public static final int ACQUIRE_IMAGE_REQUEST = 200;

    /**
     * URL prefix that onPageStarted watches for: the prefix is replaced by the app scheme, the web
     * view steps back, and the app router opens the rewritten link.
     */
    public static final String OFF_SITE_JUMP = "https://bschool.mainsite.example/app";

    /**
     * Leading token of the user agent built in initJssdk; the full agent ends up in luojilabUa and
     * is applied only to allow-listed hosts.
     */
    public static final String NAVIGATOR_USER_AGENT = "bs_igetapp";
    /**
     * Key the page sends with an image request. When non-empty, uploadAvatar reports through
     * INTERNAL_IMAGE_UPLOAD_COMPLETE with this key; otherwise it reports through update.headImage.
     */
    private String imageUploadKey;
    /**
     * Captured in onAttach; close, searchReturn and closeWeb use it to leave the page.
     */
    private Activity activity;
    /**
     * Blocking dialog shown during an avatar upload; it is built in onAttach and stays null if its
     * constructor throws.
     */
    private PDialog pDialog;
    private String titleS;
    /**
     * Color string from the arguments, parsed in processLogic; a malformed value throws there, and
     * the catch leaves both the title bar and the status bar without the color.
     */
    private String navBgColor;
    /**
     * Package confirm dialog; it is non-null while pending, and while it shows, downloaded ignores
     * further packages.
     */
    private CommonDialog diglog;
    /**
     * User agent read after the bridge is built, so it carries the custom token; loadUrl applies
     * it to allow-listed http hosts.
     */
    private String luojilabUa;
    /**
     * Default user agent captured before the bridge changes it; loadUrl applies it to http hosts
     * outside the allow list.
     */
    private String osUa;
    /**
     * Whether a local package exists for mAppid. The package handle reads it through hasValidUrl,
     * and reloadNewPackage sets it to true after loading a new package.
     */
    private boolean isLocatExistsPackage;
    /**
     * App-scheme route of the page. On a package reload its path is appended after '#' to the
     * package URI, and it is included in the diagnostic logs.
     */
    private String mDDurl = "";
    /**
     * Sent to the page as BIZ_ACTIVITY_DDURL at the end of initJssdk when non-empty, so it has to
     * be set before the view is created.
     */
    private JsonObject preloadParams;
    /**
     * When true, loadUrl ignores every URL that begins with neither http nor file.
     */
    private boolean isPreloadFragment;
    private String mAppid;

    public Activity getAttachedActivity() {
        return this.activity;
    }

    public void setPreloadWebView(WrapperWebView preloadWebview) {
        this.preloadWebView = preloadWebview;
    }

    public void setIsPreloaFragment(boolean isPreloadFragment) {
        this.isPreloadFragment = isPreloadFragment;
    }

    public void setPreloadParams(JsonObject params) {
        this.preloadParams = params;
    }

    /**
     * Stores the flag for initJssdk and also pushes it to a client that already exists, so it
     * takes effect whether called before or after the view is created.
     */
    public void setDefaultDecode(boolean decode) {
        this.defaultDecode = decode;
        if (this.webViewClient != null) {
            this.webViewClient.setDefaultDecode(decode);
        }
    }

    /**
     * binding is nulled in onDestroyView, so calling this afterwards throws NullPointerException.
     */
    public WrapperWebView getWebView() {
        return this.binding.webview;
    }

    private JscssCacheWebViewClient webViewClient;
    private boolean defaultDecode = true;
    private WrapperWebView preloadWebView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners hear onCreate before the arguments are read and before super.onCreate runs.
        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onCreate();
        }

        // Title-bar options are read only when navShow is "1"; titleS and navBgColor then fall
        // back to their defaults, while navRightBtn stays null when absent, which later hides the
        // right button.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            this.mAppid = bundle.getString("appid", "");
            navShow = bundle.getString("navShow", "");
            ddurl = bundle.getString("ddurl", "");
            notShowMiniBar = bundle.getBoolean("notShowMiniBar");
            if ("1".equals(navShow)) {
                isShowTitleBar = true;
                navRightBtn = bundle.getString("navRightBtn");
                titleS = bundle.getString("titleS", "编辑资料");
                navBgColor = bundle.getString("navBgColor", "#F4F5F7");
            }
        }

        super.onCreate(savedInstanceState);
        // Matched by the unregister in onDestroy, so events can still arrive between onDestroyView
        // and onDestroy, while binding is null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is handed over and the bridge built before listeners get onViewCreated, so
        // both are available to them.
        newWebViewFragmentImpl.setBinding(binding);
        uploadingProgressDialog = new UploadingProgressDialog();
        initJssdk();


        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onViewCreated();
        }
        // Does nothing unless mAppid came from the arguments or from setAppid before this point.
        checkSinglePackageUpdate();
    }

    @Override
    public void onStart() {
        super.onStart();
        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onStop();
        }
    }

    /**
     * Last keyboard height sent to the page, in pixels; only a change from this value triggers a
     * new notification.
     */
    int mKeyboardHeight = 0;
    /**
     * Bottom of the visible frame on the first measured layout, used as the keyboard-closed
     * baseline; kept in a one-element array that the listener fills once.
     */
    final int[] screenHeight = {0};
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        binding.webview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can run while the fragment is detached; those are skipped without
                // touching the baseline.
                if (getActivity() == null || getActivity().getWindow() == null) {
                    return;
                }
                Rect rect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                if (screenHeight[0] == 0) {
                    screenHeight[0] = rect.bottom;
                }
                // The keyboard height is the baseline minus the current visible bottom. With a
                // baseline of 2340 and a bottom of 1500, it is 840 px, converted to dp for
                // BIZ_NOTIFY_KEYBOARD_HEIGHT. When the bottom returns to 2340, exactly one
                // notification with 0 is sent.
                int h = screenHeight[0] - rect.bottom;
                if (h != mKeyboardHeight) {
                    mKeyboardHeight = h;
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("keyboardHeight", DeviceUtils.px2dip(getContext(), mKeyboardHeight));
                    loadUrl(JsHandler.genJsCall("BIZ_NOTIFY_KEYBOARD_HEIGHT", jsonObject));
                }
            }
        });
        // Listeners receive onCreateView from processLogic rather than from onCreateView itself,
        // after the layout listener is attached.
        for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
            lifeListener.onCreateView();
        }

        // Creates mChoicePictureHelper, which the upImage callbacks and onActivityResult depend
        // on.
        initModifyAvatar();

        // A native title bar appears only when navShow was "1"; otherwise a search bar appears
        // only for ddurl routes containing search/index, and pages matching neither case get no
        // native bar.
        if (isShowTitleBar) {
            if (navRightBtn == null) {
                binding.tblTitleBar.setRightBtnVisibility(View.GONE);
            }
            binding.tblTitleBar.setTitle(titleS);
            binding.tblTitleBar.setTitleBarLayoutListener(this);
            binding.tblTitleBar.setVisibility(View.VISIBLE);
            try {
                // Color.parseColor throws IllegalArgumentException on a malformed navBgColor; the
                // catch keeps the page working without the colors.
                binding.tblTitleBar.setTitleBarLayoutBg(Color.parseColor(navBgColor));
                ImmersionBar.with(this).statusBarColor(navBgColor).statusBarDarkFont(true).fitsSystemWindows(true).init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (ddurl != null && !TextUtils.isEmpty(ddurl) && ddurl.contains("search/index")) {
                binding.sblSearchBar.setVisibility(View.VISIBLE);
                binding.sblSearchBar.setTitleBarLayoutListener(this);
                binding.sblSearchBar.getFocus();
                ImmersionBar.with(this).statusBarColor("#F4F5F7").statusBarDarkFont(true).fitsSystemWindows(true).init();
            }
        }
    }

    private WebContainerNewPackageHandle mNewPackageHandle;

    /**
     * Looks up the local package for mAppid using the foreground activity and returns early when
     * there is none. It then asks for an update check, passing true when no local package exists,
     * and records the result in isLocatExistsPackage for hasValidUrl.
     */
    private void checkSinglePackageUpdate() {
        if (!TextUtils.isEmpty(this.mAppid)) {
            // The handle is created once per fragment and registered with NewPackageHandleChain so
            // update results are delivered to this fragment.
            if (mNewPackageHandle == null) {
                initPackageHandle();
            }

            if(ForegroundCallbacks.currentActivity() == null){
                return;
            }
            if (ForegroundCallbacks.currentActivity() == null) {
                return;
            }
            AvailablePackageInfoBean availablePackageInfo = DDPackageManager.getInstance().getAvailablePackageInfo(ForegroundCallbacks.currentActivity(), this.mAppid);
            if (availablePackageInfo == null) {
                isLocatExistsPackage = false;
                PackageManagerWrapper.checkSinglePackageUpdate(this.mAppid, true, "webfragment 没有内置包,appid:" + mAppid);
            } else {
                isLocatExistsPackage = true;
                PackageManagerWrapper.checkSinglePackageUpdate(this.mAppid, false, "webfragment 有内置包,appid:" + mAppid);
            }
        }
    }


    private void initPackageHandle() {
        mNewPackageHandle = new WebContainerNewPackageHandle(mAppid, new WebPackageUpdateCallback() {
            @Override
            public void updateFail(String appId, boolean hasOldPackage) {
                // Ignored once the view is gone. Otherwise it dismisses a pending confirm dialog
                // and shows a toast only when no usable local package exists for the appid, since
                // the page can keep running on an existing package.
                if (binding == null) {
                    return;
                }
                if (diglog != null && diglog.isShowing()) {
                    diglog.dismiss();
                    diglog = null;
                }
                if (TextUtils.isEmpty(appId)) {
                    return;
                }

                if (ForegroundCallbacks.currentActivity() == null) {
                    return;
                }
                AvailablePackageInfoBean availablePackageInfo = DDPackageManager.getInstance().getAvailablePackageInfo(getAttachedActivity(), appId);
                if (availablePackageInfo == null) {
                    ToastUtils.showToastWithApplicationContext("包管理下载失败");
                }

            }

            @Override
            public void downloaded(NewPackageInfoBean newPackageInfoBean) {
                // While a confirm dialog is open, later downloads are dropped. Mode 2 waits for
                // the user, mode 0 applies at once, and any other mode does nothing here.
                if (diglog != null && diglog.isShowing()) {
                    return;
                }
                int nowUpdateMode = newPackageInfoBean.mUpdateMode;
                if (nowUpdateMode == 2) {
                    showDialog(newPackageInfoBean);
                } else if (nowUpdateMode == 0) {
                    mNewPackageHandle.updateCurrentNewPackage(newPackageInfoBean);
                }

            }

            @Override
            public void reloadNewPackage(String appid) {

                if(ForegroundCallbacks.currentActivity() == null || binding == null){
                    return;
                }
                // Returns without reloading when the package manager has no usable package for
                // this appid.
                AvailablePackageInfoBean availablePackageInfo = DDPackageManager.getInstance().getAvailablePackageInfo(ForegroundCallbacks.currentActivity(), appid);
                if (availablePackageInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(appid)) {
                    return;
                }
                String uri = PackageManagerWrapper.getH5PackageManageUriIsAppid(ForegroundCallbacks.currentActivity(), appid);
                uri = uri + "#" + mDDurl.replace("bschool://", "");
                webUrl = uri;
                loadUrl(webUrl);
                isLocatExistsPackage = true;
            }


            @Override
            public boolean hasValidUrl() {
                return isLocatExistsPackage;
            }

            @Override
            public boolean isShown() {
                // Reflects the flag raised in onAttach.
                return WebFragment.this.isShow();
            }
        });
        NewPackageHandleChain.registerNewPackageHandle(mNewPackageHandle);
    }

    private boolean isShow;

    public boolean isShow() {
        return this.isShow;
    }

    @Override
    public void onAttach(Activity context) {
        // isShow is raised before super.onAttach. The PDialog is built with the attaching
        // activity, and a construction failure leaves pDialog null.
        this.isShow = true;
        super.onAttach(context);
        this.activity = context;
        try {
            this.pDialog = new PDialog(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it, and the key listener consumes back
     * presses without repeat. It therefore closes through the refresh action, which applies the
     * package, or through updateFail.
     */
    private void showDialog(NewPackageInfoBean newPackageInfoBean) {
        diglog = new CommonDialogBuilder(getContext(), "load_new_page")
                .addAction("立刻刷新", R.id.common_action_go, new CommonDialogAction.ActionListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        dialog.dismiss();
                        // Clearing the field lets downloaded accept later packages again.
                        diglog = null;
                        if (mNewPackageHandle != null) {
                            mNewPackageHandle.updateCurrentNewPackage(newPackageInfoBean);
                        }
                    }

                })
                .setCanceledOnTouchOutside(false)
                .setMessage("新页面已准备完毕\n刷新获得更好的体验")
                .show();

        // Returns true only for the first BACK event of a press, which consumes it; other keys are
        // left to the dialog.
        diglog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }

        });

    }

    public void setAppid(String appid) {
        this.mAppid = appid;
    }

    public void setDDurl(String url) {
        mDDurl = url;
    }

    private boolean notShowMiniBar;

    @Override
    public void onDestroyView() {
        // Lets upload callbacks that arrive later skip their UI work.
        this.isDestroy = true;
        // Tracks whether super.onDestroyView has run, so the catch block calls it only when an
        // earlier step threw.
        boolean destroyed = false;
        try {
            IX5WebViewExtension x5 = binding.webview.getX5WebViewExtension();
            Map<String, Object> params = new HashMap<>();
            params.put("UserId", AccountUtils.getInstance().getUserId());
            // Records whether the X5 extension or the system engine rendered the page, along with
            // user id and route, in the dev_x5_WebView log.
            params.put("systebinding.webview", x5 == null ? "系统WebView" : "X5 WebView");
            params.put("action", "onDestroyView");
            params.put("url", this.mDDurl);
            AutoPointer.postNLog("dev_x5_WebView", params);
            // Loading about:blank replaces the current document before the view is detached, so
            // its scripts stop running.
            binding.webview.loadUrl("about:blank");
            // Cancels a pending share-control cleanup posted by onConfigurationChanged.
            binding.webview.removeCallbacks(this.hiddenVideoShareView);
            binding.webview.removeAllViews();
            ViewParent p = binding.webview.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(binding.webview);
            }
            if (jssdk != null) {
                jssdk.clearClientListeners();
            }
            // Nulled before super.onDestroyView; every later callback that uses binding must check
            // it.
            binding = null;
            super.onDestroyView();
            destroyed = true;
            for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
                lifeListener.onDestroyView();
            }
            // Stops package callbacks while binding is null; onDestroy repeats the unregister only
            // if the handle is still set.
            NewPackageHandleChain.unregisterNewPackageHandle(this.mNewPackageHandle);
            this.mNewPackageHandle = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (!destroyed) {
                super.onDestroyView();
            }
        }
    }


    public IWebFragment getWebFragment() {
        return newWebViewFragmentImpl;
    }


    private void initJssdk() {

        // Read before the builder applies the Config, so it holds the engine's unmodified agent.
        osUa = binding.webview.getSettings().getUserAgentString();


        JSSDK2.Builder builder = new JSSDK2.Builder(getContext(), binding.webview);
        String verName = DeviceUtils.getAppVersionName(getContext());
        Config config = new Config(verName);
        int statusHeight = DeviceUtils.getStatusBarHeight(getContext());
        String hidebarTag = "";
        // The user agent is 'bs_igetapp/android/<version>' followed by 'Immersed/<status bar px>'
        // when the page draws under the status bar, or 'Immersed/0' otherwise. ' (Hidebar)' is
        // appended when the H5 title bar is disabled. With 72 px and both flags, that gives
        // bs_igetapp/android/<version>(Immersed/72) /Android (Hidebar).
        if (newWebViewFragmentImpl.disableH5TitleBar) {
            hidebarTag = " (Hidebar)";
        }
        if (newWebViewFragmentImpl.needImmersedStatusBar) {
            config.setUserAgent(NAVIGATOR_USER_AGENT + "/android/" + WebConfig.getSingleInstance().getAppVersion() + "(Immersed/" + statusHeight + ") /Android" + hidebarTag);
        } else {
            config.setUserAgent(NAVIGATOR_USER_AGENT + "/android/" + WebConfig.getSingleInstance().getAppVersion() + "(Immersed/0) /Android" + hidebarTag);
        }
        builder.setConfig(config);
        // The client is kept in a field so setDefaultDecode can update it after the view exists.
        webViewClient = new JscssCacheWebViewClient();
        webViewClient.setDefaultDecode(defaultDecode);
        builder.setWebViewClient(webViewClient);
        jssdk = builder.build();
        jssdk.addWebViewClientListener(clientListener);
        jssdk.addChromeCallback(chromeClientListener);
        // An earlier network adapter is unregistered before a new one is made, so recreating the
        // view does not leave two registered.
        if (networkAdapter != null) {
            networkAdapter.unRegister();
        }
        networkAdapter = new JsNetworkAdapter(new VideoCourseActivity.NetworkListener<>(this, jssdk));
        networkAdapter.register();
        jssdk.observeByAdapter(networkAdapter);
        jssdk.observeByAdapter(new JsExchangeAdapter(getActivity()));
        jssdk.observeByAdapter(new JsAgentAdapter(getActivity(), jsAgentAdapterListener));
        jssdk.observeByAdapter(new JsUIAdapter(getActivity(), webviewReloadlistener));
        jssdk.observeByAdapter(new JsJumpAdapter(getActivity()));
        jssdk.observeByAdapter(new JsActionAdapter(getActivity()));
        jssdk.observeByAdapter(new JsLogAdapter(getActivity()));
        jssdk.observeByAdapter(new JsConfigAdapter(getActivity()));
        jssdk.observeByAdapter(new JsUserAdapter(getActivity(), listener));
        jssdk.observeByAdapter(new JsPlayAdapter(getActivity()));
        // Kept in a field so getCaptureactionAdapter can expose it.
        captureactionAdapter = new JsCaptureActionAdapter(getActivity());
        jssdk.observeByAdapter(captureactionAdapter);
        // Publishes this bridge through JssdkUtil; the WebviewCallBackEvent handler checks for a
        // bridge there.
        JssdkUtil.Companion.getInstance().setJssdk(jssdk);
        luojilabUa = binding.webview.getSettings().getUserAgentString();
        // Remote debugging of page content follows the app's debuggable flag.
        WrapperWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        binding.webview.getSettings().setTextZoom(100);
        binding.webview.getSettings().setDomStorageEnabled(true);

        // The renderer priority policy is set only when no X5 extension is present, that is, on
        // the system engine.
        if (binding.webview.getX5WebViewExtension() == null) {
            binding.webview.setRendererPriorityPolicy(2, false);
        }
        if (preloadParams != null && preloadParams.size() > 0) {
            jssdk.loadUrl(JsHandler.genJsCall("BIZ_ACTIVITY_DDURL", preloadParams));
        }
    }

    public JsCaptureActionAdapter getCaptureactionAdapter() {
        return captureactionAdapter;
    }

    /**
     * Hook for subclasses, called after the lifecycle listeners have received jsInited.
     */
    protected void jsInited() {

    }

    /**
     * Right button of the native title bar; the page is told through a webview.navright.click
     * event without payload.
     */
    @Override
    public void save() {
        jssdk.loadUrl(JsHandler.genJsCall("webview.navright.click", null));
    }

    @Override
    public void close() {
        activity.onBackPressed();
    }

    @Override
    public void search(String keyWord) {
        this.searchEvent(keyWord, "webview.event.search");
    }

    @Override

    public void searchTextChanged(String keyWord) {
        this.searchEvent(keyWord, "webview.event.textChanged");
    }

    @Override
    public void searchKeyboardAwake(String keyWord) {
        this.searchEvent(keyWord, "webview.event.keyboardAwake");
    }

    /**
     * Every search-bar action becomes a page event with the payload {keywords: keyWord}; only the
     * event name differs.
     */
    private void searchEvent(String keyWord, String msg) {
        JsonObject jsonControl = new JsonObject();
        jsonControl.addProperty("keywords", keyWord);
        loadUrl(JsHandler.genJsCall(msg, jsonControl));
    }

    @Override
    public void searchReturn() {
        activity.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SearchEchoEvent(SearchEchoEvent searchEchoEvent) {
        if (binding == null) {
            return;
        }
        binding.sblSearchBar.searchEcho(searchEchoEvent.getKeyword());
    }

    @Override
    public void onProgress(int currentIndex, int totalCount, long currentProgress, long fileSize, boolean isFinish) {
        UpLoadingProgress uploadingProgress = new UpLoadingProgress(currentIndex, totalCount, currentProgress, fileSize, isFinish);
        EventBus.getDefault().post(uploadingProgress);
    }


    private boolean progressDialogHasShow;
    private UploadingProgressDialog uploadingProgressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void receiveProgressChange(final UpLoadingProgress uploadingProgress) {

        int currentIndex = uploadingProgress.getCurrentIndex();
        String percentSymbol = getResources().getString(R.string.knowbook_image_percent);
        String percentIntString = String.valueOf(uploadingProgress.getProgressPercent());
        String percentString = percentIntString + percentSymbol;
        while (percentString.length() < 4) {
            percentString = " " + percentString;
        }
        String hintText = "图片上传中" + percentString;
        if (!progressDialogHasShow && !uploadingProgressDialog.isAdded()) {
            progressDialogHasShow = true;
            uploadingProgressDialog.show(getChildFragmentManager());
        } else {
            uploadingProgressDialog.setHintText(hintText);
        }
        if (uploadingProgress.isDone() && uploadingProgress.getCurrentIndex() + 1 == uploadingProgress.getTotalCount()
                && progressDialogHasShow) {
            uploadingProgressDialog.dismiss();
            progressDialogHasShow = false;
        }
    }

    private void updateH5Logined() {
    }

    protected String webUrl;
    private boolean isUploadingProductImg;
    /**
     * Posted one second after a configuration change on X5. When the activity content frame holds
     * exactly two children, the second is treated as the full-screen layer and walked for its
     * share controls.
     */
    private Runnable hiddenVideoShareView = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            FrameLayout contentView = getActivity().findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() == 2) {
                //全屏模式下：
                View view = contentView.getChildAt(1);
                checkShareViewAndRemove(view, 0);
            }
        }
    };

    private View customView;
    private IChromeClientListener chromeClientListener = new SimpleChromeClientListener() {
        @Override
        public void openFileChooser(WrapperValueCallback wrapperValueCallback, String acceptType, String capture) {
        }

        @Override
        public void onShowCustomView(View view, WrapperCustomViewCallback wrapperCustomViewCallback) {
            // fullScreen flips the current orientation on each call, so showing and then hiding
            // the custom view returns to the starting orientation.
            fullScreen();
            binding.webview.setVisibility(View.GONE);
            // The page's full-screen view (a video) takes the web view's place until it is hidden.
            customView = view;
            ((ViewGroup) binding.getRoot()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void onHideCustomView() {
            fullScreen();
            binding.webview.setVisibility(View.VISIBLE);
            ((ViewGroup) binding.getRoot()).removeView(customView);
            // The reference is dropped so the removed view is not kept after full screen ends.
            customView = null;
        }

        @Override
        public boolean onShowFileChooser(WrapperWebView webView, WrapperValueCallback wrapperValueCallback, WrapperFileChooserParams wrapperFileChooserParams) {
            return false;
        }
    };


    public String getWebUrl() {
        return webUrl;
    }

    public JSSDK2 getJssdk() {
        return jssdk;
    }

    /**
     * Single entry point for page URLs and generated JS calls. It skips URLs starting with 'null/'
     * and, for preload fragments, those that are neither http nor file. For http URLs it picks the
     * agent by host before loading. A URL arriving before the bridge exists is only remembered in
     * webUrl.
     */
    public void loadUrl(String url) {
        Log.e("WebFragment", "WebFragment loadUrl : " + url);
        if (this.isPreloadFragment && !url.startsWith("http") && !url.startsWith("file")) {
            return;
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("null/")) {
            return;
        }
        this.webUrl = url;
        if (jssdk != null && webUrl != null) {
            if(webUrl.startsWith("http")){
                // Only the prefix is compared, so https URLs take this branch too.
                boolean isInWhiteList = isWhiteListHost(webUrl);
                if(isInWhiteList){
                    binding.webview.setUserAgent(luojilabUa);
                }else {
                    binding.webview.setUserAgent(osUa);
                }
            }
            if (AppLogUtils.INSTANCE.getLogSwitch()) {
                log4j.info(AppLogUtils.INSTANCE.getH5Info(this.getClass().getName(), url, mAppid));
            }
            jssdk.loadUrl(webUrl);
        }
    }


    /**
     * Wraps the lower-cased host in dots and looks for '.entry.' inside it, so an entry matches
     * whole labels only. For an entry 'x.cn', host 'm.x.cn' gives '.m.x.cn.', which matches;
     * 'abx.cn' gives '.abx.cn.', which does not. A URL with no host never matches.
     */
    private boolean isWhiteListHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String labels = "." + host.toLowerCase(Locale.ROOT) + ".";
        for (String entry : hostWhiteList) {
            if (labels.contains("." + entry + ".")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the caller consume the back key: returns true only when the bridge reports history for
     * the current URL and has stepped back.
     */
    public boolean goBack() {

        if (jssdk.canGoback(webUrl)) {
            jssdk.goback();
            return true;
        }
        return false;
    }

    /**
     * Depth-first walk from the full-screen layer. A depth-3 group with six children is handled
     * and its subtree is not visited further. Every other view is logged with its class name and
     * id, indented by depth, and its children are walked at depth + 1.
     */
    private void checkShareViewAndRemove(View view, int depth) {
        // 第3层且正好有6个子View时，隐藏第4个及之后的子View
        if (depth == 3 && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            if (count == 6) {
                for (int i = 3; i < count; i++) {
                    group.getChildAt(i).setVisibility(View.GONE);
                }
                return;
            }
        }
        DDLogger.d("printChild", getStr(depth) + view.getClass().getSimpleName() + " id=" + view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, size = group.getChildCount(); i < size; i++) {
                checkShareViewAndRemove(group.getChildAt(i), depth + 1);
            }

        }
    }

    protected JsCaptureActionAdapter captureactionAdapter;

    public JsNetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    /**
     * Log indent of two dashes per level: depth 2 gives '----'.
     */
    private String getStr(int depth) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            builder.append("--");
        }
        return builder.toString();
    }

    protected JSSDK2 jssdk;
    private boolean isDestroy = false;
    /**
     * Lower-case entries that isWhiteListHost matches against whole dot-separated labels; an entry
     * containing a dot must match that exact label sequence somewhere in the host.
     */
    private String[] hostWhiteList = new String[]{"mainsite", "sao.cn", "labsite", "tripsite", "videosite", "wjx.cn"};
    private final JsAgentAdapterListener jsAgentAdapterListener = new JsAgentAdapterListener(this);
    private Logger log4j = LogManager.getLogger(WebFragment.class);

    /**
     * isX5Inited and closeWeb go through the weak reference and return false or do nothing once it
     * is cleared. The notification methods use the enclosing fragment directly.
     */
    private class JsAgentAdapterListener implements JsAgentAdapter.Listener {
        private final Reference<WebFragment> reference;

        private JsAgentAdapterListener(WebFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public boolean isX5Inited() {
            WebFragment fragment = reference.get();
            if (fragment == null) {
                return false;
            }
            return fragment.binding.webview.supportX5WebViewExtension();
        }

        @Override
        public void closeWeb() {
            WebFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            fragment.activity.finish();
        }

        /**
         * The page reports that its bridge script is ready; lifecycle listeners are told first,
         * then the subclass hook runs.
         */
        @Override
        public void jsInited(JSONObject param) {
            for (IFragmentLifeListener lifeListener : WebFragment.this.newWebViewFragmentImpl.lifeListeners) {
                lifeListener.jsInited(param);
            }
            WebFragment.this.jsInited();
        }

        @Override
        public void pageRenderd() {
            for (IFragmentLifeListener lifeListener : WebFragment.this.newWebViewFragmentImpl.lifeListeners) {
                lifeListener.pageRenderd();
            }
        }

        @Override
        public void readFinish() {
            for (IFragmentLifeListener lifeListener : WebFragment.this.newWebViewFragmentImpl.lifeListeners) {
                lifeListener.readFinish();
            }
        }
    }

    private final JsUIAdapter.ReloadListener webviewReloadlistener = new JsUIAdapter.ReloadListener() {
        @Override
        public void webviewReload() {
            binding.webview.reload();
        }

        @Override
        public boolean notShowMiniBar() {
            return notShowMiniBar;
        }

        @Override
        public void showLoading(String flag, String type) {
            // Nothing is shown when loading is disabled or the status view is in its no-package
            // state. Type 'mini' shows a spinner on a transparent background, labelled with flag
            // when one is given; any other type shows a HUD.
            if (newWebViewFragmentImpl.loadingEnabled) {
                if (binding.statusView.isNoPackageStatus()) {
                    return;
                }
                if ("mini".equals(type)) {
                    if (getActivity() != null) {
                        binding.statusView.setStatusViewBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tranparent));
                    }
                    if (TextUtils.isEmpty(flag)) {
                        binding.statusView.loading();
                    } else {
                        binding.statusView.loading(flag);
                    }
                } else {
                    binding.statusView.loadingWithHUD("加载中");
                }
            }
            // Click interception on the status view is turned off in every path, including when
            // nothing is shown.
            binding.statusView.setInterceptClickEnabled(false);
        }

        @Override
        public void hideLoading() {
            // An error status stays visible; any other status is dismissed.
            if (!binding.statusView.isErrorStatus()) {
                binding.statusView.dismiss();
            }
        }
    };

    private IWebViewClientListener clientListener = new IWebViewClientListener() {
        @Override
        public void onPageStarted(WrapperWebView webView, String url, Bitmap bitmap) {
            String currentUrl = webView.getUrl();

            if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(OFF_SITE_JUMP)) {
                currentUrl = currentUrl.replace(OFF_SITE_JUMP, "bschool:/");
                webView.goBack();
                RouterMapping.open(getActivity(), currentUrl);
                return;
            }
        }

        @Override
        public void onReceivedError(WrapperWebView webView, int errorCode, String description, String failingUrl) {
            if(binding == null){
                return;
            }
            IX5WebViewExtension x5 = binding.webview.getX5WebViewExtension();
            Map<String, Object> params = new HashMap<>();
            params.put("UserId", AccountUtils.getInstance().getUserId());
            params.put("action", "onReceivedError");
            params.put("url", failingUrl);
            params.put("errorCode", errorCode);
            params.put("failingUrl", description);
            params.put("systebinding.webview", x5 == null ? "系统WebView" : "X5 WebView");
            AutoPointer.postNLog("dev_x5_WebView", params);
        }

        @Override
        public void onPageFinished(WrapperWebView webView, String url) {
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, boolean didCrash) {
            if (binding == null) {
                return true;
            }
            IX5WebViewExtension x5 = binding.webview.getX5WebViewExtension();
            Map<String, Object> params = new HashMap<>();
            params.put("UserId", AccountUtils.getInstance().getUserId());
            params.put("action", "onRenderProcessGone");
            params.put("systebinding.webview", x5 == null ? "系统WebView" : "X5 WebView");
            params.put("url", mDDurl);
            AutoPointer.postNLog("dev_x5_WebView", params);

            return true;
        }
    };

    /**
     * 监听header点击
     */
    private final JsUserAdapter.Listener listener = new JsUserAdapter.Listener() {
        @Override
        public void upImage() {
            choseHeaderPicture();
        }

        // Stores the crop ratio and size limit on the helper before the picker opens;
        // Float.parseFloat throws NumberFormatException when the ratio is not a number.
        @Override
        public void upImage(String key, int size, String reitio) {
            imageUploadKey = key;
            mChoicePictureHelper.setRatio(Float.parseFloat(reitio));
            mChoicePictureHelper.setMaxSize(size);
            choseHeaderPicture();
        }

        // The key is stored before the permission check; onReceiveActivityResult later sends the
        // uploaded URL back with it.
        @Override
        public void uploadProductImg(String key) {
            imageUploadKey = key;
            WebFragment.this.showStoragePermissionDialog();
        }

        // Last avatar URL recorded by the two-argument uploadInternalAvatar; empty until the first
        // avatar upload succeeds.
        @Override
        public String getUrl() {
            return netUrl;
        }
    };

    String imgName;
    private String netUrl = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActivityResult(ArrayList<SelectedPhoto> selectedPhotos) {
        //使用对应的方法处理结果
        if (isUploadingProductImg) {
            isUploadingProductImg = false;
            ImageUtils.uploadSelectedPhotos(selectedPhotos, this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SelectedPhoto>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // An ImageUploadException also posts a default UpLoadingProgress, so the
                    // progress subscriber runs once more after the failure.
                    if (e instanceof ImageUploadException) {
                        EventBus.getDefault().post(new UpLoadingProgress());
                        ToastUtils.showToastWithApplicationContext(R.string.common_image_image_uploading_breakdown);
                    } else if (e instanceof FileUploadRequester.UploadImageOSSException) {
                        ToastUtils.showToastWithApplicationContext(R.string.common_image_get_oss_info_exception);
                    } else {
                        ToastUtils.showToastWithApplicationContext(R.string.common_image_image_uploading_breakdown);
                    }
                }

                @Override
                public void onNext(List<SelectedPhoto> selectedPhotos) {
                    if (selectedPhotos == null || selectedPhotos.isEmpty()) {
                        return;
                    }
                    SelectedPhoto selectedPhoto = selectedPhotos.get(0);
                    uploadInternalAvatar(selectedPhoto.getNetWorkUrl(), "INTERNAL_IMAGE_UPLOAD_COMPLETE", imageUploadKey);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so the picture helper can handle its own request codes.
        mChoicePictureHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Writes the bitmap as a JPEG into the shared Pictures collection, finds it again by name to
     * get a file path, then uploads it as an avatar. A failed lookup or empty path dismisses
     * pDialog and shows a toast. Write errors are only printed, so the lookup decides whether the
     * upload starts.
     */
    private void uploadAvatar(Context context, Bitmap bitmap) throws IOException {
        String fileName = System.currentTimeMillis() + "";
        // Hashing the millisecond timestamp gives the display name that queryImg searches for
        // afterwards.
        this.imgName = MD5Util.makeMD5(fileName) + ".jpg";
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, imgName);
        Uri imgUrl = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream os = resolver.openOutputStream(imgUrl);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri uri = ChoicePictureHelper.queryImg(context, this.imgName);
        if (uri == null) {
            pDialog.dismiss();
            ToastUtils.showToastWithApplicationContext("未知错误，请稍后再试");
            return;
        }
        FileUploadRequester fileUploadRequester = new FileUploadRequester();
        String filePath = ChoicePictureHelper.getCropFile(context, uri);
        if (TextUtils.isEmpty(filePath)) {
            pDialog.dismiss();
            ToastUtils.showToastWithApplicationContext("未知错误，请稍后再试");
            return;
        }
        File file = new File(filePath);
        fileUploadRequester.getOssUploadInfoBySync("jpg", "avatar", file, new UploadService.UploadCallback() {
            @Override
            public void uploadSuccess(File file, String ossAddress) {
                // Skipped entirely once the view is destroyed or the activity is gone; the page
                // call is posted with runOnUiThread.
                if (!isDestroy && getActivity() != null) {
                    pDialog.dismiss();
                    ToastUtils.showToastWithApplicationContext("上传成功");
                    getActivity().runOnUiThread(() -> {
                        if (TextUtils.isEmpty(imageUploadKey)) {
                            uploadInternalAvatar(ossAddress, "update.headImage");
                        } else {
                            uploadInternalAvatar(ossAddress, "INTERNAL_IMAGE_UPLOAD_COMPLETE", imageUploadKey);
                        }
                    });

                }
            }

            @Override
            public void uploadError() {
                if (!isDestroy) {
                    pDialog.dismiss();
                    // Network state chooses the toast: offline gets the network error message,
                    // otherwise the generic message.
                    if (!DDNetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showToastWithApplicationContext(R.string.common_status_error_network);
                    } else {
                        ToastUtils.showToastWithApplicationContext("未知错误，请稍后再试");
                    }
                }
            }
        });


    }

    /**
     * Records the URL for getUrl, then sends {url: ...} because the key is null.
     */
    private void uploadInternalAvatar(String url, String jsMethod) {
        netUrl = url;
        uploadInternalAvatar(url, jsMethod, null);
    }

    /**
     * Two payload shapes: without a key {url: ...}, with one {imgUrl: ..., key: ...}. For example,
     * key 'cover' gives {imgUrl: <url>, key: 'cover'}.
     */
    private void uploadInternalAvatar(String url, String jsMethod, String key) {
        JsonObject jsonObject = new JsonObject();
        if (key == null) {
            jsonObject.addProperty("url", url);
        } else {
            jsonObject.addProperty("imgUrl", url);
            jsonObject.addProperty("key", key);
        }
        loadUrl(JsHandler.genJsCall(jsMethod, jsonObject));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.web_fragment;
    }

    @Override
    public void onClick(View v) {

    }

    private String title;
    private String navShow;
    private String ddurl;
    private boolean isShowTitleBar;
    //显示导航右侧button
    private String navRightBtn;

    /**
     * 选择打开相机上传头像
     */
    private void choseHeaderPicture() {
        // The helper asks back for permission depending on the user's choice. Camera goes through
        // showRequestPermissionDialog; gallery goes through a storage dialog that sets
        // permissionChoosePhoto, so onStoragePermissionSuccess opens the system picker instead of
        // the camera.
        mChoicePictureHelper.showChoicePictureType(new ChoicePictureHelper.ICheckPermission() {
            @Override
            public void checkCameraPermission() {
                showRequestPermissionDialog();
            }

            @Override
            public void checkStoragePermission() {

                PermissionRequestUtil.showPermissionDialog(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionRequestUtil.PermissionRequestCallBack() {
                    @Override
                    public void grantOK() {
                        // The flag is set before the dispatcher call so onStoragePermissionSuccess
                        // sees it.
                        permissionChoosePhoto = true;
                        WebFragmentPermissionsDispatcher.onStoragePermissionSuccessWithPermissionCheck(WebFragment.this);

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }


    private ChoicePictureHelper mChoicePictureHelper;

    private void initModifyAvatar() {
        // Every bitmap the helper returns shows pDialog with an uploading label and starts
        // uploadAvatar with the current activity; an IOException is only printed.
        mChoicePictureHelper = new ChoicePictureHelper(this, new ChoicePictureHelper.SimplePictureListener() {
            @Override
            public void getBitmapSuccess(Bitmap bitmap) {
                try {
                    pDialog.setLoadingDesc("上传中");
                    pDialog.show();
                    uploadAvatar(getActivity(), bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    private void showRequestPermissionDialog() {
        PermissionRequestUtil.showPermissionDialog(getActivity(), new String[]{Manifest.permission.CAMERA}, new PermissionRequestUtil.PermissionRequestCallBack() {
            @Override
            public void grantOK() {
                WebFragmentPermissionsDispatcher.onCameraPermissionSuccessWithPermissionCheck(WebFragment.this);
            }

            @Override
            public void cancel() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCommentFeedEvent refreshCommentFeedEvent) {
        String msg = "webview.feed.reply";
        // is_comment selects webview.feed.comment, otherwise webview.feed.reply; the whole event
        // is serialized with Gson as the payload.
        if (refreshCommentFeedEvent.is_comment()) {
            msg = "webview.feed.comment";
        }
        loadUrl(JsHandler.genJsCall(msg, new Gson().toJsonTree(refreshCommentFeedEvent)));
    }

    /**
     * 发消息接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebviewSendEvent(WebviewSendEvent webviewSendEvent) {
        // The string form of the event data has to parse as a JSON object, or getAsJsonObject
        // throws.
        JsonObject asJsonObject  = new JsonParser().parse(webviewSendEvent.getData().toString()).getAsJsonObject();
        loadUrl(JsHandler.genJsCall("webview.event.receive", new JsonParser().parse(webviewSendEvent.getData().toString()).getAsJsonObject()));
    }

    void onStoragePermissionSuccess() {
        // permissionChoosePhoto selects the system gallery, with request code 10011, over the
        // camera; only the storage path in choseHeaderPicture sets it.
        if (permissionChoosePhoto) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 10011);
        } else {
            mChoicePictureHelper.invokeCamera();
        }

    }

    public void OnStoragePermissionDenied() {
        PermissionsUtil.getInstance().showSettingPermissionsDialo(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    void onStoragePermissionFail() {
        ToastUtils.showToastWithApplicationContext("授权失败");
    }

    void onCameraPermissionSuccess() {
        mChoicePictureHelper.invokeCamera();
    }

    void onCameraPermisionFail() {
        mChoicePictureHelper.handleCameraPermissionFail();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class runs first, then WebFragmentPermissionsDispatcher receives the request
        // code and grant results.
        WebFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationGetedEvent event) {

    }

    /**
     * 定位成功返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationGettedSuccessEvent event) {
        // Answers a pending bridge request. The event id is the sequence id under which jssdk
        // stored the callback, and result has to be a JSONObject or the cast throws. Nothing is
        // sent when no callback is stored for that id.
        if (jssdk == null || event == null) {
            return;
        }
        CommandResult commandResult = CommandResult.createSuccess();
        String seqId = event.id;
        JSONObject o = (JSONObject) event.result;
        commandResult.resetData(o);
        commandResult.setSeqid(event.id);
        IBridgeCallBack callBack = jssdk.getCallBack(seqId);
        if (callBack != null) {
            callBack.onCallBack(commandResult.toJson());
        }
    }

    /**
     * 将回调结果通知给网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebviewCallBackEvent event) {
        // Acts only on notice events while a bridge is published in JssdkUtil. Each (name, value)
        // pair becomes a field of a success result, which is sent as webview.event.receive with
        // the function id as its sequence id.
        if (event.isNotice() && JssdkUtil.Companion.getInstance().getJssdk() != null) {
            if (event == null || TextUtils.isEmpty(event.getFuncId())) {
                return;
            }

            CommandResult commandResult = CommandResult.createSuccess();
            commandResult.setSeqid(event.getFuncId());
            Pair<String, Object>[] params = event.getParams();
            for (Pair<String, Object> objectPair : params) {
                commandResult.put(objectPair.first, objectPair.second);
            }
            loadUrl(JsHandler.genJsCall("webview.event.receive", new JsonParser().parse(commandResult.toJson())));
        }
    }

    /**
     * 支付结果的返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayFinishedEvent event) {
        JsonObject result = new JsonObject();
        result.addProperty("id", event.id);
        result.addProperty("type", event.type);
        // status is sent as a string, so 0 becomes "0"; JsPlayAdapter.JssdkPayFrom is cleared
        // after the page is told.
        result.addProperty("status", "" + event.status);
        if (AppLogUtils.INSTANCE.getLogSwitch()) {
            log4j.info(AppLogUtils.INSTANCE.payResult(event.id, event.type, event.status));
        }
        jssdk.loadUrl(JsHandler.genJsCall("INTERNAL_PAYMENT_PAY_FINISHED", result));
        JsPlayAdapter.JssdkPayFrom.clear();
    }

    /**
     * 微信绑定成功后通知网页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onWxBindEvent(WebviewBindWxEvent wxBindEvent) {
        if (wxBindEvent == null) {
            return;
        }
        boolean bindSuc = wxBindEvent.isBindSuc();
        // Only a successful bind reaches the page; a failed bind sends nothing.
        if (bindSuc) {
            jssdk.loadUrl(JsHandler.genJsCall("agent.wechat.bindSuccess", new JsonObject()));
        }
    }

    /**
     * 图片保存结果的返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveResultThread(WebviewSaveResultEvent saveResultEvent) {
        JsonObject data = new JsonObject();
        data.addProperty("imageId", saveResultEvent.imageId);
        data.addProperty("result", saveResultEvent.result);

        jssdk.loadUrl(JsHandler.genJsCall("INTERNAL_IMAGE_SAVE_RESULT", data));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityPickerEvent event) {
        JsonObject result = new JsonObject();
        result.addProperty("id", event.id);
        result.add("contents", event.contents);
        jssdk.loadUrl(JsHandler.genJsCall("BIZ_PICKER_CONFIRM", result));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyWXLaunchAppEvent event) {
        JsonObject result = new JsonObject();
        result.addProperty("data", event.reslut);
        jssdk.loadUrl(JsHandler.genJsCall("BIZ_NOTIFY_WX_LAUNCH_APP", result));
    }

    /**
     * 登录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginCallBackEvent event) {
        // Only logins reach the page, as {status: true}.
        if (event.isLogin()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", true);
            jssdk.loadUrl(JsHandler.genJsCall("agent.info.islogin", jsonObject));
        }
    }

    private void fullScreen() {
        if (getActivity() == null) {
            return;
        }
        // Requests the opposite of the current orientation; any Throwable from the request is
        // swallowed.
        int currentOrientation = getResources().getConfiguration().orientation;
        // 切换横竖屏
        try {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (binding == null || binding.webview == null) {
            return;
        }
        // On X5 the share-control cleanup runs one second later; onDestroyView cancels it if still
        // pending.
        if (binding.webview.supportX5WebViewExtension()) {
            binding.webview.postDelayed(this.hiddenVideoShareView, 1000);
        }
        if (getActivity() == null) {
            return;
        }
        // Landscape swaps FORCE_NOT_FULLSCREEN for FULLSCREEN on the window, and portrait does the
        // reverse; other orientations leave the flags unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    private JsNetworkAdapter networkAdapter;

    @Override
    public void onDestroy() {
        // Stops event delivery and gives listeners onDestory once, then empties the list so they
        // get no further calls. It releases the network adapter and unregisters the package handle
        // if onDestroyView did not.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (newWebViewFragmentImpl != null && !newWebViewFragmentImpl.lifeListeners.isEmpty()) {
            for (IFragmentLifeListener lifeListener : newWebViewFragmentImpl.lifeListeners) {
                lifeListener.onDestory();
            }
            newWebViewFragmentImpl.lifeListeners.clear();
        }
        if (networkAdapter != null) {
            networkAdapter.unRegister();
        }
        if (this.mNewPackageHandle != null) {
            NewPackageHandleChain.unregisterNewPackageHandle(this.mNewPackageHandle);
            this.mNewPackageHandle = null;
        }
    }

    /**
     * Created with the fragment, so its listener list exists before onCreate notifies it.
     */
    protected NewWebViewFragmentImpl newWebViewFragmentImpl = new NewWebViewFragmentImpl(this);

    /**
     * Album flow for product images: once storage access is granted, gotoAlbumPage opens the
     * picker.
     */
    private void showStoragePermissionDialog() {
        PermissionsUtil.getInstance().checkPermissionsWithRequest(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsUtil.SimplePermissionCallBack() {
            @Override
            public void grant() {
                gotoAlbumPage();
            }
        });
    }

    public void gotoAlbumPage() {
        // Marks the upload pending before the picker opens so onReceiveActivityResult accepts the
        // returned list.
        isUploadingProductImg = true;

        AlbumAcquireUtils.acquireImages(getActivity(), ACQUIRE_IMAGE_REQUEST, 1, false
                , NightModelManage.getInstance(getContext()).getIsNightMode(), new Matisse.CameraPermissionCallBack() {
                    // Inside the picker, camera use asks for camera permission and runs the
                    // picker's action only once it is granted.
                    @Override
                    public void needCameraPermission(Activity activity, Runnable runnable) {
                        PermissionsUtil.getInstance().checkPermissionsWithRequest(activity, new String[]{Manifest.permission.CAMERA}, new PermissionsUtil.SimplePermissionCallBack() {
                            @Override
                            public void grant() {
                                runnable.run();
                            }
                        });
                    }
                });
    }


    /**
     * Set only by the storage dialog in choseHeaderPicture, where it makes
     * onStoragePermissionSuccess open the gallery rather than the camera.
     */
    private boolean permissionChoosePhoto;


}
