package com.luojilab.ddsopatchlib.callback;

import com.luojilab.ddsopatchlib.entity.SoFixInfo;

public interface IGetSoPatchCallback {
    void success(String gZipName, SoFixInfo soFixInfo);

    void failed(String errorInfo);
}
