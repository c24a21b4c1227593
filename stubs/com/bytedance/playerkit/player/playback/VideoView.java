// Stand-in for the Volcengine player kit's VideoView, which can't be had here: a FrameLayout holding the
// display view (0 = TextureView, 1 = SurfaceView) under the layer host's view. It keeps the source to
// play, the play scene the layers read (4 = page, 5 = full screen) and hands playback to its controller.
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;

public class VideoView extends FrameLayout {
    public static final int DISPLAY_VIEW_TYPE_TEXTURE_VIEW = 0;
    public static final int DISPLAY_VIEW_TYPE_SURFACE_VIEW = 1;

    private View mDisplayView;
    private Surface mSurface;
    private MediaSource mDataSource;
    private VideoLayerHost mLayerHost;
    private PlaybackController mController;
    private int mPlayScene;
    private int mDisplayMode = DisplayModeHelper.DISPLAY_MODE_DEFAULT;
    private float mDisplayAspectRatio;

    private final Dispatcher.EventListener mSizeListener = event -> {
        if (event.code() == PlayerEvent.Info.VIDEO_SIZE_CHANGED) {
            Player player = event.owner(Player.class);
            if (player != null) {
                setDisplayAspectRatio(DisplayModeHelper.calDisplayAspectRatio(
                        player.getVideoWidth(), player.getVideoHeight(), mDisplayAspectRatio));
            }
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void selectDisplayView(int type) {
        if (mDisplayView != null) {
            removeView(mDisplayView);
            setSurface(null);
        }
        if (type == DISPLAY_VIEW_TYPE_SURFACE_VIEW) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    setSurface(null);
                }
            });
            mDisplayView = surfaceView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    setSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    setSurface(null);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            mDisplayView = textureView;
        }
        addView(mDisplayView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyDisplayMode();
    }

    private void setSurface(Surface surface) {
        mSurface = surface;
        if (mController != null) {
            mController.onSurfaceChanged(surface);
        }
    }

    public View getDisplayView() {
        return mDisplayView;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
        applyDisplayMode();
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayAspectRatio(float ratio) {
        mDisplayAspectRatio = ratio;
        applyDisplayMode();
    }

    private void applyDisplayMode() {
        DisplayModeHelper.apply(mDisplayView, mDisplayMode, mDisplayAspectRatio, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::applyDisplayMode);
    }

    public void bindDataSource(MediaSource source) {
        mDataSource = source;
    }

    public MediaSource getDataSource() {
        return mDataSource;
    }

    public void setPlayScene(int playScene) {
        if (mPlayScene == playScene) return;
        int from = mPlayScene;
        mPlayScene = playScene;
        if (mLayerHost != null) {
            mLayerHost.notifyVideoViewPlaySceneChanged(from, playScene);
        }
    }

    public int getPlayScene() {
        return mPlayScene;
    }

    public VideoLayerHost layerHost() {
        return mLayerHost;
    }

    public PlaybackController controller() {
        return mController;
    }

    public Player player() {
        return mController == null ? null : mController.player();
    }

    public void startPlayback() {
        if (mController != null) {
            mController.startPlayback();
        }
    }

    public void pausePlayback() {
        if (mController != null) {
            mController.pausePlayback();
        }
    }

    public void stopPlayback() {
        if (mController != null) {
            mController.stopPlayback();
        }
    }

    void bindLayerHost(VideoLayerHost host) {
        mLayerHost = host;
    }

    void unbindLayerHost(VideoLayerHost host) {
        if (mLayerHost == host) {
            mLayerHost = null;
        }
    }

    void bindController(PlaybackController controller) {
        mController = controller;
        controller.addPlaybackListener(mSizeListener);
        if (mLayerHost != null) {
            mLayerHost.notifyBindPlaybackController(controller);
        }
    }

    void unbindController(PlaybackController controller) {
        if (mController != controller) return;
        controller.removePlaybackListener(mSizeListener);
        if (mLayerHost != null) {
            mLayerHost.notifyUnbindPlaybackController(controller);
        }
        mController = null;
    }
}
