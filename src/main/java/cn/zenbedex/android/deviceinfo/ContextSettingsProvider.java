/*
 * Holds the Context captured at creation and passes it to DeviceInfoCollector's settings lookup on
 * every get() call, so the lookup is deferred until then.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextSettingsProvider implements ThrowingSupplier {
    private Context context;

    private ContextSettingsProvider(Context context) {
        this.context = context;
    }

    public static ContextSettingsProvider create(Context context) {
        return new ContextSettingsProvider(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getSettingsInfo(this.context);
    }
}
