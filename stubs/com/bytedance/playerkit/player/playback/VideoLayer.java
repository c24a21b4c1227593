// Stand-in for the Volcengine player kit's video layer, which can't be had here: one piece of UI over the
// picture. Its view is made on the first show and put into the host's view; the hooks tell it when it is
// joined to a host, a VideoView and a playback controller.
package com.bytedance.playerkit.player.playback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;

public abstract class VideoLayer {
    private VideoLayerHost mLayerHost;
    private PlaybackController mController;
    private View mView;
    private boolean mIgnoreLock;

    public abstract String tag();

    protected abstract View createView(ViewGroup parent);

    public final View getView() {
        return mView;
    }

    public void show() {
        VideoLayerHost host = mLayerHost;
        if (host == null) return;
        if (mView == null) {
            View view = createView(host.hostView());
            if (view == null || view == host.hostView()) {
                // A layer without a view of its own (or one that gives back the container) has
                // nothing to show.
                return;
            }
            mView = view;
        }
        if (mView.getParent() == null) {
            host.addLayerView(this, mView);
        }
        mView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public void hide() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mView != null && mView.getParent() != null && mView.getVisibility() == View.VISIBLE;
    }

    public void requestShow(String reason) {
        show();
    }

    public void requestDismiss(String reason) {
        dismiss();
    }

    public void requestHide(String reason) {
        hide();
    }

    public void setIgnoreLock(boolean ignoreLock) {
        mIgnoreLock = ignoreLock;
    }

    public boolean isIgnoreLock() {
        return mIgnoreLock;
    }

    public final VideoLayerHost layerHost() {
        return mLayerHost;
    }

    public final VideoView videoView() {
        return mLayerHost == null ? null : mLayerHost.videoView();
    }

    public final PlaybackController controller() {
        VideoView videoView = videoView();
        return videoView == null ? null : videoView.controller();
    }

    public final Player player() {
        PlaybackController controller = controller();
        return controller == null ? null : controller.player();
    }

    public final MediaSource dataSource() {
        VideoView videoView = videoView();
        return videoView == null ? null : videoView.getDataSource();
    }

    public final int playScene() {
        VideoView videoView = videoView();
        return videoView == null ? 0 : videoView.getPlayScene();
    }

    public final Context context() {
        VideoView videoView = videoView();
        if (videoView != null) return videoView.getContext();
        return mLayerHost == null ? null : mLayerHost.hostView().getContext();
    }

    public final Activity activity() {
        Context context = context();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void startPlayback() {
        VideoView videoView = videoView();
        if (videoView != null) {
            videoView.startPlayback();
        }
    }

    final void bindLayerHost(VideoLayerHost host) {
        mLayerHost = host;
        onBindLayerHost(host);
        VideoView videoView = host.videoView();
        if (videoView != null) {
            onBindVideoView(videoView);
            if (videoView.controller() != null) {
                bindPlaybackController(videoView.controller());
            }
        }
    }

    final void unbindLayerHost(VideoLayerHost host) {
        if (mController != null) {
            unbindPlaybackController(mController);
        }
        VideoView videoView = host.videoView();
        if (videoView != null) {
            onUnBindVideoView(videoView);
        }
        dismiss();
        onUnbindLayerHost(host);
        mLayerHost = null;
    }

    final void bindPlaybackController(PlaybackController controller) {
        if (mController == controller) return;
        if (mController != null) {
            unbindPlaybackController(mController);
        }
        mController = controller;
        onBindPlaybackController(controller);
    }

    final void unbindPlaybackController(PlaybackController controller) {
        if (mController != controller) return;
        onUnbindPlaybackController(controller);
        mController = null;
    }

    protected void onBindLayerHost(VideoLayerHost layerHost) {
    }

    protected void onUnbindLayerHost(VideoLayerHost layerHost) {
    }

    protected void onBindVideoView(VideoView videoView) {
    }

    protected void onUnBindVideoView(VideoView videoView) {
    }

    protected void onBindPlaybackController(PlaybackController controller) {
    }

    protected void onUnbindPlaybackController(PlaybackController controller) {
    }

    public void onVideoViewPlaySceneChanged(int fromScene, int toScene) {
    }

    protected void onLayerHostLockStateChanged(boolean locked) {
    }

    public boolean onBackPressed() {
        return false;
    }

    protected int backPressedPriority() {
        return 0;
    }
}
