package com.bytedance.volc.vod.scenekit.ui.video.steep;

/**
 * LiveSpeedSelector truncates leftValue to an index into speedFloat.
 */
public interface OnRangeChangedListener {

    /**
     * @param view              RangeSeekBar
     * @param leftValue         the currently minimum value
     * @param fromUser          the value changed by user
     */
    void onSwipeToEnd(RangeSeekBar view, float leftValue, boolean fromUser);
}
