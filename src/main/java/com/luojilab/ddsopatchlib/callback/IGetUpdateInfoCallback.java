package com.luojilab.ddsopatchlib.callback;

import com.luojilab.ddsopatchlib.entity.SoFixInfo;

public interface IGetUpdateInfoCallback {
    void success(SoFixInfo soPathInfo);

    void failed(String errorInfo);
}
