package com.luojilab.ddsopatchlib.callback;

public interface SoErrorCallback {
    void onError(Throwable throwable, String errorInfo);
}
