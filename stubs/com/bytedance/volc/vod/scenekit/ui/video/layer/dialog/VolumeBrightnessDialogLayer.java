// Stand-in for the Volcengine scene kit's volume/brightness dialog, which can't be had here: shows the
// level an up-down drag has set.
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class VolumeBrightnessDialogLayer extends AnimateLayer {
    private TextView mText;

    @Override
    public String tag() {
        return "volume_brightness_dialog";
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

    public void setVolume(float level) {
        setText("音量 " + Math.round(level * 100) + "%");
    }

    public void setBrightness(float level) {
        setText("亮度 " + Math.round(level * 100) + "%");
    }

    private void setText(String text) {
        if (!isShowing()) {
            animateShow(false);
        }
        if (mText != null) {
            mText.setText(text);
        }
    }
}
