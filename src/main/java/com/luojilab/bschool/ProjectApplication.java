/*
 * Sets up process-wide services at startup: file and logcat logging, toasts, an app-scoped
 * ViewModel store, the web view pool, third-party SDKs, and session data handed to mAppActionImpl.
 * Most SDK work sits in initThird, which runs only when AccountUtils reports no initial
 * installation type. initThird ends by starting the crash reporter and registering the foreground
 * listener. That listener uses the static sHasColdStart flag to tell the first return to the
 * foreground from later ones, and reports each through package update checks, an analytics event
 * and mAppActionImpl. As a ViewModelStoreOwner, the application lets activities share ViewModels
 * process-wide through getAppViewModelProvider.
 */
package com.luojilab.bschool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.common.log.DatePatternType;
import com.common.log.LogUtils;
import com.iget.baselib.BaseApi;
import com.igexin.sdk.PushManager;
import com.luojilab.bschool.data.event.VipInfoUpdateEvent;
import com.luojilab.bschool.ui.live.VeLiveSDKHelper;
import com.luojilab.bschool.ui.video.vod.VodApi;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.bschool.webview.util.WebConfig;
import com.luojilab.bschool.webview.util.WebViewInit;
import com.luojilab.bschool.webview.util.WebViewUtil;
import com.luojilab.common.reporter.vod.VideoLifecycleInit;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.ddlibrary.baseservice.connectivity.NetConnectivityManager;
import com.luojilab.ddlibrary.utils.BuglyUtil;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.riskmanager.TDRiskManager;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.utils.PackageManagerInit;
import com.luojilab.utils.time.DateUtil;
import com.pandora.ttlicense2.LicenseManager;
import com.ss.mediakit.medialoader.AVMDLLog;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectApplication extends BaseApplication implements ViewModelStoreOwner {
    /**
     * Static, so it is false until the first foreground callback in this process, then stays true.
     */
    private static boolean sHasColdStart;//true代表冷启动
    /**
     * Set once per process in initAppActionImpl, from the fixed prefix plus the formatted start
     * time.
     */
    private static String sAppId;
    /**
     * Created in onCreate; getViewModelStore returns null if called before that.
     */
    private ViewModelStore mAppViewModelStore;
    /**
     * Built lazily by getAppFactory and reused by every later request.
     */
    private ViewModelProvider.Factory mFactory;
    private static Logger log4j = LogManager.getLogger(ProjectApplication.class);

    @Override
    public void onCreate() {
        super.onCreate();
        // Logcat gets the bare message. Files go under the app's files directory with the prefix
        // appLog/log_, roll over at the top of each day and are kept seven days.
        LogUtils.getInstance(this)
                .setUseLogCatAppender(true)
                .setLogCatPattern("%m%n")//输出logcat的格式
                .setFileName(new File(getFilesDir().getAbsolutePath(), "appLog/log_").getAbsolutePath())
                .setUseDailyFileAppender(true)//设置日志文件输出
                .setKeepDays(7)//设置日志保存的时长，单位天
                .setDatePatternType(DatePatternType.TOP_OF_DAY)
                .setFilePattern("%d{yyy-MM-dd HH:mm:ss} %p %t %l %m%n")//设置输出到日志文件的格式
                .init();
        ToastUtil.init(getApp());
        // Must exist before any activity asks getAppViewModelProvider for a ViewModel.
        mAppViewModelStore = new ViewModelStore();
        //注册前后台切换
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
        //加载WebView到WebViewPool
        WebViewInit.Companion.getInstance().initWebViewPool(getAppContext());
        initThird();
        Log.e(TAG, "onCreate 初始化视频组件相关、悬浮穿");

        initAppActionImpl();
    }

    private static void initAppActionImpl() {
        try {
            // Milliseconds are divided by 1000, so the formatter receives whole seconds.
            sAppId = "DD_App_Session_Time:" + DateUtil.getyyyyMMdd_hhmmss_cn(System.currentTimeMillis() / 1000);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", sAppId);
            mAppActionImpl.setData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAppActionImpl.appInit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the web view directory is handled before
        // onCreate fills the WebView pool.
        WebViewUtil.handleWebViewDir(base);
    }

    //初始化从后台切换到前台的回调
    private static void initForegroundCallback() {
        // Registered only from initThird, so foreground and background changes before that call,
        // or when initThird skips its body, are not reported here.
        ForegroundCallbacks.init(getApp()).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                String perObjName = "";
                String perId = "";
                String perMsg = "";
                boolean isColdStart = false;
                // The first call in a process takes the cold path and sets the flag. Every later
                // call takes the hot path, which also posts VipInfoUpdateEvent so subscribers
                // refresh membership data.
                if (!sHasColdStart) {
                    isColdStart = true;
                    sHasColdStart = true;
                    perMsg = "用户执行了冷启动";
                    perId = "s_bc_cold_openapp";
                    perObjName = "冷启动用户活跃埋点_曝光";
                } else {
                    EventBus.getDefault().post(new VipInfoUpdateEvent());//应用从后台到前台，刷新用户会员
                    perId = "s_bc_openapp";
                    perMsg = "用户执行了热启动";
                    perObjName = "热启动用户活跃埋点_曝光";
                }
                // The cold-start timing line is written only when AppLogUtils' log switch is on.
                if (isColdStart && AppLogUtils.INSTANCE.getLogSwitch()) {
                    //打印冷启动时间戳
                    log4j.info(AppLogUtils.INSTANCE.getColdStartInfo());
                }
                // isColdStart is passed so the update check can tell the two kinds of start apart.
                // The message passed is the Chinese text set above.
                PackageManagerWrapper.batchCheckPackageUpdate(false, isColdStart, perMsg);
                // The analytics event uses a fixed page_id, an obj_name matching the start type,
                // and perId as its event id.
                HashMap<String, Object> map = new HashMap<>();
                map.put("page_id", "not_exist_page");
                map.put("obj_name", perObjName);
                AutoPointer.postNLog(perId, map);
                if (mAppActionImpl != null) {
                    mAppActionImpl.backgroundToForeground();
                }
            }

            @Override
            public void onBecameBackground() {
                if (mAppActionImpl != null) {
                    mAppActionImpl.foregroundToBackground();
                }
            }
        });
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }

    /**
     * Each call builds a new provider, but all of them share this application's store. Asking for
     * the same ViewModel class from different activities therefore returns the instance the store
     * already holds.
     */
    public ViewModelProvider getAppViewModelProvider(Activity activity) {
        // Assumes the application context is a ProjectApplication; any other type throws
        // ClassCastException.
        return new ViewModelProvider((ProjectApplication) activity.getApplicationContext(),
                ((ProjectApplication) activity.getApplicationContext()).getAppFactory(activity));
    }

    private ViewModelProvider.Factory getAppFactory(Activity activity) {
        Application application = checkApplication(activity);
        // The factory is bound to the application of the first activity that asks; later calls
        // reuse it whatever activity they pass.
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        }
        return mFactory;
    }


    private Application checkApplication(Activity activity) {
        Application application = activity.getApplication();
        // getApplication is null until the activity is attached, which happens before its
        // onCreate.
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        return application;
    }

    /**
     * Throws for a fragment that is not attached to an activity.
     */
    private Activity checkActivity(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        }
        return activity;
    }


    /**
     * The whole body, including crash reporting and the foreground listener, sits inside this
     * check, so a true installation-type flag skips all of it.
     */
    public static void initThird() {
        boolean has_initial_installation_type = AccountUtils.getInstance().getInitialInstallationType();
        if (!has_initial_installation_type) {
            AppLogUtils.INSTANCE.initProperties(
                    DeviceUtils.getSystemVersion(),
                    Build.BRAND,
                    Build.MODEL,
                    Objects.requireNonNull(DeviceUtils.getAppVersionName(getAppContext())));
            //初始化WebView参数
            WebConfig.config(DeviceUtils.getAppVersionName(getApp()), SYB_Config.isDebug);
            LogConstant.init(getApp());
            //开始网络请求调度服务
            NetConnectivityManager.INSTANCE.start();
            Log.e(TAG, "onCreate 初始化网络调度服务");
            //初始化包管理
            PackageManagerInit.init(getApp());
            Log.e(TAG, "onCreate 初始化包管理");
            //检查更新
            PackageManagerWrapper.batchCheckPackageUpdate(false, true, "用户执行了冷启动");
            //初始化自动埋点组件
            BaseServiceConfigureHelper.configureAutoPointer(getApp());
            Log.e(TAG, "onCreate 初始化自动埋点");
            //风险管控：隐私协议已同意，取设备黑盒
            TDRiskManager.sRiskManager.init(getApp());
            //初始化视频SDK
            VodApi.initVodSDK(getApp(), "YOUR_VOD_APP_ID",
                    "dedao_new_business_school",
                    "channel name",
                    "1.1.190.101-tob", "china", "assets:///license/vod.lic");
            //校准时间：无论当前环境是Release or Debug
            TimeCorrection.setListener(time -> {
                String encryptTime = BaseApi.localEncrypt(time + "");
                VodUtils.getInstance().setTime(encryptTime);
            });
            PushManager.getInstance().initialize(getApp());
            //开启Debug日志调试
            if (SYB_Config.isDebug) {
                TTVideoEngineLog.turnOn(1, 1);
                AVMDLLog.turnOn(1, 1);
                LicenseManager.turnOnLogcat(true);
            }
            //缓存目录
            File videoCache = new File(getApp().getCacheDir(), "video_cache");
            // Creates video_cache, with any missing parent folders, under the app cache directory
            // when it does not exist.
            if (!videoCache.exists()) {
                videoCache.mkdirs();
            }
            VeLiveSDKHelper.initTTSDK(getApp());//初始化火山引擎
            //初始化播放器生命周期
            VideoLifecycleInit.getInstance().init();
            initBugly(getApp());
            // Registered last, after every SDK above is initialised.
            initForegroundCallback();

        }
    }

    /**
     * Starts the crash reporter with device, user, version and channel details. Debug builds
     * report as "Debug" with verbose logging; other builds report as "Release" at debug level.
     * Crash and ANR reports capture stacks from all threads, crash protection is on, and debug
     * mode follows SYB_Config.isDebug.
     */
    private static void initBugly(Context context) {
        BuglyBuilder buglyBuilder = new BuglyBuilder("YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY");
        buglyBuilder.setServerHostType("https://pro.bugly.qq.com");
        buglyBuilder.uniqueId = DeviceUtils.getDeviceId(context);
        buglyBuilder.userId = BuglyUtil.INSTANCE.getBuglyUserId();
        buglyBuilder.deviceModel = Build.MODEL;
        buglyBuilder.appVersion = VersionUtils.getVersion(context);
        buglyBuilder.buildNumber = String.valueOf(VersionUtils.getVersionCode(context));
        buglyBuilder.appVersionType = SYB_Config.isDebug ? "Debug" : "Release";
        buglyBuilder.appChannel = String.valueOf(VersionUtils.getChannel(context));
        buglyBuilder.logLevel = SYB_Config.isDebug ? BuglyLogLevel.LEVEL_VERBOS : BuglyLogLevel.LEVEL_DEBUG;
        buglyBuilder.enableAllThreadStackCrash = true;
        buglyBuilder.enableAllThreadStackAnr = true;
        buglyBuilder.enableCrashProtect = true;
        buglyBuilder.debugMode = SYB_Config.isDebug;
        Bugly.init(context, buglyBuilder);
    }

}
