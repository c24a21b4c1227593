/*
 * Tracks the offset between server and device clocks for the new gateway. updateTimeDiff takes the
 * G-Timestamp header in seconds, stores it, syncs BaseApi and persists the offset in milliseconds.
 * The two getters add that persisted offset to the local clock when isDiffTimeUsed is true, and
 * otherwise scale BaseApi.getNanoTime(). A listener set here hears each new corrected time in
 * seconds.
 */
package com.luojilab.netsupport.utils;

import com.iget.baselib.BaseApi;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.utils.SPUtilFav;

import okhttp3.Headers;

/**
 * 注意: 新网关分支的diff_time统一在这个类里面做缓存处理
 * 网关工具类
 *
 */
public class NewGatewayTimeCorrection {

    /**
     * False at start, so both getters read BaseApi.getNanoTime() until it is set true.
     */
    public static boolean isDiffTimeUsed = false;
    private static final String SERVER_G_TIMESTAMP = "Server_G-Timestamp";
    private static final String KEY = "DIFF_TIME_KEY";
    //从shardPreference里读差值
    private static SPUtilFav spUtilFav = new SPUtilFav(BaseApplication.getAppContext(), "difftime_sp_file");
    private static long diffTime = -1;
    private static TimeCorrection.UpdateListener sUpdateListener;

    public static Long getTimeSeconds() {
        if (isDiffTimeUsed) {
            // Re-read from storage on each call and 0 before any update; e.g. offset 3000 at local
            // 1,700,000,000,000 ms gives 1,700,000,003 s.
            diffTime = spUtilFav.getSharedLong(KEY, 0);
            return (System.currentTimeMillis() + diffTime) / 1000;
        }
        return BaseApi.getNanoTime() / 1000000000;
    }

    public static Long getTimeMillSeconds() {
        if (isDiffTimeUsed) {
            diffTime = spUtilFav.getSharedLong(KEY, 0);
            return System.currentTimeMillis() + diffTime;
        }
        return BaseApi.getNanoTime() / 1000000;
    }

    //获取上次的服务器返回时间
    public static long getCachedServerTime() {
        return NetSupportSPUtil.getInstance().getLong(SERVER_G_TIMESTAMP, 0);
    }

    //更新diffTime
    public static void updateTimeDiff(Headers headers) {
        String timestamp = headers.get("G-Timestamp");
        if (timestamp == null) return;
        // A value that fails to parse stays 0 and is skipped by the check below, leaving the
        // stored offset unchanged.
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (timeStamp > 0) {
            //本地存储为unix时间戳
            NetSupportSPUtil.getInstance().putLong(SERVER_G_TIMESTAMP, timeStamp);
            //校准基准时间
            BaseApi.syncTime(timeStamp);
            // The header is in seconds, so it is scaled to ms first: header 1000 at local 999,500
            // ms gives an offset of 500.
            diffTime = timeStamp * 1000L - System.currentTimeMillis();
            //持久化到sp中
            spUtilFav.setSharedLong(KEY, diffTime);
            if (sUpdateListener != null) {
                // The listener sees the new offset only when isDiffTimeUsed is true; otherwise it
                // gets the nano-time based seconds.
                sUpdateListener.update(getTimeSeconds());
            }
        }
    }

    public static void setsUpdateListener(TimeCorrection.UpdateListener updateListener) {
        sUpdateListener = updateListener;
    }

}
