/*
 * Shows a Lottie tip animation over the video, such as a fast-forward hint, and hides it on either
 * of two playback events. createView inflates the layout and keeps the animation view and its
 * container. show(boolean, String) plays a named animation. show() places the container higher in
 * the full-screen scene than elsewhere. The playback listener is attached and detached with the
 * controller binding.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;

public class TipsLottieLayer extends AnimateLayer {

    /**
     * Stays null until createView runs, so callers of show(boolean, String) before that get the
     * layer animation without any Lottie playback.
     */
    private LottieAnimationView musicWaves;

    private LinearLayout fastForwardRoot;

    /**
     * Dismisses the layer when the event code is 1006 or 2008 and ignores every other code.
     */
    private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            switch (event.code()) {
                case 1006:
                case 2008:
                    dismiss();
                    break;
            }
        }
    };

    @Override
    protected View createView(ViewGroup container) {
        // Passing false for attachToRoot leaves adding the view to the container to the base
        // layer.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.vevod_tips_lottie_layer, container, false);

        //初始化动画
        musicWaves = rootView.findViewById(R.id.lav_fast_forward);
        fastForwardRoot = rootView.findViewById(R.id.ll_fast_forward);

        return rootView;
    }

    /**
     * animateShow runs first, then the string is passed to
     * LottieAnimationView.setAnimation(String), which loads it as an asset name and not as a
     * resource id, despite the parameter name.
     */
    public void show(boolean shouldAutoHide,String resId) {
        animateShow(shouldAutoHide);
        if (musicWaves != null) {
            musicWaves.setAnimation(resId);
            musicWaves.playAnimation();
        }
    }

    @Override
    public void show() {
        // The theme is applied after super.show(), so the margin is set each time the layer is
        // shown through this method.
        super.show();
        applyTheme();
    }

    public void applyTheme() {
        // 5: full screen scene
        if (playScene() == 5) {
            applyFullScreenTheme();
        }else {
            applyHalfScreenTheme();
        }
    }

    private void applyHalfScreenTheme() {
        if (fastForwardRoot == null) {
            return;
        }

        // The cast expects the container's parent to give margin layout params, and the margin is
        // written into the existing params object.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fastForwardRoot.getLayoutParams();
        layoutParams.bottomMargin = (int) UIUtils.dip2Px(context(),45);
    }

    private void applyFullScreenTheme() {
        if (fastForwardRoot == null) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fastForwardRoot.getLayoutParams();
        layoutParams.bottomMargin = (int) UIUtils.dip2Px(context(),64);
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        // The same listener instance is added here and removed on unbind, so the two calls must
        // stay paired.
        controller.addPlaybackListener(mPlaybackListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mPlaybackListener);
    }

    @Override
    public String tag() {
        return "tips_lottie";
    }
}
