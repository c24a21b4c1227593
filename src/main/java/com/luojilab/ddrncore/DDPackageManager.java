/*
 * Picks which package to load for an appId and decides when update checks may run. The lazily
 * built singleton takes its Application from RNSupportInitializer, so that must be built first.
 * Lookups turn a DDURL or ROUTE key into an appId through the PackageManagerAppid router map.
 * getAvailablePackageInfo then prefers the latest local package whose required container version
 * the app version meets, and otherwise uses the built-in assets package. Callers get that result
 * as a file URI, an RN bundle path or a PackageInfoBean. Update checks go to action objects, and
 * the last single and batch check times are kept in shared preferences and compared against the
 * configured interval.
 */
package com.luojilab.ddrncore;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.BatchUpdateRequestBean;
import com.luojilab.ddrncore.entity.PackageInfoBean;
import com.luojilab.ddrncore.executor.CheckBatchPackagesUpdateAction;
import com.luojilab.ddrncore.executor.CheckSinglePackageUpdateAction;
import com.luojilab.ddrncore.executor.PackageCacheExecutor;
import com.luojilab.ddrncore.executor.RecycleOldPackageAction;
import com.luojilab.ddrncore.helper.PackageTypeEnum;
import com.luojilab.ddrncore.helper.RNPackageAnalyser;
import com.luojilab.ddrncore.packageinterface.PackageManagerAppid;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSPUtil;
import com.luojilab.ddrncore.utils.RNSupportUtils;
import com.luojilab.ddrncore.utils.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.x;

/**
 * 包管理器
 */
public class DDPackageManager {

    /**
     * Key for the last batch-check time; it carries no app version or appId, so one timestamp
     * covers every batch check.
     */
    private static final String SP_BATCH_CHECK_UPDATE = "sp_batch_check_update";
    /**
     * Filled with the app version name, then the appId. For example, version "5.1.0" and appId
     * "course" give "sp_single_check_update_5.1.0_course", so after an app upgrade the old
     * timestamps are no longer read.
     */
    private static final String SP_SINGLE_CHECK_UPDATE = "sp_single_check_update_%s_%s";
    public static final String SP_LATEST_PACKAGE_SUBDIR = "sp_latest_package_subDir_%s";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile DDPackageManager sDDPackageManager;

    /**
     * Always the application context, so holding it for the process lifetime does not keep an
     * Activity alive.
     */
    private Context mContext;

    /**
     * 当前的包管理器正在使用的包的地址
     */
    private Map<String, String> mUsingPackagePath = new ConcurrentHashMap<>();
    /**
     * 正在更新的包的map
     */
    private Map<String, Boolean> mUpdatingPackage = new ConcurrentHashMap<>();

    /**
     * 当前app的版本号
     */
    private String mVersionName;


    /**
     * Also initialises the xUtils library with the Application; getInstance reaches this
     * constructor only once, but the constructor is public, so more instances can be created
     * directly.
     */
    public DDPackageManager(Application app) {
        mContext = app.getApplicationContext();
        mVersionName = VersionUtil.getAppVersionName(app);
        x.Ext.init(app);
    }

    /**
     * Throws NullPointerException from RNSupportInitializer.getInstance if its Builder.build has
     * not run yet.
     */
    public static DDPackageManager getInstance() {
        if(sDDPackageManager == null) {
            synchronized (DDPackageManager.class) {
                if(sDDPackageManager == null) {
                    RNSupportInitializer init= RNSupportInitializer.getInstance();
                    sDDPackageManager = new DDPackageManager(init.getApp());
                }
            }
        }
        return sDDPackageManager;
    }

    /**
     * 该方法中保存单个appid的更新状态
     *
     * @param appId
     * @param ifUpdatingPackage 是否正在更新
     */
    public void setPackageUpdating(String appId, boolean ifUpdatingPackage) {
        // A false value is stored rather than the entry being removed, so the map only ever grows
        // per appId.
        mUpdatingPackage.put(appId, ifUpdatingPackage);
    }

