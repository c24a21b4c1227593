package com.luojilab.ddrncore.entity;

/**
 * One package of a batch update check: its id, the kind of package wanted ("full" or "patch")
 * and the version held locally.
 */
public class BatchUpdateRequestBean {

    private String appId;
    private String packageType;
    private String packageVersion;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }
}
