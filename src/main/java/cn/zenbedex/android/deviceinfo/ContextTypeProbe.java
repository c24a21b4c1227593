package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextTypeProbe implements ThrowingSupplier {
    private int type;
    private final Context context;

    private ContextTypeProbe(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    static ContextTypeProbe of(Context context, int type) {
        return new ContextTypeProbe(context, type);
    }

    @Override
    public final Object get() throws Throwable {
        // 0x79 selects context info and 308 selects system info. Any other code returns an empty
        // string instead of failing.
        return type == 0x79 ? DeviceInfoCollector.collectContextInfo(context) :
                type == 308 ? DeviceInfoCollector.collectSystemInfo() : "";
    }
}
