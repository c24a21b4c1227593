/*
 * Shows a full layout while a live broadcast has not started yet. The back button asks the current
 * activity to go back, the share button posts a CourseLiveShareEvent on the default EventBus, and
 * taps on the background image are swallowed. The image itself is loaded with Glide from the value
 * stored by setLogoBg, each time show() runs.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.event.course.CourseLiveShareEvent;
import com.luojilab.common.utils.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播未开始layer
 */
public class LiveNotStartBgLayer extends AnimateLayer {

    private AppCompatImageView liveNotStartBg;
    private String logoBg;

    @Override
    protected View createView(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.live_not_start_bg_layer, parent, false);
        liveNotStartBg = v.findViewById(R.id.aciv_live_not_start_bg);
        AppCompatImageView share = v.findViewById(R.id.aci_live_not_start_share);
        AppCompatImageView return_back = v.findViewById(R.id.aci_live_not_start_return);
        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activity() is read again for the call after the null check.
                if (activity() != null) {
                    activity().onBackPressed();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CourseLiveShareEvent());
            }
        });
        // consume clicks on the background
        liveNotStartBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return v;
    }


    @Override
    public void show() {
        super.show();
        // With no logo set, the image view keeps whatever it showed before.
        if (logoBg != null) {
            GlideUtils.getInstance().loadNormal(activity(), liveNotStartBg, logoBg);
        }
    }

    @Override
    public void animateShow(boolean playAnimation) {
        // Only calls the parent; it adds nothing.
        super.animateShow(playAnimation);
    }

    public void setLogoBg(String logoBg) {
        // Only stores the value; the image changes on the next show() call, so this must come
        // before show() for a first load.
        this.logoBg = logoBg;
    }

    @Override
    public String tag() {
        return "liveNotStart";
    }
}