    /**
     * 判断当前包是否在更新中！
     *
     * @param appId
     * @return
     */
    public boolean isPackageUpdating(String appId) {
        Boolean updating = mUpdatingPackage.get(appId);
        // An appId never marked reads as not updating, and the null check keeps unboxing from
        // throwing.
        return (updating == null) ? false : updating;
    }

    /**
     * 清除老包
     *
     * @param appContext
     */
    public void clearOldPackageFiles(Context appContext) {
        Preconditions.checkNotNull(appContext);
        // Cleanup is posted to the PackageCacheExecutor handler, so this returns before any files
        // are removed.
        PackageCacheExecutor.getHandler().post(new RecycleOldPackageAction(appContext));
    }

    /**
     * 检查单个包策略
     *
     * @param appId
     * @param forceCheckUpdate
     */
    public void checkSinglePackageUpdate(String appId, boolean forceCheckUpdate,String fullCategoryToken) {
        Preconditions.checkNotNull(appId);
        // Each call builds a new action with the current app version; only appId is null-checked
        // here.
        new CheckSinglePackageUpdateAction(mContext, mVersionName, appId, forceCheckUpdate,fullCategoryToken)
                .startCheckSinglePackage();
    }


    /**
     * 检查包更新
     *
     * @param packageOrigins
     * @param forceCheck            是否强制检查，不判断接口检查间隔
     * @param manualSingleTryMethod
     */
    public void checkBatchPackagesUpdate(List<BatchUpdateRequestBean> packageOrigins,
                                         boolean forceCheck,
                                         String manualSingleTryMethod) {
        // Same pattern as the single check; the list and method name are passed through unchecked.
        new CheckBatchPackagesUpdateAction(mContext, mVersionName, packageOrigins,
                forceCheck, manualSingleTryMethod).startCheckBatchPackages();
    }

    /**
     * 过滤包列表
     *
     * @param packageOrigins 原始的需要check的包列表
     * @param forceCheck 是否强制检查，不判断接口检查间隔
     * @return List
     */
    public List<BatchUpdateRequestBean> filterCheckUpdatePackages(List<BatchUpdateRequestBean> packageOrigins,
                                                                  boolean forceCheck) {
        // The result is always a new list holding either all of packageOrigins or none of them.
        List<BatchUpdateRequestBean> checkList = new ArrayList<>();
        if(forceCheck) {
            checkList.addAll(packageOrigins);
            return checkList;
        }
        // The batch interval gate applies to the whole list at once, not to each appId.
        if(canCheckBatchUpdate()){
            checkList.addAll(packageOrigins);
        }
        return checkList;
    }

    /**
     * 在一定时间间隔内是否可以对某个appid进行检查更新
     *
     * @param appId
     * @return
     */
    public boolean canCheckUpdate(String appId) {
        long lastSingleCheckTime = getLastSingleCheckTime(appId);
        // Math.abs means a clock set backwards still counts as elapsed time. For example, with the
        // default 300000 ms interval and a last check 100000 ms ago, this returns false.
        long timeIn = Math.abs(System.currentTimeMillis() - lastSingleCheckTime);
        return timeIn >= RNSupportInitializer.getInstance().getCheckInterval();
    }

    /**
     * 在一定时间间隔内是否可以对批量appid进行检查更新
     *
     * @return
     */
    public boolean canCheckBatchUpdate() {
        long lastBatchCheckTime = getLastBatchCheckTime();
        // Same rule as canCheckUpdate but with the single shared batch timestamp.
        long timeIn = Math.abs(System.currentTimeMillis() - lastBatchCheckTime);
        return timeIn >= RNSupportInitializer.getInstance().getCheckInterval();
    }

    /**
     * 包是否可用
     *
     * @param packageInfoBean
     * @return
     */
    private boolean checkPackageAvailable(PackageInfoBean packageInfoBean) {
        // The package is usable when compareVersion of the app version against the package's
        // required container version is not negative; getDepend must be non-null.
        String minConstraints = packageInfoBean.getDepend().getContainerVersion();
        return VersionUtil.compareVersion(mVersionName, minConstraints) >= 0;
    }

