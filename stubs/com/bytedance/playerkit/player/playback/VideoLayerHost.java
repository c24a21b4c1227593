// Stand-in for the Volcengine player kit's layer host, which can't be had here: keeps the layers of a
// VideoView in order, puts their views in one FrameLayout over the picture, and tells them when they are
// joined to the view and its controller, when the play scene changes and when the host is (un)locked.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoLayerHost {
    private final FrameLayout mHostView;
    private final List<VideoLayer> mLayers = new ArrayList<>();
    private VideoView mVideoView;
    private boolean mLocked;

    public VideoLayerHost(Context context) {
        mHostView = new FrameLayout(context);
    }

    public FrameLayout hostView() {
        return mHostView;
    }

    public VideoView videoView() {
        return mVideoView;
    }

    public void addLayer(VideoLayer layer) {
        if (layer == null || mLayers.contains(layer)) return;
        mLayers.add(layer);
        layer.bindLayerHost(this);
    }

    public void removeLayer(VideoLayer layer) {
        if (layer == null || !mLayers.remove(layer)) return;
        layer.unbindLayerHost(this);
    }

    public void removeAllLayers() {
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            removeLayer(layer);
        }
    }

    public int layerSize() {
        return mLayers.size();
    }

    public int indexOfLayer(VideoLayer layer) {
        return mLayers.indexOf(layer);
    }

    public <T extends VideoLayer> T findLayer(Class<T> clazz) {
        for (VideoLayer layer : mLayers) {
            if (layer.getClass() == clazz) return clazz.cast(layer);
        }
        for (VideoLayer layer : mLayers) {
            if (clazz.isInstance(layer)) return clazz.cast(layer);
        }
        return null;
    }

    public VideoLayer findLayer(String tag) {
        for (VideoLayer layer : mLayers) {
            if (tag != null && tag.equals(layer.tag())) return layer;
        }
        return null;
    }

    public void attachToVideoView(VideoView videoView) {
        if (mVideoView == videoView) return;
        if (mVideoView != null) {
            detachFromVideoView();
        }
        VideoLayerHost old = videoView.layerHost();
        if (old != null) {
            old.detachFromVideoView();
        }
        mVideoView = videoView;
        videoView.bindLayerHost(this);
        if (mHostView.getParent() == null) {
            videoView.addView(mHostView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            layer.onBindVideoView(videoView);
        }
        PlaybackController controller = videoView.controller();
        if (controller != null) {
            notifyBindPlaybackController(controller);
        }
    }

    public void detachFromVideoView() {
        VideoView videoView = mVideoView;
        if (videoView == null) return;
        PlaybackController controller = videoView.controller();
        if (controller != null) {
            notifyUnbindPlaybackController(controller);
        }
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            layer.onUnBindVideoView(videoView);
        }
        videoView.removeView(mHostView);
        videoView.unbindLayerHost(this);
        mVideoView = null;
    }

    void notifyBindPlaybackController(PlaybackController controller) {
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            layer.bindPlaybackController(controller);
        }
    }

    void notifyUnbindPlaybackController(PlaybackController controller) {
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            layer.unbindPlaybackController(controller);
        }
    }

    void notifyVideoViewPlaySceneChanged(int fromScene, int toScene) {
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            layer.onVideoViewPlaySceneChanged(fromScene, toScene);
        }
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * Locking asks every layer that does not ignore the lock to go away; each layer hears the new
     * state.
     */
    public void setLocked(boolean locked) {
        if (mLocked == locked) return;
        mLocked = locked;
        for (VideoLayer layer : new ArrayList<>(mLayers)) {
            if (locked && !layer.isIgnoreLock()) {
                layer.requestDismiss("lock");
            }
            layer.onLayerHostLockStateChanged(locked);
        }
    }

    /**
     * Offers the back press to the layers, highest back priority first; true if one took it.
     */
    public boolean onBackPressed() {
        List<VideoLayer> layers = new ArrayList<>(mLayers);
        Collections.sort(layers, (a, b) -> Integer.compare(b.backPressedPriority(), a.backPressedPriority()));
        for (VideoLayer layer : layers) {
            if (layer.onBackPressed()) return true;
        }
        return false;
    }

    /**
     * Puts a layer's view into the host view so that views stay in the order of their layers.
     */
    void addLayerView(VideoLayer layer, View view) {
        if (view.getParent() == mHostView) return;
        int order = mLayers.indexOf(layer);
        int index = 0;
        for (int i = 0; i < mHostView.getChildCount(); i++) {
            VideoLayer owner = ownerOf(mHostView.getChildAt(i));
            if (owner != null && mLayers.indexOf(owner) < order) {
                index = i + 1;
            }
        }
        mHostView.addView(view, index);
    }

    private VideoLayer ownerOf(View child) {
        for (VideoLayer layer : mLayers) {
            if (layer.getView() == child) return layer;
        }
        return null;
    }
}
