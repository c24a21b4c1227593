package com.luojilab.common.utils.time;

import java.util.Locale;

/**
 * Durations in seconds as text.
 */
public class AudioDurationUtil {

    /**
     * "mm:ss", or "HH:mm:ss" from one hour on, e.g. 900 gives "15:00". Negative counts as 0.
     */
    public static String secondsToString(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Chinese units, e.g. 3725 gives "1小时2分钟5秒" and 65 gives "1分钟5秒". Hours appear only
     * from one hour on, minutes from one minute on; seconds always end the text.
     */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        sb.append(secs).append("秒");
        return sb.toString();
    }
}
