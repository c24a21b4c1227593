package com.luojilab.ddsopatchlib.callback;

import com.luojilab.ddsopatchlib.entity.SoFixInfo;

public interface IActionCallback {
    void finish(SoFixInfo soPathInfo);
}
