/*
 * Bundles one on-screen video's list index, its DDShortVideoInfo and its ShortVideoItemLayout.
 * DorveRaCacheManager keys players by getVideoIndex. Surface, display-mode and listener calls are
 * forwarded to the layout.
 */
package com.luojilab.ddshortvideo.player;

import android.graphics.SurfaceTexture;

import com.luojilab.ddshortvideo.callback.SimpleSurfaceTextureListener;
import com.luojilab.ddshortvideo.callback.VideoLoadStateListener;
import com.luojilab.ddshortvideo.view.ShortVideoItemLayout;

/**
 * 参与视频处理对象
 */
public class ActiveShortVideoItem {
    
    private DDShortVideoInfo mVideoInfo;
    private int mVideoIndex;
    
    private ShortVideoItemLayout mVideoItemView;
    
    public ActiveShortVideoItem(int index, ShortVideoItemLayout videoItemView, DDShortVideoInfo videoInfo) {
        mVideoIndex = index;
        mVideoInfo = videoInfo;
        mVideoItemView = videoItemView;
    }
    
    public DDShortVideoInfo getVideoInfo() {
        return mVideoInfo;
    }
    
    public int getVideoIndex() {
        return mVideoIndex;
    }
    
    public SurfaceTexture getVideoSurface() {
        // Returns null while the TextureView's surface is not yet available, as
        // TextureView.getSurfaceTexture does.
        return mVideoItemView.getTextureView().getSurfaceTexture();
    }
    
    public void resetDisplayMode() {
        mVideoItemView.resetDisplayMode();
    }
    
    public void addVideoSurfaceListener(SimpleSurfaceTextureListener videoSurfaceListener) {
        mVideoItemView.addVideoSurfaceListener(videoSurfaceListener);
    }
    
    public void removeVideoSurfaceListener(SimpleSurfaceTextureListener surfaceTextureListener) {
        mVideoItemView.removeVideoSurfaceListener(surfaceTextureListener);
    }
    
    public VideoLoadStateListener getVideoLoadStateListener() {
        // The layout itself is returned, because it implements VideoLoadStateListener.
        return mVideoItemView;
    }
}