    /**
     * 获取当前包管理器正在使用的包的地址
     *
     * @param appId
     * @return
     */
    public String getUsingPackagePath(String appId) {
        Preconditions.checkNotNull(appId);
        // Stays null for an appId until getAvailablePackageInfo accepts a local package; choosing
        // an assets package never records a path.
        return mUsingPackagePath.get(appId);
    }

    /**
     * 更新当前包管理器正在使用的包地址
     *
     * @param appId
     * @param usingPackagePath
     */
    private void updateUsingPackagePath(String appId, String usingPackagePath) {
        Preconditions.checkNotNull(appId);
        // ConcurrentHashMap rejects null values, so a null path here throws NullPointerException.
        mUsingPackagePath.put(appId, usingPackagePath);
    }

    /**
     * 获取可用包路径
     *
     * @param context
     * @param appId
     * @return 返回可用于加载的包路径
     */
    public String getAvailableH5PackageUri(Context context, PackageTypeEnum packageType, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(packageType);

        // 对于DDurl和router类型的包，需要再根据映射转一下appid
        switch (packageType) {
            case DDURL:
                appId = ApplyDDurlQueryAppid(appId);
                break;
            case ROUTE:
                appId = ApplyRouterQueryAppid(appId);
                break;
        }

        // 获取可用包。可用包可以是本地包也可以是apk内置的离线包
        AvailablePackageInfoBean availablePackageInfoBean = getAvailablePackageInfo(context, appId);
        // Null means neither a local nor an assets package passed the version check; a new
        // Throwable gives the report a stack trace.
        if (availablePackageInfoBean == null) {
            RNLogUtil.d("无有效包信息,appId:" + appId);
            RNSupportUtils.reportInternalError(new Throwable(), "无效的包信息,appId:" + appId);
            return null;
        }

        // 若是使用assets内的包
        if (availablePackageInfoBean.isAssetsPackage()) {
            RNLogUtil.d("使用内嵌包信息,version:" + availablePackageInfoBean.getPackageInfo().getVersion());
        } else {
            RNLogUtil.d("使用本地包信息,version:" + availablePackageInfoBean.getPackageInfo().getVersion());
        }

        String path = "";
        // 内嵌包使用android_asset前缀，本地包使用file前缀
        if (availablePackageInfoBean.isAssetsPackage()) {
            path = "file:///android_asset/" + availablePackageInfoBean.getAvailablePackagePath();
        } else {
            path = "file://" + availablePackageInfoBean.getAvailablePackagePath();
        }
        return path;
    }

    /**
     * 获取可用RN包路径
     *
     * @param context
     * @param appId
     * @return
     */
    public String getAvailableRNPackagePath(Context context, PackageTypeEnum packageType, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(packageType);

        // 对于DDurl和router类型的包，需要再根据映射转一下appid
        switch (packageType) {
            case DDURL:
                appId = ApplyDDurlQueryAppid(appId);
                break;
            case ROUTE:
                appId = ApplyRouterQueryAppid(appId);
                break;
        }

        // 获取可用包。可用包可以是本地包也可以是apk内置的离线包
        AvailablePackageInfoBean availablePackageInfoBean = getAvailablePackageInfo(context, appId);
        if (availablePackageInfoBean == null) {
           RNLogUtil.d("无有效包信息,appId:" + appId);
            RNSupportUtils.reportInternalError(new Throwable(), "无效的包信息,appId:" + appId);
            return null;
        }

        if (availablePackageInfoBean.isAssetsPackage()) {
            RNLogUtil.d("使用内嵌包信息,version:" + availablePackageInfoBean.getPackageInfo().getVersion());
        } else {
            RNLogUtil.d("使用本地包信息,version:" + availablePackageInfoBean.getPackageInfo().getVersion());
        }

        String path = "";
        if (availablePackageInfoBean.isAssetsPackage()) {
            path = "assets://" + availablePackageInfoBean.getAvailablePackagePath();
        } else {
            path = availablePackageInfoBean.getAvailablePackagePath();
        }
        // 包文件不存在时回退到assets内的完整包
        File file = new File(path);
        // This runs for both branches. For example, a local bundle deleted after lookup falls back
        // to index.bundle in this appId's full package directory inside assets.
        if (!file.exists()) {
            path = "assets://" + RNPackageCacheHelper.getAssetFullPackagePath(context, appId) +
                    "/index.bundle";
        }
        return path;
    }


