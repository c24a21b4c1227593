/*
 * The base class for receivers of package update events from NewPackageHandleChain. Subclasses opt
 * in to each event by overriding the matching canHandle predicate. Each predicate returns false by
 * default, so a subclass that overrides none of them gets nothing from the chain.
 * updateCurrentNewPackage is the step a handle runs to adopt a downloaded package. It points the
 * appId's cache at the new subdirectory, registers the metadata if there is any, reloads this
 * handle and then asks its peers to reload.
 */
package com.luojilab.ddrncore.downloader;

import com.luojilab.ddrncore.entity.NewPackageInfoBean;
import com.luojilab.ddrncore.helper.IncrementalUpdateHelper;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;

/**
 * 包更新处理回调handle
 */
public abstract class PackageUpdateHandle {

    /**
     * 更新包目录指向以确保新包可以立即使用，同时需要重新加载包管理里的包资源信息
     *
     * @param newPackageInfo  新包的信息
     */
    public void updateCurrentNewPackage(NewPackageInfoBean newPackageInfo) {
        RNLogUtil.d("新包可用，更新资源包路径subDir：" + newPackageInfo.mSubDir + ",appId:" + newPackageInfo.mAppId);
        // The cache path is switched before any reload, so the reloads see the new subdirectory.
        RNPackageCacheHelper.updateLatestPackageSubDir(newPackageInfo.mAppId, newPackageInfo.mSubDir);
        if(newPackageInfo.mPackageDataBean.getMeta() != null) {
            IncrementalUpdateHelper.DynamicRegistration(newPackageInfo.mAppId, newPackageInfo.mPackageDataBean.getMeta());
        }

        // This handle reloads synchronously on the caller's thread. The chain posts the peers'
        // reloads to the main looper, so they run later.
        if (canHandlePackageReload(newPackageInfo)) {
            //先重新加载当前handle，再通知其它handle加载最新包
            reloadNewPackage(newPackageInfo);
        }
        RNLogUtil.d("开始通知后续相同类型的handle处理 new package,appId:" + newPackageInfo.mAppId);
        NewPackageHandleChain.notifyOtherNewPackageHandleToReload(this, newPackageInfo);
    }

    /**
     * 处理新包
     *
     * @param newPackageInfo 新包的信息
     */
    public abstract void onNewPackageAvailable(NewPackageInfoBean newPackageInfo);

    /**
     * 处理包更新失败事件，如果不需要更新，则notNewPackage为true
     *
     * @param appId         产生更新失败事件的appId
     * @param notNewPackage 为true表示无需更新
     */
    public abstract void onNewPackageUpdateFail(String appId, boolean notNewPackage);

    /**
     * 重新加载新包的回调
     *
     * @param newPackageInfo 新包信息
     */
    public abstract void reloadNewPackage(NewPackageInfoBean newPackageInfo);

    /**
     * 是否可以处理新包回调的通知，只有可以是处理的handle才会触发{@link PackageUpdateHandle#onNewPackageAvailable(NewPackageInfoBean)}的回调
     *
     * @param packageInfoBean 新包信息
     * @return 默认不可以 如果想触发回调需要重写
     */
    public boolean canHandleAvailableNewPackage(NewPackageInfoBean packageInfoBean) {
        return false;
    }

    /**
     * 是否可以处理{@link PackageUpdateHandle#reloadNewPackage(NewPackageInfoBean)}的回调
     *
     * @param packageInfoBean 新包信息
     * @return 默认不可以 如果想触发回调需要重写
     */
    public boolean canHandlePackageReload(NewPackageInfoBean packageInfoBean) {
        return false;
    }

    /**
     * 是否可以处理包更新失败事件
     *
     * @param appId 产生更新失败事件的appId
     * @return 默认不可以 如果想触发回调需要重写
     */
    public boolean canHandlePackageUpdateFail(String appId) {
        return false;
    }

}
