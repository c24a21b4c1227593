package com.luojilab.bschool.webpackagecontainer;

import com.luojilab.ddrncore.entity.NewPackageInfoBean;

/**
 * 加载h5结果回调监听
 */
public interface WebPackageUpdateCallback {
    /**
     * 是否展现了页面
     * @return
     */
    boolean isShown();

    /**
     * 是否有url
     * @return
     */
    boolean hasValidUrl();

    /**
     * 重新加载h5包时
     */
    void reloadNewPackage(String currentUrl);

    /**
     * 各种原因更新失败时
     * @param failReason 失败原因
     * @param hasUrl 是否有新的url
     */
    void updateFail(String failReason,boolean hasUrl);

    /**
     *  h5包下载完成
     * @param packageInfo
     */
    void downloaded(NewPackageInfoBean packageInfo);
}