    /**
     * 获取可用的H5包信息
     *
     * @return
     */
    public PackageInfoBean getAvailableH5PackageInfoBean(Context context,
                                                         PackageTypeEnum packageType, String key) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(packageType);
        String appId = key;

        // 对于DDurl和router类型的包，需要再根据映射转一下appid
        switch (packageType) {
            case DDURL:
                appId = ApplyDDurlQueryAppid(appId);
                break;
            case ROUTE:
                appId = ApplyRouterQueryAppid(appId);
                break;
        }

        // 获取可用包。可用包可以是本地包也可以是apk内置的离线包
        AvailablePackageInfoBean availablePackageInfoBean = getAvailablePackageInfo(context, appId);
        // Unlike the two path methods, a miss here returns null without logging or reporting.
        if (availablePackageInfoBean == null) {
            return null;
        }
        return availablePackageInfoBean.getPackageInfo();
    }


     /**
     * 根据ddurl来查询appid
     * 拿到appid 在进行后续的加载整个包 不是必须的。
     *
     * @return
     */
    public String ApplyDDurlQueryAppid(String ddurl) {
        Uri uri =  Uri.parse(ddurl);
        String ddurlPath = uri.getHost() + uri.getPath();
        PackageManagerAppid packageManagerAppid = RNSupportInitializer.getInstance().getPackageManagerAppidImpl();

        // This is the same router map that ApplyRouterQueryAppid reads; a missing or empty entry
        // gives null.
        String appid = packageManagerAppid.getPackageAppIdRouterMap().get(ddurlPath);
        if (TextUtils.isEmpty(appid)) {
           RNLogUtil.d("当前ddurl 本地没有可支持的包");
            RNSupportUtils.reportInternalError(new Throwable(), "当前ddurl 本地没有可支持的包,ddUrl:" + ddurl);
            return null;
        }
        return appid;
    }

    /**
     * 根据router来查询appid
     * 拿到appid 在进行后续的加载整个包 不是必须的。
     * @return
     */
    public String ApplyRouterQueryAppid(String router) {
        PackageManagerAppid packageManagerAppid = RNSupportInitializer.getInstance().getPackageManagerAppidImpl();
        // The router string is used as the map key unchanged.
        String appid = packageManagerAppid.getPackageAppIdRouterMap().get(router);
        if (TextUtils.isEmpty(appid)) {
           RNLogUtil.d("当前ddurl 本地没有可支持的包");
            RNSupportUtils.reportInternalError(new Throwable(), "当前router 本地没有可支持的包,router:" + router);
            return null;
        }
        return appid;
    }

    /**
     * 获取一个可用的包信息
     *
     * @param context
     * @param appId
     * @return
     */
    public AvailablePackageInfoBean getAvailablePackageInfo(Context context, String appId) {

        AvailablePackageInfoBean assetPackage = null;
        AvailablePackageInfoBean localPackage = null;

        // 获取本地包信息
        localPackage = RNPackageAnalyser.getLocalLatestPackageInfo(context, appId);
        // 检查本地包的版本要求和当前容器版本是否匹配
        if (localPackage != null && checkPackageAvailable(localPackage.getPackageInfo())) {
            updateUsingPackagePath(appId, localPackage.getAvailablePackagePath());
        } else {
            // A local package that fails the version check is dropped so the assets package can be
            // tried.
            localPackage = null;
        }

        // 获取apk内置的包
        if (localPackage == null) {
            // The assets package is read only when no usable local package exists.
            assetPackage = RNPackageAnalyser.getAssetPackageInfo(context, appId);
        }
        if (assetPackage != null) {
            // 检查内置包的版本要求和当前容器的版本是否匹配
            if (checkPackageAvailable(assetPackage.getPackageInfo())) {
                localPackage = assetPackage;
            }
        }
        if(localPackage==null){
            RNLogUtil.d("当前appId在内置包和本地包都不存在,appId:" + appId);
            return null;
        }

        if (localPackage.isAssetsPackage()) {
            RNLogUtil.d("appid为" + appId + "-->获取可用的内嵌包信息,version:" + localPackage.getPackageInfo().getVersion());
        } else {
            RNLogUtil.d("appid为" + appId + "-->获取可用的本地包信息,version:" + localPackage.getPackageInfo().getVersion());
        }
        return localPackage;
    }


    /**
     * 获取上一次单次检查的时间
     *
     * @param appId
     * @return 毫秒
     */
    public long getLastSingleCheckTime(String appId) {
        // Same key layout as saveSingleCheckTime, so reads and writes match only for the same app
        // version.
        String key = String.format(SP_SINGLE_CHECK_UPDATE, mVersionName, appId);
        return RNSPUtil.getInstance().getSharedLong(key);
    }

    /**
     * 保存单次检查时间
     *
     * @param appId
     * @param lastCheckTime
     */
    public void saveSingleCheckTime(String appId, long lastCheckTime) {
        String key = String.format(SP_SINGLE_CHECK_UPDATE, mVersionName, appId);
        RNSPUtil.getInstance().setSharedLong(key, lastCheckTime);
    }

    /**
     * 获取上一次批量检查的时间
     *
     * @return 毫秒
     */
    public long getLastBatchCheckTime() {
        // One key for all batch checks, with no appId or version.
        return RNSPUtil.getInstance().getSharedLong(SP_BATCH_CHECK_UPDATE);
    }

    /**
     * 保存批量检查时间
     *
     * @param lastCheckTime
     */
    public void saveBatchCheckTime(long lastCheckTime) {
        RNSPUtil.getInstance().setSharedLong(SP_BATCH_CHECK_UPDATE, lastCheckTime);
    }


    /**
     * 获取本地包appid和版本号
     *
     * @return appid和版本号的文本
     */
    public String getLocalPackageAppidAndVersion() {

        List<BatchUpdateRequestBean> lists = new ArrayList<>();
        // One request bean is built for every appId the PackageManagerAppid implementation lists.
        List<String> packageAppIdList = RNSupportInitializer.getInstance().getPackageManagerAppidImpl().getPackageAppIdList();
        for (int i=0;i<packageAppIdList.size();i++){
            BatchUpdateRequestBean requestBean = new BatchUpdateRequestBean();
            requestBean.setAppId(packageAppIdList.get(i));
            lists.add(requestBean);
        }

        for (BatchUpdateRequestBean requestBean : lists) {
            // Each lookup also updates mUsingPackagePath for any appId whose local package is
            // accepted.
            AvailablePackageInfoBean availablePackageInfoBean =
                    DDPackageManager.getInstance().getAvailablePackageInfo(mContext, requestBean.getAppId());
            if (availablePackageInfoBean == null) {
                // With logging enabled, a missing package stops here with an exception; otherwise
                // it is listed as "0.0.0" with type "full".
                if(RNSupportInitializer.getInstance().isLogEnable()){
                    throw new RuntimeException("状态非法，apk中找不到可用包:"
                            +"appId:"+requestBean.getAppId());
                }
            }
            String latestVersion ;
            String pkgType;
            if (availablePackageInfoBean != null) {
                latestVersion = availablePackageInfoBean.getPackageInfo().getVersion();
                // A found package keeps whatever package type the new request bean already holds.
                pkgType = requestBean.getPackageType();
            } else {
                latestVersion = "0.0.0";
                pkgType = "full";
            }
            requestBean.setPackageType(pkgType);
            requestBean.setPackageVersion(latestVersion);
        }

        // The output is one header line, then one line per appId, such as " Appid: course  Version
        // : 1.2.0".
        StringBuilder sb =new StringBuilder();
        sb.append("PackageAppidAndVersion\n");
        for (BatchUpdateRequestBean requestBean : lists) {
            sb.append(" Appid: "+requestBean.getAppId()+"  Version : "+requestBean.getPackageVersion()+"\n");
        }
        return sb.toString();
    }
}
