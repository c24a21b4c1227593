package com.luojilab.ddrncore.callback;

/**
 * Error sink. errorMsg may be absent, so do not rely on it alone.
 */
public interface RNSupportErrorCallback {

    /**
     * 异常回调
     * @param throwable 异常对象
     * @param errorMsg 异常描述（如果有）
     */
    void onError(Throwable throwable, String errorMsg);
}
