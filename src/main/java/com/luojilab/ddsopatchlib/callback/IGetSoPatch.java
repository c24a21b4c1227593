package com.luojilab.ddsopatchlib.callback;

import com.luojilab.ddsopatchlib.entity.SoFixInfo;

/**
 * Downloads the patch archive of soPathInfo into downloadPath.
 */
public interface IGetSoPatch {
    void get(SoFixInfo soPathInfo, String downloadPath, IGetSoPatchCallback callback);
}
