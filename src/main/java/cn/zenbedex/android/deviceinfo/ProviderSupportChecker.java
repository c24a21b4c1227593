/*
 * Stores a Context at creation and, when get() is called, returns what
 * DeviceInfoCollector.checkProviderSupport reports for it, so the check is deferred until then.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ProviderSupportChecker implements ThrowingSupplier {

    private Context context;

    private ProviderSupportChecker(Context context) {
        this.context = context;
    }

    public static ProviderSupportChecker create(Context context) {
        return new ProviderSupportChecker(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.checkProviderSupport(this.context);
    }
}
