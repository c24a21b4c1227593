/*
 * Adapts PackageUpdateHandle events for a single app id to a WebPackageUpdateCallback. The
 * canHandle checks filter by the id given at construction, and the other overrides forward each
 * event unchanged to the callback.
 */
package com.luojilab.bschool.webpackagecontainer;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.downloader.PackageUpdateHandle;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;

/**
 *   WebContainer 新版本处理
 */
public class WebContainerNewPackageHandle extends PackageUpdateHandle {
    private String mTargetAppId;
    private WebPackageUpdateCallback mCallback;

    /**
     * checkNotNull throws NullPointerException on either null argument, so both fields are
     * non-null afterwards.
     */
    public WebContainerNewPackageHandle(String targetAppId, WebPackageUpdateCallback callback) {
        Preconditions.checkNotNull(targetAppId);
        Preconditions.checkNotNull(callback);
        mTargetAppId = targetAppId;
        mCallback = callback;
    }

    @Override
    public boolean canHandlePackageUpdateFail(String appId) {
        return TextUtils.equals(mTargetAppId, appId);
    }

    @Override
    public boolean canHandleAvailableNewPackage(NewPackageInfoBean info) {
        // A matching new package is accepted only while the callback reports isShown.
        return TextUtils.equals(info.mAppId, mTargetAppId) && mCallback.isShown();
    }

    @Override
    public boolean canHandlePackageReload(NewPackageInfoBean info) {
        if (!TextUtils.equals(info.mAppId, mTargetAppId)) {
            return false;
        }
        // Update mode 2 always reloads. Other modes reload only when the callback has no valid
        // URL.
        if (info.mUpdateMode == 2) {
            return true;
        }
        return !mCallback.hasValidUrl();
    }

    @Override
    public void onNewPackageUpdateFail(String appId, boolean decompressed) {
        mCallback.updateFail(appId, decompressed);
    }

    @Override
    public void onNewPackageAvailable(NewPackageInfoBean info) {
        mCallback.downloaded(info);
    }

    @Override
    public void reloadNewPackage(NewPackageInfoBean info) {
        mCallback.reloadNewPackage(info.mAppId);
    }
}
