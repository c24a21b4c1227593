/*
 * Immutable record of a package update result: the app id, an update mode code, the package data
 * and a sub-directory key, all fixed by the constructor.
 */
package com.luojilab.ddrncore.entity;

import com.google.common.base.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 包更新信息
 */

public class NewPackageInfoBean {
    /**
     * 更新错误码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface update {
    }

    /**
     * 包id
     */
    public final String mAppId;
    /**
     * 包更新错误码
     */
    public final int mUpdateMode;
    /**
     * 包信息
     */
    public final PackageDataBean mPackageDataBean;
    /**
     * 子目录
     */
    public final String mSubDir;

    /**
     * Only appId is checked, and Guava's checkNotNull throws NullPointerException if it is null.
     * The other arguments may be null and are stored as given.
     */
    public NewPackageInfoBean(String appId, PackageDataBean packageDataBean, String subDirKey, int updateMode) {
        Preconditions.checkNotNull(appId);
        mAppId = appId;
        mUpdateMode = updateMode;
        mPackageDataBean = packageDataBean;
        mSubDir = subDirKey;
    }
}
