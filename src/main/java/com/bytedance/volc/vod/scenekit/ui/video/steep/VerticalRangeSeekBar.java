package com.bytedance.volc.vod.scenekit.ui.video.steep;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stepped seek bar standing upright (min at the bottom), used over the full-screen video with
 * the rotated speed drawables.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
