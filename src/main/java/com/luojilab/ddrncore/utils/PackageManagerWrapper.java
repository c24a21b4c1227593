package com.luojilab.ddrncore.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.entity.BatchUpdateRequestBean;
import com.luojilab.ddrncore.entity.PackageInfoBean;
import com.luojilab.ddrncore.helper.PackageTypeEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageManagerWrapper {

    /**
     * Builds one request per registered app id, all with the same package type: "full" when isRN
     * is true, otherwise "patch".
     */
    public static void batchCheckPackageUpdate(boolean isRN, boolean showLoadingView, String masterSlaveType) {
        List<BatchUpdateRequestBean> list = new ArrayList<>();
        List<String> listAppid = RNSupportInitializer.getInstance().getPackageManagerAppidImpl().getPackageAppIdList();
        for (int i = 0; i < listAppid.size(); i++) {
            BatchUpdateRequestBean bean = new BatchUpdateRequestBean();
            bean.setAppId(listAppid.get(i));
            bean.setPackageType(isRN ? "full" : "patch");
            list.add(bean);
        }
        // An empty app id list still reaches checkBatchPackagesUpdate, as an empty list; the
        // loading-view flag and master/slave type pass through unchanged.
        DDPackageManager.getInstance().checkBatchPackagesUpdate(list, showLoadingView, masterSlaveType);
    }

    public static void checkSinglePackageUpdate(String appId, boolean checkRNPackageUpdate, String masterSlaveType) {
        // A null appId throws NullPointerException here, before any update check starts.
        com.google.common.base.Preconditions.checkNotNull(appId);
        DDPackageManager.getInstance().checkSinglePackageUpdate(appId, checkRNPackageUpdate, masterSlaveType);
    }

    /**
     * 获取RN Bundle packageUri是appid
     * @param appId
     * @return bundle路径
     */
    public static String getRNPackageManageUriIsAppid(Context context, String appId) {
        com.google.common.base.Preconditions.checkNotNull(context);
        com.google.common.base.Preconditions.checkNotNull(appId);

        // 获取已就绪的本地RN包路径
        String packagePath = DDPackageManager.getInstance().getAvailableRNPackagePath(context, PackageTypeEnum.APPID, appId);
        // Null or empty means no ready package, so no bundle path is offered.
        if (TextUtils.isEmpty(packagePath)) {
            return null;
        }

        String localBundlePath = packagePath + "/index.bundle";

        // For example, packagePath "/data/pkg" gives "/data/pkg/index.bundle"; if that file is
        // absent, the result points at the copy under assets for this app id instead, and that
        // asset's existence is not checked.
        if (!(new File(localBundlePath).exists())) {
            return "assets://" + RNPackageCacheHelper.getAssetFullPackagePath(context, appId) + "/index.bundle";
        }
        return localBundlePath;
    }


    /**
     * 获取RN Bundle packageUri是router
     * @param context
     * @param routerUrl
     * @return bundle路径
     */
    public static String getRNPackageManageUriIsRouter(Context context, String routerUrl) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(routerUrl);

        // 获取已就绪的本地RN包路径
        String packagePath = DDPackageManager.getInstance().getAvailableRNPackagePath(context, PackageTypeEnum.ROUTE, routerUrl);
        if (TextUtils.isEmpty(packagePath)) {
            return null;
        }

        String localBundlePath = packagePath + "/index.bundle";

        if (!(new File(localBundlePath).exists())) {
            // The route is first mapped to an app id, because the assets path is looked up by app
            // id.
            return "assets://" + RNPackageCacheHelper.getAssetFullPackagePath(context, DDPackageManager.getInstance().ApplyRouterQueryAppid(routerUrl)) + "/index.bundle";
        }
        return localBundlePath;
    }


    /**
     * 获取RN Bundle packageUri是dd://url
     * @param context
     * @param url
     * @return bundle路径
     */
    public static String getRNPackageManageUriIsDDurl(Context context, String url) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(url);

        // 获取已就绪的本地RN包路径
        String packagePath = DDPackageManager.getInstance().getAvailableRNPackagePath(context, PackageTypeEnum.DDURL, url);
        if (TextUtils.isEmpty(packagePath)) {
            return null;
        }

        String localBundlePath = packagePath + "/index.bundle";

        if (!(new File(localBundlePath).exists())) {
            // Same fallback as the route variant, with the dd url mapped to its app id.
            return "assets://" + RNPackageCacheHelper.getAssetFullPackagePath(context, DDPackageManager.getInstance().ApplyDDurlQueryAppid(url)) + "/index.bundle";
        }
        return localBundlePath;

    }

    /**
     * 获取H5 file path
     * @param context
     * @param packageUri dd://url
     * @return 返回文件路径
     */
    public static String getH5PackageManageUriIsDDurl(Context context, String packageUri) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(packageUri);

        String indexFileName = getH5IndexFileName(context);
        // The result is the package uri plus "/index.html" or "/index-dark.html"; neither file is
        // checked for existence.
        return DDPackageManager.getInstance().getAvailableH5PackageUri(context, PackageTypeEnum.DDURL, packageUri) + indexFileName;
    }

    /**
     * 获取H5 file path
     * @param context
     * @param packageUri router
     * @return 返回文件路径
     */
    public static String getH5PackageManageUriIsRouter(Context context, String packageUri) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(packageUri);
        String indexFileName = getH5IndexFileName(context);
        // Same join as the dd url variant, with the package uri found by the ROUTE lookup.
        return DDPackageManager.getInstance().getAvailableH5PackageUri(context, PackageTypeEnum.ROUTE, packageUri) + indexFileName;
    }

    /**
     * 获取H5 file path
     * @param context
     * @param appid
     * @return 返回文件路径
     */
    public static String getH5PackageManageUriIsAppid(Context context, String appid) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appid);
        String indexFileName = getH5IndexFileName(context);
        return DDPackageManager.getInstance().getAvailableH5PackageUri(context, PackageTypeEnum.APPID, appid) + indexFileName;
    }

     private static String getH5IndexFileName(Context context) {
        // The mask keeps only the night bits of uiMode; for example, 0x21 (night yes plus the
        // normal type) masks to 0x20.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean canDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_NO || currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        // Only an explicit night-yes picks the dark page; night-no and undefined both fall through
        // to index.html.
        if (canDarkMode && (currentNightMode == Configuration.UI_MODE_NIGHT_YES)) {
            return "/index-dark.html";
        }
        else {
            return "/index.html";
        }
    }


    /**
     * The three info lookups differ only in how the key is read: as an app id, a dd url or a
     * route.
     */
    public static List<PackageInfoBean.RoutesConfig> getH5PackageManageInfoIsAppid(Context context, String packageUri) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(packageUri);

        PackageInfoBean packageInfoBean = DDPackageManager.getInstance().getAvailableH5PackageInfoBean(context, PackageTypeEnum.APPID, packageUri);
        // Returns null rather than an empty list when there is no ready package or no meta, so
        // callers must check for null.
        if (packageInfoBean == null || packageInfoBean.getMeta() == null) return null;
        return packageInfoBean.getMeta().getRouteConfig();
    }

    public static List<PackageInfoBean.RoutesConfig> getH5PackageManageInfoIsDDurl(Context context, String packageUri) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(packageUri);

        PackageInfoBean packageInfoBean = DDPackageManager.getInstance().getAvailableH5PackageInfoBean(context, PackageTypeEnum.DDURL, packageUri);
        if (packageInfoBean == null || packageInfoBean.getMeta() == null) return null;
        return packageInfoBean.getMeta().getRouteConfig();
    }

    public static List<PackageInfoBean.RoutesConfig> getH5PackageManageInfoIsRouter(Context context, String packageUri) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(packageUri);

        PackageInfoBean packageInfoBean = DDPackageManager.getInstance().getAvailableH5PackageInfoBean(context, PackageTypeEnum.ROUTE, packageUri);
        if (packageInfoBean == null || packageInfoBean.getMeta() == null) return null;
        return packageInfoBean.getMeta().getRouteConfig();
    }
}
