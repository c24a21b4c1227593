// Stand-in for the Volcengine scene kit's seek dialog, which can't be had here: shows the position a
// sideways drag will seek to.
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.utils.TimeUtils;

public class TimeProgressDialogLayer extends AnimateLayer {
    private TextView mText;

    @Override
    public String tag() {
        return "time_progress_dialog";
    }

    @Override
    protected View createView(ViewGroup parent) {
        mText = new TextView(parent.getContext());
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(18);
        mText.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return mText;
    }

    public void setProgress(long position, long duration) {
        if (!isShowing()) {
            animateShow(false);
        }
        if (mText != null) {
            mText.setText(TimeUtils.time2String(position) + " / " + TimeUtils.time2String(duration));
        }
    }
}
