/*
 * Global configuration for the package system, built once through Builder and read everywhere
 * through getInstance. build stores the new instance in a static field and then runs
 * incremental-update setup. Until build has run, getInstance throws NullPointerException, and
 * isInit lets callers test for this first. Builder setters reject null arguments, while unset
 * values keep their defaults: a 300000 ms check interval, the container name "DDAndroid", a false
 * log flag and null for the rest. Calling build again replaces the stored instance.
 */
package com.luojilab.ddrncore;

import android.app.Application;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.callback.DomainSwapper;
import com.luojilab.ddrncore.callback.RNSupportErrorCallback;
import com.luojilab.ddrncore.callback.UpdataRouter;
import com.luojilab.ddrncore.helper.IncrementalUpdateHelper;
import com.luojilab.ddrncore.packageinterface.PackageManagerAppid;
import com.luojilab.ddrncore.packageinterface.PackageManagerRouter;

public class RNSupportInitializer {

    /**
     * 是否打印log
     */
    private boolean mLogEnable;
    /**
     * 接口对应的base url
     */
    private String mBaseUrl;
    /**
     * 单次更新接口路由
     */
    private String mCheckSinglePackageUpdatePath;
    /**
     * 批量更新接口路由
     */
    private String mCheckBatchPackageUpdatePath;
    /**
     * 检查更新接口的时间间隔，单位ms
     */
    private long mCheckInterval;
    /**
     * 域名替换
     */
    private DomainSwapper mDomainSwapper;
    /**
     * app容器中的application
     */
    private Application mApp;

    /**
     * Set only by Builder.build; each build call overwrites it.
     */
    private static RNSupportInitializer sInstance;

    private RNSupportErrorCallback mErrorCallback;

    private PackageManagerRouter packageManagerRouterImpl;
    private PackageManagerAppid packageManagerAppidImpl;
    private UpdataRouter updataRouter;
    private String mWebCommonRouter;
    private String mWebCommonRouter2;
    private String mContainerName;

    public static RNSupportInitializer getInstance() {

        // Throws instead of creating a default, since no Application would be available to build
        // from.
        if (sInstance == null){
            throw new NullPointerException("RNSupportInitializer no init");
        }

        return sInstance;
    }

    public static boolean isInit(){
        return sInstance != null;
    }

    /**
     * Private, so instances come only from Builder; every field is copied from the builder at
     * build time.
     */
    private RNSupportInitializer(Builder builder) {
        mLogEnable          = builder.mLogEnable;
        mApp                = builder.mApp;
        mCheckInterval      = builder.mCheckInterval;
        mBaseUrl            = builder.mBaseUrl;
        mCheckSinglePackageUpdatePath = builder.mCheckSinglePackageUpdatePath;
        mCheckBatchPackageUpdatePath  = builder.mCheckBatchPackageUpdatePath;
        mErrorCallback                = builder.mErrorCallback;
        packageManagerRouterImpl   = builder.packageManagerRouterImpl;
        packageManagerAppidImpl    = builder.packageManagerAppidImpl;
        updataRouter               = builder.updataRouter;
        mWebCommonRouter           = builder.mWebCommonRouter;
        mWebCommonRouter2          = builder.mWebCommonRouter2;
        mContainerName             = builder.mContainerName;
        mDomainSwapper             = builder.mDomainSwapper;
    }

