/*
 * Throttles clicks with one shared static timestamp: each method returns true and records the time
 * only when at least the interval has passed since the last accepted click (300 ms, or the given
 * ms), otherwise it returns false.
 */
package com.luojilab.common.utils;

public class MultiClickUtil {
    private final static int CLICK_INTERVAL_TIME = 300;
    private static long lastClickTime;

    public static boolean isMultiClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Example: clicks at 0 and 200 ms make the second return false while 0 stays the
        // reference, so a click at 300 ms returns true.
        if (Math.abs(curClickTime - lastClickTime) >= CLICK_INTERVAL_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isMultiClick(long ms) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (Math.abs(curClickTime - lastClickTime) >= ms) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

}
