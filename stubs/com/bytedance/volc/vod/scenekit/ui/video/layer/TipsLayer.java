// Stand-in for the Volcengine scene kit's tips layer, which can't be had here: shows a short text over the
// bottom of the picture for a few seconds.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;

public class TipsLayer extends AnimateLayer {
    private TextView mText;

    @Override
    public String tag() {
        return "tips";
    }

    @Override
    protected View createView(ViewGroup parent) {
        mText = new TextView(parent.getContext());
        mText.setTextColor(parent.getResources().getColor(R.color.vevod_play_tips_text));
        mText.setBackgroundColor(Color.parseColor("#99000000"));
        int pad = (int) UIUtils.dip2Px(parent.getContext(), 8);
        mText.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        lp.leftMargin = pad * 2;
        lp.bottomMargin = (int) UIUtils.dip2Px(parent.getContext(), 60);
        mText.setLayoutParams(lp);
        return mText;
    }

    public void show(CharSequence text) {
        animateShow(true);
        if (mText != null) {
            mText.setText(text);
        }
    }
}
