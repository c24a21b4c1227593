/*
 * Sets up app-wide services once at process start and exposes the Application instance statically.
 * onCreate stores the instance first, then runs setup in a fixed order: action recording,
 * components and routing, MMKV storage, config, flags read from MMKV, and finally package
 * handling, web, network, image loading and downloading. getAppContext and getApp return the same
 * object, or null before onCreate has run.
 */
package com.luojilab.ddlibrary.application;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;
import com.iget.baselib.BaseApi;
import com.luojilab.activator.RouterInit;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseservice.BaseServiceConfigureHelper;
import com.luojilab.ddlibrary.init.DownloaderInit;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.matisse.engine.impl.CombinationEngine;
import com.luojilab.reporter.recorder.AppActionImpl;
import com.luojilab.reporter.recorder.DDRecorder;
import com.luojilab.utils.CompInit;
import com.luojilab.utils.ConfigInit;
import com.luojilab.utils.MMKVUtil;
import com.luojilab.utils.host.GlobalNewPackageHandle;
import com.luojilab.web.JSSDK2;
import com.tencent.mmkv.MMKV;

public abstract class BaseApplication extends Application {
    public static boolean isShowLoginOutDialog;
    public static boolean isUseSystemTime = false;
    private static BaseApplication mAppCotext;
    public static final String TAG = "BaseApplication";
    public static AppActionImpl mAppActionImpl;


    @Override
    public void onCreate() {
        super.onCreate();


        // Set before any init call, so code that calls getAppContext during setup gets a non-null
        // context.
        mAppCotext = this;
        SYB_Config.isCertificateEnable = false;
        BaseApi.init(this, "YOUR_BASE_API_KEY");
        mAppActionImpl = new AppActionImpl();
        // The recorder gets the same action object kept in the static field, so other code can
        // reach it through either.
        DDRecorder.getInstance().setAction(mAppActionImpl);

        CompInit.initComp();
        RouterInit.initRouter();

        //初始化MMKV，主要需要放在所有初始化之前，有可能其中的组件会用这个。
        try {
            MMKV.initialize(this, this::loadNativeMMKVLibrary);
            MMKVUtil.getInstance();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        ConfigInit.init(this);


        //初始化mmkv之后设置是否使用系统时间
        isUseSystemTime = MMKVUtil.getBoolean("USE_SYSTEM_TIME_SWITCH", false);

        if (MMKVUtil.getBoolean("WINDOW_LOG_SWITCH", false)) {
            // When window logging is on but overlay permission is missing on Android 8 or later,
            // the settings screen is opened and onCreate returns. All setup below is then skipped
            // for this launch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Settings.canDrawOverlays(this)) {
                Intent it = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(it);
                return;
            }
        }


        NewPackageHandleChain.registerGlobalNewPackageHandle(new GlobalNewPackageHandle());
        Log.e(TAG, "onCreate 初始化全局包管理handle");

        JSSDK2.initX5(this, () -> {

        });

        BaseServiceConfigureHelper.configureNetCore(this);
        Log.e(TAG, "onCreate 初始化网络库");
        CombinationEngine.initImageLoader(this);
        Log.e(TAG, "onCreate 初始化图片库");


        DownloaderInit.init(this);


    }



    /**
     * Given to MMKV as its loader, so MMKV calls this with the native library name instead of
     * loading it itself.
     */
    private void loadNativeMMKVLibrary(String libname) {
        //低版本系统通过ReLinker加载so库
        if (Build.VERSION.SDK_INT < 23) {
            ReLinker.loadLibrary(BaseApplication.this, libname);
        } else {
            System.loadLibrary(libname);
        }
    }

    public static Application getAppContext() {
        return mAppCotext;
    }

    public static BaseApplication getApp() {
        return mAppCotext;
    }


}
