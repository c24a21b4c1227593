/*
 * Mutable record of the package available locally for one app id: whether it is an assets package
 * or a local upgrade package, its path, and its PackageInfoBean.
 */
package com.luojilab.ddrncore.entity;

public class AvailablePackageInfoBean {

    /**
     * 是assets文件还是本地升级包
     */
    private boolean mIsAssetsPackage;
    /**
     * 包路径
     */
    private String mAvailablePackagePath;
    /**
     * Both update checks read the version from this field, with no null check, as the local
     * version they report.
     */
    private PackageInfoBean mPackageInfo;

    public boolean isAssetsPackage() {
        return mIsAssetsPackage;
    }

    public void setAssetsPackage(boolean mIsAssetsPackage) {
        this.mIsAssetsPackage = mIsAssetsPackage;
    }

    public String getAvailablePackagePath() {
        return mAvailablePackagePath;
    }

    public void setAvailablePackagePath(String path) {
        this.mAvailablePackagePath = path;
    }

    public PackageInfoBean getPackageInfo() {
        return mPackageInfo;
    }

    public void setPackageInfo(PackageInfoBean mPackageInfo) {
        this.mPackageInfo = mPackageInfo;
    }
}
