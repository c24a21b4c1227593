/*
 * Overlay layer for a paused live stream: createView inflates a play button and a background
 * image, and show() refills the background each time the layer appears. Tapping the button posts a
 * CourseLivePauseEvent and then a CourseLiveNotificationToPlayEvent, both carrying true, for other
 * components to handle. show() uses the views assigned in createView, so the base layer must have
 * created the view before show() runs.
 */
package com.luojilab.bschool.ui.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.bschool.R;
import com.luojilab.common.event.course.CourseLiveNotificationToPlayEvent;
import com.luojilab.common.event.course.CourseLivePauseEvent;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.glide.GlideUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;

import org.greenrobot.eventbus.EventBus;

public class LivingPauseLayer extends AnimateLayer {
    private AppCompatImageView livePause;
    private AppCompatImageView livePauseBg;

    public LivingPauseLayer() {
        setIgnoreLock(true);
    }

    public void onVideoViewPlaySceneChanged(int fromScene, int toScene) {
    }

    protected View createView(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.living_pause_layer, viewGroup, false);
        this.livePause = inflate.findViewById(R.id.aciv_live_pause);
        this.livePauseBg = inflate.findViewById(R.id.aciv_live_pause_bg);
        this.livePause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both events carry true and are posted in this order, pause event first.
                EventBus.getDefault().post(new CourseLivePauseEvent(true));
                EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(true));
            }
        });
        return inflate;
    }

    public void show() {
        super.show();
        // In picture-in-picture the background is hidden and no cover is loaded; otherwise it is
        // made visible again, because an earlier show in PiP may have left it GONE.
        if (VodUtils.getInstance().isEnterPiP()) {
            this.livePauseBg.setVisibility(View.GONE);
            return;
        }
        this.livePauseBg.setVisibility(View.VISIBLE);
        // The cover URL comes from LiveUtils and is loaded with the current foreground activity as
        // the Glide context.
        GlideUtils.getInstance().loadNormal(ForegroundCallbacks.currentActivity(), this.livePauseBg, LiveUtils.getInstance().getCourseLiveCover());
    }

    /**
     * Fixed tag under which this layer is identified.
     */
    public String tag() {
        return "living_pause";
    }
}
