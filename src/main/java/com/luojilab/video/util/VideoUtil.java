package com.luojilab.video.util;

import android.content.Context;

/**
 * Small helpers of the video components.
 */
public class VideoUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
