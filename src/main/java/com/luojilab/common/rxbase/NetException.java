/*
 * Unchecked exception that wraps a server response callback so error handlers can read its message
 * and codes. The exception message comes from the callback, or is a fixed network-error text when
 * the callback is null.
 */
package com.luojilab.common.rxbase;

import com.luojilab.netsupport.netcore.domain.SimpleCustomResponseCallback;

public class NetException extends RuntimeException {

    private SimpleCustomResponseCallback callback;

    public NetException(SimpleCustomResponseCallback callback) {
        super(callback == null ? "网络错误" : callback.getErrorMsg());
        this.callback = callback;
    }

    public SimpleCustomResponseCallback getCallback() {
        return callback;
    }

    /**
     * Replacing the callback later does not change the exception message, which was fixed at
     * construction.
     */
    public void setCallback(SimpleCustomResponseCallback callback) {
        this.callback = callback;
    }
}
