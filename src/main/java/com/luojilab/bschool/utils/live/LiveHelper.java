/*
 * Number formatting and random helpers for the live page.
 */
package com.luojilab.bschool.utils.live;

import java.util.Random;

public class LiveHelper {
    public static String parseLikeNumber(long likeCount) {
        if (likeCount < 0) {
            likeCount = 0;
        }
        // Negative counts are clamped to 0, which shows as empty. For example, 9999 stays "9999",
        // 12345 becomes "1.2万" and 9990000 becomes "999.0万", while anything larger shows "999万+".
        if (likeCount == 0) {
            return "";
        } else if (likeCount < 10000) {
            return String.valueOf(likeCount);
        } else if (likeCount <= 9990000) {
            String likeCountStr = String.valueOf(likeCount);
            double likeNum = Double.parseDouble(likeCountStr);
            double result = likeNum / 10000;
            return String.format("%.1f", result) + "万";
        } else {
            return "999万+";
        }
    }

    /**
     * 获取从min到max之间的随机数,包括最小和最大
     * @param min
     * @param max
     * @return
     */
    public static int generateRandomInt(int min, int max) {
        Random random = new Random();
        // The bound max-min+1 makes max inclusive: min 3 and max 5 give nextInt(3), which is 0..2,
        // so the result is 3..5. If max is below min, the bound is not positive and nextInt
        // throws.
        return random.nextInt(max-min+1)+min;
    }
}
