package com.luojilab.common.dialog;

import android.content.Context;

public class Utils {

    /**
     * dp to pixels, rounded to nearest.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
