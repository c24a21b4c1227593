// Stand-in for the Volcengine scene kit's time helper, which can't be had here: formats a play position.
package com.bytedance.volc.vod.scenekit.utils;

import java.util.Locale;

public class TimeUtils {
    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on; negative times count as zero.
     */
    public static String time2String(long timeMs) {
        long totalSeconds = Math.max(0, timeMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
