// Stand-in for the Volcengine scene kit's gesture layer, which can't be had here: a tap shows or hides the
// controller layers (progress bar and title bar), a double tap plays or pauses, a sideways drag seeks
// (shown by TimeProgressDialogLayer) and an up-down drag sets the brightness on the left half and the
// volume on the right (shown by VolumeBrightnessDialogLayer).
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressBarShortLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.VolumeBrightnessDialogLayer;
import com.bytedance.volc.vod.scenekit.utils.GestureHelper;

import java.util.ArrayList;
import java.util.List;

public class GestureLayer extends BaseLayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_BRIGHTNESS = 2;
    private static final int STATE_VOLUME = 3;

    private int mState = STATE_IDLE;
    private long mSeekTarget = -1;
    private float mVolumeStart;
    private float mBrightnessStart;

    @Override
    public String tag() {
        return "gesture";
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        Gesture gesture = new Gesture(parent.getContext());
        view.setOnTouchListener(gesture::onTouchEvent);
        return view;
    }

    @Override
    protected void onBindVideoView(VideoView videoView) {
        show();
    }

    @Override
    protected void onLayerHostLockStateChanged(boolean locked) {
        if (locked) {
            dismissController();
        }
    }

    private List<AnimateLayer> controllerLayers() {
        List<AnimateLayer> layers = new ArrayList<>();
        VideoLayerHost host = layerHost();
        if (host == null) return layers;
        AnimateLayer layer = host.findLayer(TimeProgressBarShortLayer.class);
        if (layer != null) layers.add(layer);
        layer = host.findLayer(TitleBarLayer.class);
        if (layer != null) layers.add(layer);
        return layers;
    }

    public void showController() {
        if (layerHost() == null) return;
        for (AnimateLayer layer : controllerLayers()) {
            if (!layerHost().isLocked() || layer.isIgnoreLock()) {
                layer.animateShow(true);
            }
        }
    }

    public void dismissController() {
        for (AnimateLayer layer : controllerLayers()) {
            layer.animateDismiss();
        }
    }

    public boolean isControllerShowing() {
        for (AnimateLayer layer : controllerLayers()) {
            if (layer.isShowing()) return true;
        }
        return false;
    }

    public void toggleControllerVisibility() {
        if (isControllerShowing()) {
            dismissController();
        } else {
            showController();
        }
    }

    private class Gesture extends GestureHelper {
        Gesture(Context context) {
            super(context);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            mState = STATE_IDLE;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControllerVisibility();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (layerHost() == null || layerHost().isLocked()) return false;
            Player player = player();
            if (player == null) {
                startPlayback();
            } else if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            showController();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float deltaX, float deltaY) {
            View view = getView();
            if (view == null || first == null || layerHost() == null || layerHost().isLocked()) return false;
            if (mState == STATE_IDLE) {
                float dx = Math.abs(current.getX() - first.getX());
                float dy = Math.abs(current.getY() - first.getY());
                if (dx > dy) {
                    Player player = player();
                    if (player == null || !player.isInPlaybackState()) return false;
                    mState = STATE_PROGRESS;
                    mSeekTarget = player.getCurrentPosition();
                } else if (first.getX() < view.getWidth() / 2f) {
                    mState = STATE_BRIGHTNESS;
                    mBrightnessStart = currentBrightness();
                } else {
                    mState = STATE_VOLUME;
                    mVolumeStart = currentVolume();
                }
            }
            float width = Math.max(1, view.getWidth());
            float height = Math.max(1, view.getHeight());
            switch (mState) {
                case STATE_PROGRESS: {
                    Player player = player();
                    if (player == null) return false;
                    long duration = player.getDuration();
                    long start = player.getCurrentPosition();
                    long offset = (long) ((current.getX() - first.getX()) / width * Math.min(duration, 120_000));
                    mSeekTarget = Math.max(0, Math.min(duration, start + offset));
                    TimeProgressDialogLayer dialog = layerHost().findLayer(TimeProgressDialogLayer.class);
                    if (dialog != null) {
                        dialog.setProgress(mSeekTarget, duration);
                    }
                    return true;
                }
                case STATE_BRIGHTNESS: {
                    float value = clamp(mBrightnessStart + (first.getY() - current.getY()) / height);
                    setBrightness(value);
                    VolumeBrightnessDialogLayer dialog = layerHost().findLayer(VolumeBrightnessDialogLayer.class);
                    if (dialog != null) {
                        dialog.setBrightness(value);
                    }
                    return true;
                }
                case STATE_VOLUME: {
                    float value = clamp(mVolumeStart + (first.getY() - current.getY()) / height);
                    setVolume(value);
                    VolumeBrightnessDialogLayer dialog = layerHost().findLayer(VolumeBrightnessDialogLayer.class);
                    if (dialog != null) {
                        dialog.setVolume(value);
                    }
                    return true;
                }
                default:
                    return false;
            }
        }

        @Override
        public boolean onUp(MotionEvent e) {
            return finish();
        }

        @Override
        public boolean onCancel(MotionEvent e) {
            return finish();
        }

        private boolean finish() {
            int state = mState;
            mState = STATE_IDLE;
            VideoLayerHost host = layerHost();
            if (host == null) return false;
            if (state == STATE_PROGRESS) {
                Player player = player();
                if (player != null && mSeekTarget >= 0) {
                    player.seekTo(mSeekTarget);
                }
                mSeekTarget = -1;
                TimeProgressDialogLayer dialog = host.findLayer(TimeProgressDialogLayer.class);
                if (dialog != null) dialog.animateDismiss();
                return true;
            }
            if (state == STATE_BRIGHTNESS || state == STATE_VOLUME) {
                VolumeBrightnessDialogLayer dialog = host.findLayer(VolumeBrightnessDialogLayer.class);
                if (dialog != null) dialog.animateDismiss();
                return true;
            }
            return false;
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private float currentVolume() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    private void setVolume(float value) {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(value * max), 0);
    }

    private float currentBrightness() {
        if (activity() == null) return 0.5f;
        float b = activity().getWindow().getAttributes().screenBrightness;
        return b < 0 ? 0.5f : b;
    }

    private void setBrightness(float value) {
        if (activity() == null) return;
        WindowManager.LayoutParams lp = activity().getWindow().getAttributes();
        lp.screenBrightness = value;
        activity().getWindow().setAttributes(lp);
    }
}
