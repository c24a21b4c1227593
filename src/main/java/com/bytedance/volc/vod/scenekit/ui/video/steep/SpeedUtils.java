package com.bytedance.volc.vod.scenekit.ui.video.steep;

import android.content.Context;

/**
 * Size helpers of the speed seek bar (also used by other screens).
 */
public class SpeedUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
