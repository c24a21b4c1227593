/*
 * Puts a plain view over the whole video container and routes its touches to a gesture helper,
 * where a confirmed single tap toggles the live controller. Whether the controller is showing
 * depends only on the LivingLayer found in the host. Showing the controller also shows the
 * ProgressReportingLiveBuriedPointLayer, but dismissing it hides only the LivingLayer. Lock-state
 * changes hide or show the controller, and hide or dismiss requests sent to this layer are
 * ignored.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.bytedance.volc.vod.scenekit.utils.GestureHelper;

import java.lang.ref.WeakReference;

public class GestureLiveLayer extends BaseLayer {
    @Override
    protected View createView(ViewGroup container) {
        View view = new View(container.getContext());
        // The Gesture object holds this layer only weakly, and the touch listener is its
        // onTouchEvent method, so the view's touch result is whatever the helper returns.
        view.setOnTouchListener(new Gesture(container.getContext(), this)::onTouchEvent);
        // -1 is MATCH_PARENT in both directions, so the view covers the whole container and can
        // catch a tap anywhere on it.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    @Override
    protected void onBindVideoView(VideoView videoView) {
        super.onBindVideoView(videoView);
        // Both bind callbacks call show(), so the layer becomes visible whichever binding happens
        // first.
        show();
    }

    @Override
    protected void onBindLayerHost(VideoLayerHost videoLayerHost) {
        super.onBindLayerHost(videoLayerHost);
        show();
    }

    @Override
    public void onVideoViewPlaySceneChanged(int oldScene, int newScene) {
        VideoLayerHost host = layerHost();
        if (host == null)
            return;
        // Only a controller that is already visible is shown again after a scene change; a hidden
        // one stays hidden.
        if (isControllerShowing()) {
            showController();
        }
    }

    @Override
    protected void onLayerHostLockStateChanged(boolean isLocked) {
        // While the host is locked the controls are removed, and unlocking brings them back at
        // once, whatever their state was before the lock.
        if (isLocked) {
            dismissController();
        } else {
            showController();
        }
    }

    public void toggleControllerVisibility() {
        if (isControllerShowing()) {
            dismissController();
        } else {
            showController();
        }
    }

    public void showController() {
        VideoLayerHost host = layerHost();
        if (host == null)
            return;
        L.d(this, "showController");

        Player player = player();
        // A missing player counts as not paused.
        boolean isPausing = player != null && player.isPaused();
        LivingLayer livingLayer = host.findLayer(LivingLayer.class);
        ProgressReportingLiveBuriedPointLayer recordLayer = host.findLayer(ProgressReportingLiveBuriedPointLayer.class);
        if (recordLayer != null) {
            // The recording layer gets true unless the player is paused.
            recordLayer.animateShow(!isPausing);
        }
        if (livingLayer != null) {
            livingLayer.animateShow(true);
        }
    }

    public void dismissController() {
        VideoLayerHost host = layerHost();
        if (host == null)
            return;
        L.d(this, "dismissController");
        LivingLayer livingLayer = host.findLayer(LivingLayer.class);
        if (livingLayer != null) {
            // The recording layer is left as it is here, so it can stay visible after the
            // controller is dismissed.
            livingLayer.animateDismiss();
        }
    }

    public boolean isControllerShowing() {
        VideoLayerHost host = layerHost();
        if (host == null) {
            return false;
        }
        LivingLayer controllerLayer = host.findLayer(LivingLayer.class);
        // With no LivingLayer in the host this returns false, so a tap calls showController.
        return controllerLayer != null && controllerLayer.isShowing();
    }

    @Override
    public void requestHide(String reason) {
        // do nothing
    }

    @Override
    public void requestDismiss(String reason) {
        // do nothing
    }

    /**
     * Holds the layer through a WeakReference so the touch listener on the view does not keep the
     * layer reachable.
     */
    private static class Gesture extends GestureHelper {
        private static final int STATE_IDLE = 0;
        private static final int STATE_CHANGING_BRIGHTNESS = 1;
        private static final int STATE_CHANGING_VOLUME = 2;
        private static final int STATE_CHANGING_PROGRESS = 3;
        private int mState;
        private final WeakReference<GestureLiveLayer> mLayerRef;

        public Gesture(Context context, GestureLiveLayer layer) {
            super(context);
            mLayerRef = new WeakReference<>(layer);
        }

        /**
         * True only while the layer still exists and has created its view.
         */
        private boolean check() {
            GestureLiveLayer layer = mLayerRef.get();
            if (layer == null) {
                return false;
            }
            return layer.getView() != null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The down event is accepted only when check() passes.
            return check();
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!check())
                return false;
            // The reference is read again because check() released its own copy and the referent
            // may have been cleared since.
            GestureLiveLayer layer = mLayerRef.get();
            if (layer == null) {
                return false;
            }

            layer.toggleControllerVisibility();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap, up, cancel and scroll all return false, so they are reported as not
            // handled.
            return false;
        }

        @Override
        public boolean onUp(MotionEvent e) {

            L.d(this, "onUp", e);

            return false;
        }

        @Override
        public boolean onCancel(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
            return false;
        }

        public void setState(int state) {
            // Logs only when the state really changes, but stores the value every time.
            if (mState != state) {
                L.v(this, "setState", mState, state);
            }
            mState = state;
        }
    }

    @Override
    public String tag() {
        return "living_gesture";
    }
}
