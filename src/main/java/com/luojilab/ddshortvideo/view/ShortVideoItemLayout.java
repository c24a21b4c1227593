/*
 * Hosts one video page: a centred TextureView filling the layout, with any mask view added later
 * stacked above it. Surface callbacks from the TextureView go through a proxy built over a
 * listener list that callers add to and remove from. Container size (onSizeChanged) and video size
 * (onVideoSizeChanged) are both stored, so whichever arrives second can pick a display mode from
 * the two aspect ratios. That mode is passed to a DisplayMode object that holds this layout and
 * the texture view. Playback events received as a VideoLoadStateListener are passed on to children
 * that also implement that interface.
 */
package com.luojilab.ddshortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luojilab.ddshortvideo.callback.SimpleSurfaceTextureListener;
import com.luojilab.ddshortvideo.callback.SurfaceTextureListenerProxy;
import com.luojilab.ddshortvideo.callback.VideoLoadStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个item视频显示区域,有个视频播放层,还有个自定义view层
 */
public class ShortVideoItemLayout extends FrameLayout implements VideoLoadStateListener{

    /**
     * Handles the scaling of mTextureView inside this layout; configured once in init and updated
     * when either size or the sample aspect ratio changes.
     */
    private final DisplayMode mDisplayMode = new DisplayMode();
    /**
     * These four stay 0 until the first onSizeChanged or onVideoSizeChanged; evaluateDisplayMode
     * treats any zero as unknown.
     */
    private float mContainerWidth;
    private float mContainerHeight;
    private float mVideoWidth;
    private float mVideoHeight;
    private View mMasKView;
    private TextureView mTextureView;
    /**
     * Passed to the surface-texture proxy in init; listeners are added to and removed from this
     * list.
     */
    private List<TextureView.SurfaceTextureListener> mSurfaceTextureListeners = new ArrayList<>();

    public ShortVideoItemLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ShortVideoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortVideoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            mTextureView = new TextureView(context);
            mTextureView.setBackground(null);
            // Set before the view is attached, so the proxy is already installed when the first
            // surface callback arrives.
            mTextureView.setSurfaceTextureListener(new SurfaceTextureListenerProxy(mSurfaceTextureListeners));

//        初始化填充方式
            mDisplayMode.setContainerView(this);
            mDisplayMode.setDisplayView(mTextureView);
            // Mode 1 is the same value evaluateDisplayMode returns while any size is still
            // unknown.
            mDisplayMode.setDisplayMode(1);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity= Gravity.CENTER;
            mTextureView.setLayoutParams(layoutParams);
            addView(mTextureView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addVideoSurfaceListener(SimpleSurfaceTextureListener simpleSurfaceTextureListener) {
        // Duplicate registrations are ignored, so each listener appears at most once in the list.
        if (mSurfaceTextureListeners.contains(simpleSurfaceTextureListener)) {
            return;
        }

        mSurfaceTextureListeners.add(simpleSurfaceTextureListener);
    }

    public void removeVideoSurfaceListener(SimpleSurfaceTextureListener simpleSurfaceTextureListener) {
        mSurfaceTextureListeners.remove(simpleSurfaceTextureListener);
    }

    public View getMasKView() {
        return mMasKView;
    }

    public void addMaskView(View view) {
        // Added after the texture view, so the FrameLayout draws it on top; if it implements
        // VideoLoadStateListener it also receives the forwarded playback callbacks.
        addView(view);
        this.mMasKView = view;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mContainerWidth = w;
        mContainerHeight = h;

        // Recomputed here because onVideoSizeChanged may have arrived before the layout had a
        // size, in which case it chose mode 1.
        int displayMode = evaluateDisplayMode(mContainerWidth, mContainerHeight, mVideoWidth, mVideoHeight);
        mDisplayMode.setDisplayMode(displayMode);
        // apply is called only on this container-size path; the video-size path instead passes the
        // new size through setVideoSize.
        mDisplayMode.apply();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;

        int displayMode = evaluateDisplayMode(mContainerWidth, mContainerHeight, mVideoWidth, mVideoHeight);
        mDisplayMode.setDisplayMode(displayMode);
        mDisplayMode.setVideoSize(width, height);
    }

    /**
     * Finds which dimension the video overflows when scaled to fill, measures the overflow as a
     * fraction of the scaled size, and returns 3 ("contain") above 15.6%, otherwise 4 ("cover").
     * Example: a 1080x1920 container with a 1920x1080 video is horizontal, the scaled width is
     * 3413 and the overflow is (3413-1080)/3413 ≈ 0.68, giving 3. The same container with a
     * 720x1280 video is vertical with overflow 0, giving 4.
     */
    private int evaluateDisplayMode(float containerWidth, float containerHeight, float videoWidth, float videoHeight) {
        // Any unknown size falls back to mode 1, which also keeps the divisions below from
        // dividing by zero.
        if (containerWidth == 0f || containerHeight == 0f || videoWidth == 0f || videoHeight == 0f) {
            return 1;
        }

        String displayMode;
        // A container narrower in aspect ratio than the video means the video, scaled to the
        // container height, sticks out sideways.
        if (containerWidth / containerHeight < videoWidth / videoHeight) {
            displayMode = "horizontal";
        } else {
            displayMode = "vertical";
        }

        float overflow = 0f;
        if (displayMode.equals("vertical")) {
            // With the video scaled to the container width, this is the share of its scaled height
            // that lies beyond the container.
            overflow = (containerWidth * videoHeight / videoWidth - containerHeight) / (containerWidth * videoHeight / videoWidth);
        } else if (displayMode.equals("horizontal")) {
            overflow = (containerHeight * videoWidth / videoHeight - containerWidth) / (containerHeight * videoWidth / videoHeight);
        }

        String fitMode;
        if (overflow > 0.156f) {
            fitMode = "contain";
        } else {
            fitMode = "cover";
        }

        if (fitMode.equals("contain")) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public void onSARChanged(int width, int height) {
        // Non-positive values are ignored, so no zero, infinite or negative ratio reaches
        // DisplayMode; for example, 4 by 3 gives 1.333.
        if (width <= 0 || height <= 0) {
            return;
        }

        float SAR = (float) width / height;
        mDisplayMode.setSampleAspectRatio(SAR);
    }

    public void resetDisplayMode() {
        mDisplayMode.reset();
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    @Override
    public void onProgressUpdate(long currentPosition, long duration) {
        int childCount=getChildCount();
        // Every playback callback below fans out the same way: children are checked in index order
        // and only those implementing VideoLoadStateListener get the event, so it is dropped if no
        // child implements it.
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onProgressUpdate(currentPosition,duration);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int per) {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onBufferingUpdate(per);
            }
        }
    }

    @Override
    public void onBufferStart() {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onBufferStart();
            }
        }
    }

    @Override
    public void onBufferEnd() {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onBufferEnd();
            }
        }
    }

    @Override
    public void onPlay() {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onPlay();
            }
        }
    }

    @Override
    public void onInitPlay() {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onInitPlay();
            }
        }
    }

    @Override
    public void onPause() {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onPause();
            }
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onComplete() {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onComplete();
            }
        }
    }

    /**
     * 播放错误
     */
    @Override
    public void onLoadError(int errorCode) {
        int childCount=getChildCount();
        for (int i=0;i<childCount;i++) {
            View view=getChildAt(i);
            if (view instanceof VideoLoadStateListener) {
                ((VideoLoadStateListener) view).onLoadError(errorCode);
            }
        }
    }
}
