/*
 * Prepares RN package support at app start. It registers the RN router interceptor and wipes
 * stored RN route and version prefs when the app version changes. It then builds
 * RNSupportInitializer with the package server URL and update paths, and clears old package files.
 */
package com.luojilab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.baseservice.connectivity.BestHostBean;
import com.luojilab.ddlibrary.baseservice.connectivity.NetConnectivityManager;
import com.luojilab.ddlibrary.rnsupport.RNPackages;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.dedao.component.router.ui.UIRouter;

/**
 * RN支持初始化
 *
 */
public class PackageManagerInit {
    public static final String TAG = "LaunchApp";

    public static void init(BaseApplication app) {

        //rn业务接口支持初始化入口
        UIRouter.getInstance().addInterceptorRouter("bschool://ddurl/rn");

        //清除老版本存储的 RN 路由记录和版本信息
        SharedPreferences clearPrefs = app.getSharedPreferences("clear_rn_record", Context.MODE_PRIVATE);
        // On first install the stored value is "", which differs from any version string, so the
        // wipe also runs then.
        String rn_version = clearPrefs.getString("app_rn_package_version", "");
        String app_version = VersionUtils.getVersion(app);
        if (!TextUtils.equals(rn_version, app_version)) {
            SharedPreferences.Editor editor = app.getSharedPreferences("module_rnsupport_pref_file", Context.MODE_PRIVATE).edit();
            editor.clear();
            // Commits synchronously, so the clear is on disk before the initializer below is
            // built.
            editor.commit();
            // Records the current version so the wipe runs only once per version change.
            clearPrefs.edit().putString("app_rn_package_version", app_version).commit();
        }

        // The check interval of 30000L is in milliseconds, i.e. 30 seconds.
        new RNSupportInitializer.Builder()
                .setLogEnable(SYB_Config.isDebug)
                .setBaseUrl(getRNPMBaseUrl())
                .setCheckSinglePackageUpdatePath("api/package/v2/update")
                .setCheckBatchPackageUpdatePath("api/package/v2/update/batch")
                .setCheckInterval(30000L)
                .setApp(app)
                .setPackageManagerAppidimpl(RNPackages.getInstance())
                .setRouterMapping(RouterMapping.getInstance())
                .setContainerName("SYBAndroid")
                .setWebCommonRouter("bschool://base/ddurlPackageWeb")
                .setWebCommonRouter2("bschool://base/ddurlWebView")
                .domainSwapper(url -> {
                    // Swaps a URL for the connectivity manager's best-host URL when one exists;
                    // otherwise the URL passes through unchanged.
                    BestHostBean bestHostBean = NetConnectivityManager.getBestHostBean(url);
                    if (bestHostBean != null) {
                        return bestHostBean.getNew_url();
                    }
                    return url;
                })
                .setRNSupportErrorCallback((code, error) -> {
                })
                .setUpdataRouterListener((id, version) -> {
                }).build();

        // Old package files are cleared only after the initializer has been built.
        DDPackageManager.getInstance().clearOldPackageFiles(app);

    }

    /**
     * RNPM 域名: the package server sits on the app's host setting, which already follows
     * SYB_Config.server ({"线上", "仿真", "测试"}).
     */
    private static String getRNPMBaseUrl() {
        return ServerInstance.getInstance().getDedaoNewUrl();
    }
}
