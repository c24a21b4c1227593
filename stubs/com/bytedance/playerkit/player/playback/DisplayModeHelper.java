// Stand-in for the Volcengine player kit's display-mode helper, which can't be had here: lays the display
// view out inside the VideoView for a display mode and the video's aspect ratio.
package com.bytedance.playerkit.player.playback;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DisplayModeHelper {
    public static final int DISPLAY_MODE_DEFAULT = 0;
    public static final int DISPLAY_MODE_ASPECT_FILL_X = 1;
    public static final int DISPLAY_MODE_ASPECT_FILL_Y = 2;
    public static final int DISPLAY_MODE_ASPECT_FIT = 3;
    public static final int DISPLAY_MODE_ASPECT_FILL = 4;

    public static float calDisplayAspectRatio(int videoWidth, int videoHeight, float defaultRatio) {
        if (videoWidth <= 0 || videoHeight <= 0) return defaultRatio;
        return videoWidth / (float) videoHeight;
    }

    /**
     * Sizes the display view in a container of the given size: fit keeps the whole picture, fill
     * covers the container, fill-x matches the width and fill-y the height; default stretches.
     */
    static void apply(View displayView, int mode, float ratio, int containerWidth, int containerHeight) {
        if (displayView == null) return;
        int w = FrameLayout.LayoutParams.MATCH_PARENT;
        int h = FrameLayout.LayoutParams.MATCH_PARENT;
        if (ratio > 0 && containerWidth > 0 && containerHeight > 0 && mode != DISPLAY_MODE_DEFAULT) {
            float containerRatio = containerWidth / (float) containerHeight;
            boolean matchWidth;
            switch (mode) {
                case DISPLAY_MODE_ASPECT_FILL_X:
                    matchWidth = true;
                    break;
                case DISPLAY_MODE_ASPECT_FILL_Y:
                    matchWidth = false;
                    break;
                case DISPLAY_MODE_ASPECT_FILL:
                    matchWidth = ratio < containerRatio;
                    break;
                default:
                    matchWidth = ratio >= containerRatio;
            }
            if (matchWidth) {
                w = containerWidth;
                h = Math.round(containerWidth / ratio);
            } else {
                h = containerHeight;
                w = Math.round(containerHeight * ratio);
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
        displayView.setLayoutParams(lp);
    }
}
