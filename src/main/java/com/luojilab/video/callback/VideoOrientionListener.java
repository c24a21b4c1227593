/*
 * Turns raw rotation angles from the orientation sensor into requested screen orientations for one
 * activity. Each callback sorts the angle into one of four sectors. It calls
 * setRequestedOrientation only when the activity is not already in that orientation, so repeated
 * readings within one sector do not re-request it. disable stops the sensor and drops the activity
 * reference.
 */
package com.luojilab.video.callback;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * 横竖屏自动旋转帮助类
 */

public class VideoOrientionListener extends OrientationEventListener {

    private static String TAG = "VideoOrientionListener";
    private Activity mContext;

    public VideoOrientionListener(Context context, Activity activity) {
        super(context);
        mContext = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Read first so each branch can skip a request that would change nothing.
        int screenOrientation = mContext.getRequestedOrientation();
        // Angles of exactly 45, 135, 225 or 315, and a negative unknown reading, match no branch
        // and leave the orientation as it is; an angle of 270 lands in the landscape sector.
        if (((orientation >= 0) && (orientation < 45)) || (orientation > 315)) { // 设置竖屏

            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != 9 ) {
                Log.d(TAG, "设置竖屏");
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (((orientation > 225) && (orientation < 315))) { // 设置横屏
            Log.d(TAG, "设置横屏");
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横屏
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

        } else if (((orientation > 45) && (orientation < 135))) { // 设置反向横屏
            Log.d(TAG, "反向横屏");
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        } else if (((orientation > 135) && (orientation < 225))) { // 反向竖屏
            Log.d(TAG, "反向竖屏");
            if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        }

    }

    @Override
    public void disable() {
        super.disable();
        mContext = null;
    }
}
