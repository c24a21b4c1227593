package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

final class TimestampProbe implements ThrowingSupplier {

    /**
     * This is per instance, so each probe keeps the timestamp it was created with.
     */
    private long beginTime;


    // Stores the timestamp in a new probe and hands it out.
    static TimestampProbe withTimestamp(long timestamp) {
        TimestampProbe probe = new TimestampProbe();
        probe.beginTime = timestamp;
        return probe;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectTimestamp(beginTime);
    }
}
