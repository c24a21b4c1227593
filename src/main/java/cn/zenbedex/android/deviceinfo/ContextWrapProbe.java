/*
 * Wraps a Context so DeviceInfoCollector.queryContextWrap can be run later as a ThrowingSupplier;
 * the context is captured once by create and passed unchanged on every get().
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextWrapProbe implements ThrowingSupplier {

    private final Context context;

    private ContextWrapProbe(Context context){
        this.context = context;
    }

    public static ContextWrapProbe create(Context context){
        return new ContextWrapProbe(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector
                .queryContextWrap(this.context);
    }

}
