package com.luojilab.utils.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Time of a post relative to now, from its Unix time in seconds (as text): "刚刚" under a
     * minute, "N分钟前" under an hour, "N小时前" under a day, "昨天" for the day before, "MM-dd"
     * within this year and "yyyy-MM-dd" before. Text that is not a number throws
     * NumberFormatException.
     */
    public static String getSimpleNowTime(String seconds) {
        long time = Long.parseLong(seconds.trim()) * 1000L;
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String pattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Unix time in seconds as "yyyy年MM月dd日 HH:mm:ss" in the device's time zone.
     */
    public static String getyyyyMMdd_hhmmss_cn(long seconds) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