    /**
     * Runs after sInstance is assigned, so any code reached from here finds the new instance
     * through getInstance.
     */
    private void init(){
        IncrementalUpdateHelper.initIncrementalUpdateBean();
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getCheckSinglePackageUpdatePath() {
        return mCheckSinglePackageUpdatePath;
    }

    public String getCheckBatchPackageUpdatePath() {
        return mCheckBatchPackageUpdatePath;
    }

    /**
     * Read by DDPackageManager's canCheckUpdate and canCheckBatchUpdate as the minimum
     * milliseconds between checks.
     */
    public long getCheckInterval() {
        return mCheckInterval;
    }

    public DomainSwapper getDomainSwapper() {
        return mDomainSwapper;
    }

    public boolean isLogEnable() {
        return mLogEnable;
    }

    public PackageManagerRouter getPackageManagerRouterImpl() {
        return packageManagerRouterImpl;
    }

    /**
     * DDPackageManager reads its router map and appId list; if this was never set, those lookups
     * throw NullPointerException.
     */
    public PackageManagerAppid getPackageManagerAppidImpl() {
        return packageManagerAppidImpl;
    }

    public UpdataRouter getUpdataRouterListener() {
        return updataRouter;
    }

    public Application getApp() {
        return mApp;
    }

    public String getContainerName() {
        return mContainerName;
    }

    public String getWebCommonRouter() {
        return mWebCommonRouter;
    }

    public String getWebCommonRouter2() {
        return mWebCommonRouter2;
    }

    public RNSupportErrorCallback getErrorCallback() {
        return mErrorCallback;
    }

    public static final class Builder {
        /**
         * 300000 ms, which is five minutes between update checks.
         */
        private static final long    DEFAUL_CHECK_INTERVAL     = 300000L;

        private boolean mLogEnable;
        private Application mApp;
        private long mCheckInterval = DEFAUL_CHECK_INTERVAL;
        private String mBaseUrl;
        private String mCheckSinglePackageUpdatePath;
        private String mCheckBatchPackageUpdatePath;
        private RNSupportErrorCallback mErrorCallback;
        private DomainSwapper mDomainSwapper;
        /**
         * Default container name, used when setContainerName is not called.
         */
        private String mContainerName = "DDAndroid";

        private PackageManagerRouter packageManagerRouterImpl;
        private PackageManagerAppid packageManagerAppidImpl;
        private UpdataRouter updataRouter;
        private String mWebCommonRouter;
        private String mWebCommonRouter2;

        public Builder setLogEnable(boolean logEnable) {
            this.mLogEnable = logEnable;
            return this;
        }


        public Builder setApp(Application mApp) {

            // Fails fast with a message naming the missing value, the same pattern as the setters
            // below.
            Preconditions.checkNotNull(mApp,"RNSupportInitializer Builder  mApp == null ");
            this.mApp = mApp;
            return this;
        }

        public Builder setCheckInterval(long mCheckInterval) {
            // The long is boxed before the check, so it can never be null. Zero or negative values
            // are accepted, and with 0 every check passes because the absolute elapsed time is
            // never below zero.
            Preconditions.checkNotNull(mCheckInterval,"RNSupportInitializer Builder CheckInterval == null ");
            this.mCheckInterval = mCheckInterval;
            return this;
        }

        public Builder domainSwapper(DomainSwapper domainSwapper) {
            // Unlike the other setters, no message is given, so a null argument throws a
            // NullPointerException without one.
            Preconditions.checkNotNull(domainSwapper);
            mDomainSwapper = domainSwapper;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            Preconditions.checkNotNull(baseUrl,"RNSupportInitializer Builder baseUrl == null ");
            mBaseUrl = baseUrl;
            return this;
        }

        public Builder setCheckSinglePackageUpdatePath(String checkSinglePackageUpdatePath) {
            Preconditions.checkNotNull(checkSinglePackageUpdatePath,"RNSupportInitializer Builder checkSinglePackageUpdatePath == null ");
            mCheckSinglePackageUpdatePath = checkSinglePackageUpdatePath;
            return this;
        }

        public Builder setCheckBatchPackageUpdatePath(String checkBatchPackageUpdatePath) {
            Preconditions.checkNotNull(checkBatchPackageUpdatePath,"RNSupportInitializer Builder checkBatchPackageUpdatePath == null ");
            mCheckBatchPackageUpdatePath = checkBatchPackageUpdatePath;
            return this;
        }

        public Builder setRNSupportErrorCallback(RNSupportErrorCallback callback){
            Preconditions.checkNotNull(callback,"RNSupportInitializer Builder supportErrorCallback == null ");
            mErrorCallback = callback;
            return this;
        }

        /**
         * 设置业务容器名称
         * @param containerName
         * @return
         */
        public Builder setContainerName(String containerName){
            Preconditions.checkNotNull(containerName,"RNSupportInitializer Builder mContainerName == null ");
            mContainerName = containerName;
            return this;
        }

        public Builder setUpdataRouterListener(UpdataRouter updataRouter){
            Preconditions.checkNotNull(updataRouter,"RNSupportInitializer Builder UpdatarouterListener == null ");
            this.updataRouter = updataRouter;
            return this;
        }

        public Builder setWebCommonRouter(String webRouter){
            Preconditions.checkNotNull(webRouter,"RNSupportInitializer Builder mWebCommonRouter == null ");
            mWebCommonRouter = webRouter;
            return this;
        }

        public Builder setWebCommonRouter2(String webRouter2) {
            Preconditions.checkNotNull(webRouter2,"RNSupportInitializer Builder mWebCommonRouter2 == null ");
            mWebCommonRouter2 = webRouter2;
            return this;
        }

        public Builder setRouterMapping(PackageManagerRouter routerImpl) {
            Preconditions.checkNotNull(routerImpl,"RNSupportInitializer Builder packageManagerRouterImpl == null ");
            packageManagerRouterImpl = routerImpl;
            return this;
        }


        public Builder setPackageManagerAppidimpl(PackageManagerAppid packageManagerAppidimpl ) {
            Preconditions.checkNotNull(packageManagerAppidimpl,"RNSupportInitializer Builder packageManagerAppidImpl == null ");
            this.packageManagerAppidImpl = packageManagerAppidimpl;
            return this;
        }

        public RNSupportInitializer build(){
            // The instance is stored before init runs, and later calls replace it.
            RNSupportInitializer builder = new RNSupportInitializer(this);
            sInstance = builder;
            sInstance.init();
            return sInstance;
        }
    }
}
