package com.luojilab.ddsopatchlib.callback;

import com.luojilab.ddsopatchlib.entity.SoFixInfo;

public interface IGetActionCallback {
    void finish(SoFixInfo soFixInfo, String downZipPath);
}
