package com.luojilab.utils;

import android.os.SystemClock;

public class SystemUtils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * True when the last accepted click was under 500 ms ago. An accepted click becomes the new
     * reference; a dropped one does not. Like MultiClickUtil, Math.abs also accepts a clock
     * that went back.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (Math.abs(now - lastClickTime) < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
