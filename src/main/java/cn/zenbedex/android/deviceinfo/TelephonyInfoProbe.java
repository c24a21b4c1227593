package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Captures the context and manager at construction and defers collectTelephonyInfo until get(), so
 * every call reuses that same pair.
 */
final class TelephonyInfoProbe implements ThrowingSupplier {
    private final Context context;
    private final TelephonyManager telephonyManager;

    private TelephonyInfoProbe(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    static TelephonyInfoProbe of(Context context, TelephonyManager telephonyManager) {
        return new TelephonyInfoProbe(context, telephonyManager);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectTelephonyInfo(context, telephonyManager);
    }
}
