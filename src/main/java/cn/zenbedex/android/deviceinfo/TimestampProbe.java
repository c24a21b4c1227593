package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

final class TimestampProbe implements ThrowingSupplier {

    private static TimestampProbe instance = new TimestampProbe();

    /**
     * This is static, so all callers share one value, and the latest withTimestamp call wins for
     * every reference.
     */
    private static long beginTime;


    // Stores the timestamp in shared static state and hands out the single instance.
    static TimestampProbe withTimestamp(long timestamp) {
        beginTime = timestamp;
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectTimestamp(beginTime);
    }
}
