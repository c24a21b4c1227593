/*
 * Holds an X5 ValueCallback in a public field while also being a ValueCallback itself.
 */
package com.luojilab.web.internal.wrapper;

import com.tencent.smtt.sdk.ValueCallback;

public class WrapperValueCallback<T> implements ValueCallback<T> {

    public ValueCallback<T> mValueCallback;

    public WrapperValueCallback() {
    }

    public WrapperValueCallback(ValueCallback<T> valueCallback) {
        this.mValueCallback = valueCallback;
    }

    /**
     * Values delivered to this wrapper are dropped; the wrapped mValueCallback is not called.
     */
    @Override
    public void onReceiveValue(T value) {

    }
}
