/*
 * Formats counts into short Chinese units (万 = 10,000, 亿 = 100,000,000). It also parses numeric
 * strings, returning fallback values instead of throwing.
 */
package com.luojilab.bschool.live.utils;

import java.text.DecimalFormat;

public class NumberUtil {

    public static String roundCount(float count) {
        // Below 10000 the value is truncated to an integer. Above that it gets one optional
        // decimal: 12345 gives "1.2万", 20000 gives "2万", 150000000 gives "1.5亿".
        DecimalFormat df = new DecimalFormat("#.#");
        if(count < 10000) {
            return String.valueOf((int)count);
        }else if(count < 100000000){
            return df.format(count *1.0f /10000) + "万";
        }else {
            return df.format(count *1.0f /100000000) + "亿";
        }
    }

    /**
     * 课程limit 计算，保留两位小数
     */
    public static String roundCourseCount(float count) {
        // Below 100000 the truncated integer is shown; from there two fixed decimals apply, so
        // 123456 gives "12.35万".
        DecimalFormat df = new DecimalFormat("#.00");
        if (count < 100000) {
            return String.valueOf((int) count);
        } else {
            return df.format(count * 1.0f / 10000) + "万";
        }
    }


    public static String roundCountV2(float count) {
        // One fixed decimal: 10000 gives "1.0万" and 9999000 gives "999.9万". Anything larger is
        // capped as "999万+".
        DecimalFormat df = new DecimalFormat("#.0");
        if(count < 10000) {
            return String.valueOf((int)count);
        }else if(count >= 10000 && count <= 9999000){
            return df.format(count *1.0f /10000) + "万";
        }else {
            return "999万+";
        }
    }

    /**
     * Null or non-numeric input prints a stack trace and returns 0, so 0 can also mean failure.
     */
    public static long parseLong(String num) {
        long result = 0;
        try {
            result = Long.parseLong(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int parseInt(String num) {
        int result = 0;
        try {
            result = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like parseInt above, but failures, including overflow such as "3000000000", return defValue.
     */
    public static int parseInt(String num, int defValue) {
        int result = defValue;
        try {
            result = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
