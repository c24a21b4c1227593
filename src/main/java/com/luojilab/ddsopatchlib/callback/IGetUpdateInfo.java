package com.luojilab.ddsopatchlib.callback;

import com.luojilab.ddsopatchlib.entity.SoFixInfo;

/**
 * Asks the app's server for the patch that fits the local one.
 */
public interface IGetUpdateInfo {
    void get(SoFixInfo soFixInfo, IGetUpdateInfoCallback callback);
}
