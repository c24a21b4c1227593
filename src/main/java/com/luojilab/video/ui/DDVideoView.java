/*
 * A FrameLayout that plays a video or audio source through a DDMediaPlayer. The player draws into
 * a replaceable render view, either a texture or a surface view, which sits in an inner
 * RelativeLayout with a subtitle view stacked above it. The path setters store URIs and call
 * openVideo, but a player is only created once the render callback has supplied a surface holder.
 * Whichever of the two arrives second, the URIs or the surface, triggers player creation, data
 * source setup and prepare. Player events come back through the DDMediaPlayerListener methods
 * here. They move a single PlayerState field, notify the state listener on each change and are
 * mostly passed on to an outside listener. Actual starting is gated by the isTryToPlaying wish
 * flag and, for views that must wait for resize, by the surface matching the video size.
 */
package com.luojilab.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.luojilab.video.player.DDMediaPlayer;
import com.luojilab.video.player.DDMediaPlayerListener;
import com.luojilab.video.player.SimpleMediaPlayerFactory;
import com.luojilab.video.subtitle.core.IMediaProxy;
import com.luojilab.video.subtitle.core.SimpleSubtitleView;
import com.luojilab.video.util.VideoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acting as MediaPlayerControl lets a stock MediaController drive the view. Acting as
 * DDMediaPlayerListener lets it receive events from the player that openVideo creates; several of
 * those events are handled here and then passed on to mMediaPlayerListener when one is set.
 */
public class DDVideoView extends FrameLayout implements MediaController.MediaPlayerControl, DDMediaPlayerListener {

    /**
     * 靠左靠上适应
     */
    public final static int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    /**
     * 自动裁剪居中适应
     */
    public final static int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
    /**
     * 拉伸适应
     */
    public final static int VIDEO_SCALING_MODE_SCALE_TO_MATCH_PARENT = 3;
    /**
     * 16:9视频适应控件宽
     */
    public final static int AR_16_9_FIT_PARENT = 4;

    private final static String TAG = "BDVideoView";
    private int screenWidth; // 屏幕宽度
    private int screenHeight; // 屏幕高度

    private Context mAppContext;
    private RelativeLayout renderRootView = null;    //包裹renderview的布局
    private SimpleSubtitleView mSubtitleView;
    /**
     * The render view currently installed; mSHCallback ignores surface events whose holder belongs
     * to any other render view.
     */
    private IRenderView mRenderView;
    /**
     * Stays -1 until set; reSetRender passes it to TextureRenderView.setVideoMode and
     * onSurfaceCreated passes it to updateTextureViewSize.
     */
    private int mTextureRenderViewMode = -1;
    /**
     * openVideo hands a single URI to setDataSource and a list of two or more to setDataSources;
     * null or empty means nothing to open.
     */
    private ArrayList<Uri> mUris;
    /**
     * Used by openVideo only for a single URI whose scheme is not android.resource.
     */
    private Map<String, String> mHeaders;
    private boolean mIsLiving;
    /**
     * Passed with token, tokenVersion and uid to the player factory, so it only affects players
     * created after setToken.
     */
    private DRMListener drmListener;

    /**
     * 视频播放Token
     */
    private String token;
    private String uid;

    /**
     * 视频播放tokenversion
     */
    private int tokenVersion;

    private LiveLockWake mLiveLockWake;//后台时保持唤醒
    /**
     * Null until setWindowManager is called; while null, onLayout skips its rotation check.
     */
    private WindowManager mWindowManager;
    /**
     * Display rotation at the last subtitle restart; onLayout updates it only while playing, so a
     * rotation during a pause is picked up on a later layout pass that happens while playing.
     */
    private int mLastRotation = 0;

    /**
     * Last surface size reported by onSurfaceChanged; onPrepared compares it with the video size
     * to decide whether playback can be marked started at once.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * reSetRender builds a TextureRenderView when this is true and a SurfaceRenderView when it is
     * false.
     */
    private boolean mUseTextureViewFirst = true;
    /**
     * Set true by the audio-only path setters and false by the video path setters.
     */
    private boolean mAudioOnly = false;

    /**
     * States the view moves through; mCurrentState changes only through setCurrentState, which
     * reports each real change to the state listener.
     */
    public enum PlayerState {
        STATE_ERROR(-1),
        STATE_IDLE(0),
        STATE_PREPARING(1),
        STATE_PREPARED(2),
        STATE_PLAYING(3),
        STATE_PAUSED(4),
        STATE_PLAYBACK_COMPLETED(5);

        private int code;

        PlayerState(int code) {
            this.code = code;
        }
    }

    private PlayerState mCurrentState = PlayerState.STATE_IDLE;

    /**
     * Records that playback is wanted. start sets it, while pause, stop, stopPlayback, completion,
     * error and open failure clear it. onSurfaceChanged calls start only while it is true, so a
     * recreated surface resumes play only if nothing cleared the wish.
     */
    private boolean isTryToPlaying = false;

    /**
     * Taken from the player in onPrepared and onVideoSizeChanged; zero means unknown, and
     * setRenderView forwards these only when both are positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Sample aspect ratio, set only in onVideoSizeChanged; setRenderView forwards it only when
     * both parts are positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;

    /**
     * Non-null from onSurfaceCreated until onSurfaceDestroyed for the current render view;
     * openVideo does nothing while it is null.
     */
    private IRenderView.ISurfaceHolder mSurfaceHolder = null;
    private DDMediaPlayer mMediaPlayer = null;
    /**
     * Comes from the rotation-changed info event and is reapplied to each render view that
     * setRenderView installs.
     */
    private int mVideoRotationDegree;
    /**
     * Reset to 0 by openVideo and overwritten by each onBufferingUpdate.
     */
    private int mCurrentBufferPercentage;
    /**
     * Only a positive value causes a seek in onPrepared; a seek made while in playback state
     * clears it.
     */
    private int mSeekWhenPrepared;  // recording the seek position while preparing
    /**
     * These start true and are returned as-is by canPause, canSeekBackward and canSeekForward.
     */
    private boolean mCanPause = true;
    private boolean mCanSeekBack = true;
    private boolean mCanSeekForward = true;
    /**
     * Internal ratio code, one of 0, 1, 3 or 4, chosen by setVideoScalingMode. It is passed to
     * each render view and also decides the render view's layout width in
     * updateRenderLayoutParams.
     */
    private int mCurrentAspectRatio = 0;

    private DDMediaPlayerListener mMediaPlayerListener;
    /**
     * Receives non-empty log maps from onLog, onErrorLog and, through releaseRecord, just before a
     * player is released.
     */
    private OnReportListener mOnReportListener;
    private OnPlayerStateListener mOnPlayerStateListener;
    private String mSubtitleUrl;
    private String mSubtitleCharsetName;
    private String mSpeedEngineName;
    private String mPlayerConfig;
    private boolean mLogEnabled = false;
    /**
     * Last speed requested; onPrepared reapplies it because each player built by openVideo is
     * created without it.
     */
    private float mSpeedWhenPrepared = 1.0f;

    /**
     * All three constructors end in initVideoView, so every instance gets the same child views and
     * first render view.
     */
    public DDVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public DDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public DDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * Adds renderRootView first and the subtitle view second, so subtitles are drawn over the
     * video. It then installs the first render view; mMediaPlayer is still null here, so no player
     * is bound yet.
     */
    private void initVideoView(Context context) {
        screenWidth = VideoUtil.getScreenWidthPx(getContext());
        screenHeight = VideoUtil.getScreenHeightPx(getContext());
        // Any area the render view leaves uncovered, for example beside a fit-mode video, shows
        // this black background.
        this.setBackgroundColor(Color.BLACK);
        mAppContext = context.getApplicationContext();
        renderRootView = new RelativeLayout(context);
        addView(renderRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        // Zero size marks the video dimensions as unknown until the player reports them.
        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        // mCurrentState already starts as IDLE, so this call changes nothing and notifies no one.
        setCurrentState(PlayerState.STATE_IDLE);

        mSubtitleView = new SimpleSubtitleView(context);
        mSubtitleView.setTextColor(Color.WHITE);
        mSubtitleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mSubtitleView.setLineSpacing(8, 1);
        mSubtitleView.setLetterSpacing(0.1f);

        // 横屏时字幕底部边距较大
        boolean isFullScreen = VideoUtil.getScreenWidthPx(getContext()) > VideoUtil.getScreenHeightPx(getContext());
        // isFullScreen compares the raw screen dimensions; for example, 1920 by 1080 gives a 15 dp
        // bottom margin, while 1080 by 1920 gives 8 dp.
        int marginWidth = VideoUtil.dip2px(context, 15);
        int marginBottom = isFullScreen ? VideoUtil.dip2px(context, 15) : VideoUtil.dip2px(context, 8);

        // LayoutParams here is FrameLayout.LayoutParams; updateSubtitleStyle later relies on that
        // when it casts the subtitle view's params.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = marginWidth;
        lp.rightMargin = marginWidth;
        lp.bottomMargin = marginBottom;
        addView(mSubtitleView, lp);

        reSetRender();
    }

    public void setSubtitleViewLineSpacing(float add, float mult) {
        mSubtitleView.setLineSpacing(add, mult);
    }

    /**
     * Sizes the subtitle view from this view's current width, so it only gives useful margins
     * after layout. Landscape is read from the configuration here, unlike initVideoView, which
     * compares screen sizes.
     */
    public void updateSubtitleStyle() {
        boolean isFullScreen = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width = getWidth();
        int textSize = isFullScreen ? 20 : 14;
        mSubtitleView.setTextSize(textSize);
        Log.d(TAG, "isFullScreen=" + isFullScreen + " width=" + width);
        LayoutParams lp = (LayoutParams) mSubtitleView.getLayoutParams();
        // Each side gets ten percent of the width: a width of 1080 gives margins of 108 and a
        // subtitle width of 864. A width of 0 gives zero margins and zero width.
        int leftMargin = (int) (width * 0.1f);
        lp.leftMargin = leftMargin;
        lp.rightMargin = leftMargin;
        lp.width = width - 2 * leftMargin;
        lp.bottomMargin = isFullScreen ? VideoUtil.dip2px(getContext(), 15) : VideoUtil.dip2px(getContext(), 12);
        mSubtitleView.setLayoutParams(lp);
    }

    /**
     * Restyles subtitles whenever the bounds change. Once a window manager is set, a change of
     * display rotation while playing also restarts subtitle rendering.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout changed=" + changed);
        if (changed) {
            updateSubtitleStyle();
        }
        if (mWindowManager != null) {
            Display display = mWindowManager.getDefaultDisplay();
            int currentRotation = display.getRotation();
            Log.d(TAG, "getRotation: currentRotation = " + currentRotation + ", lastRotation = " + mLastRotation);
            if (currentRotation != mLastRotation && isPlaying()) {
                startSubtitleRender();
                mLastRotation = currentRotation;
            }
        }
    }

    public SimpleSubtitleView getSubtitleView() {
        return mSubtitleView;
    }

    public PlayerState getCurrentPlayerState() {
        return mCurrentState;
    }

    /**
     * Setting the same state again is ignored, so the listener hears each transition once.
     */
    private void setCurrentState(PlayerState state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            if (mOnPlayerStateListener != null) {
                mOnPlayerStateListener.onPlayerStateChanged(state);
            }
        }
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        this.mOnPlayerStateListener = listener;
    }

    /**
     * First tears down the old render view. It detaches the player's display, unregisters
     * mSHCallback so the old surface's events stop arriving, releases the view and removes it from
     * the layout. A null argument therefore leaves no render view at all. Otherwise it copies the
     * known aspect ratio, size, sample ratio and rotation into the new view before attaching it.
     */
    protected void setRenderView(IRenderView renderView) {
        if (mRenderView != null) {
            if (mMediaPlayer != null)
                mMediaPlayer.setDisplay(null);
            View renderUIView = mRenderView.getView();
            mRenderView.removeRenderCallback(mSHCallback);
            mRenderView.release();
            mRenderView = null;
            renderRootView.removeView(renderUIView);
        }
        if (renderView == null) {
            Log.e(TAG, "setRenderView renderView is null!");
            return;
        }
        mRenderView = renderView;
        renderView.setAspectRatio(mCurrentAspectRatio);
        if (mVideoWidth > 0 && mVideoHeight > 0)
            renderView.setVideoSize(mVideoWidth, mVideoHeight);
        if (mVideoSarNum > 0 && mVideoSarDen > 0)
            renderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
        View renderUIView = mRenderView.getView();
        updateRenderLayoutParams(renderUIView);
        renderRootView.addView(renderUIView);

        mRenderView.addRenderCallback(mSHCallback);
        mRenderView.setVideoRotation(mVideoRotationDegree);
        // Asks the parent for a new layout pass so the freshly added render view is measured and
        // placed.
        if (getParent() != null) {
            ((ViewGroup)getParent()).requestLayout();
        }
        Log.e(TAG, "setRenderView");
    }

    private void updateRenderLayoutParams(View renderView){
        if (renderView == null) {
            return;
        }
        // Codes 1, 3 and 4 come from the crop, stretch and 16:9 scaling modes and take the full
        // parent width. Code 0, from fit mode, wraps its width so the render view can size itself.
        boolean fullCrop = mCurrentAspectRatio == 1 ||
                mCurrentAspectRatio == 4
                || mCurrentAspectRatio == 3;
        // 宽度在比例1、3、4时跟随parent，其余自适应；高度始终跟随parent
        RelativeLayout.LayoutParams layoutParams;
        if (fullCrop) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);  //横竖居中
        renderView.setLayoutParams(layoutParams);
    }

    /**
     * Builds and installs a brand new render view on every call. The texture path binds the
     * current player first, so the view already knows the video size and ratios. The surface path
     * binds later, in onSurfaceCreated.
     */
    public void reSetRender() {
        Log.d(TAG, "reSetRender mTextureRenderViewMode=" + mTextureRenderViewMode);
        if (mUseTextureViewFirst) {
            TextureRenderView textureRenderView = new TextureRenderView(getContext());
            textureRenderView.setVideoMode(mTextureRenderViewMode);
            mediaPlayerBindRenderView(textureRenderView);
            setRenderView(textureRenderView);
        } else {
            setRenderView(new SurfaceRenderView(getContext()));
        }
    }

    /**
     * Does nothing when there is no player. Otherwise it connects the view's surface holder to the
     * player and copies the player's video size, sample ratio and the current aspect code into the
     * view.
     */
    private void mediaPlayerBindRenderView(TextureRenderView renderUIView) {
        if (mMediaPlayer != null && renderUIView instanceof TextureRenderView) {
            renderUIView.getSurfaceHolder().bindToMediaPlayer(mMediaPlayer);

            renderUIView.setVideoSize(mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight());
            renderUIView.setVideoSampleAspectRatio(mMediaPlayer.getVideoSarNum(), mMediaPlayer.getVideoSarDen());

            renderUIView.setAspectRatio(mCurrentAspectRatio);
        }
    }

    //动态调整TextureView
    public void updateTextureViewSize(int mode) {
        // Applies the mode at once to a texture render view and stores it, so reSetRender and
        // later surface creations reuse it.
        if (mRenderView != null && mRenderView instanceof TextureRenderView) {
            ((TextureRenderView) mRenderView).updateTextureViewSize(mode);
        }
        mTextureRenderViewMode = mode;
    }

    /**
     * Only stores the mode; it takes effect at the next reSetRender or surface creation.
     */
    public void setTextureRenderViewMode(int mTextureRenderViewMode) {
        this.mTextureRenderViewMode = mTextureRenderViewMode;
    }

    /**
     * Wraps one path in a list. If no surface holder exists yet, openVideo returns early and the
     * open happens in onSurfaceCreated.
     */
    public void setVideoPath(String path, boolean isLiving) {
        Log.d(TAG, "setVideoPath path=" + path);
        mAudioOnly = false;
        mIsLiving = isLiving;

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(path));
        setVideoURIs(uris);
    }

    public void setAudioOnlyPath(String path, boolean isLiving) {
        Log.d(TAG, "setAudioOnlyPath path=" + path);
        mAudioOnly = true;
        mIsLiving = isLiving;

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.parse(path));
        setVideoURIs(uris);
    }

    public void setVideoPaths(List<String> paths, boolean isLiving) {
        // A null or empty list returns here with the previous URIs and flags left as they were.
        if (paths == null || paths.size() <= 0) {
            Log.e(TAG, "setVideoPath paths is NULL!");
            return;
        }

        Log.d(TAG, "setVideoPath path=" + paths);
        mAudioOnly = false;
        mIsLiving = isLiving;

        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            uris.add(Uri.parse(paths.get(i)));
        }
        setVideoURIs(uris);
    }

    /**
     * An empty list stores an empty URI list, and openVideo then returns without opening anything.
     */
    public void setAudioOnlyPaths(List<String> paths, boolean isLiving) {
        Log.d(TAG, "setAudioOnlyPath path=" + paths.toString());
        mAudioOnly = true;
        mIsLiving = isLiving;

        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            uris.add(Uri.parse(paths.get(i)));
        }
        setVideoURIs(uris);
    }

    /**
     * 视频设置token
     *
     * @param token
     * @param tokenVersion
     * @param uid
     * @param drmListener
     */
    public void setToken(String token, int tokenVersion, String uid, DRMListener drmListener) {
        // Only stores these values; openVideo reads them when it creates a player, so call this
        // before the path setters.
        Log.d(TAG, "setToken token=" + token + " tokenVersion=" + tokenVersion);
        this.token = token;
        this.tokenVersion = tokenVersion;
        this.uid = uid;
        this.drmListener = drmListener;
    }

    public void setSubtitleUrl(String subtitleUrl, String subtitleCharsetName) {
        // start, onPrepared and onLayout read these; a null or empty URL means no subtitle
        // rendering is started.
        this.mSubtitleUrl = subtitleUrl;
        this.mSubtitleCharsetName = subtitleCharsetName;
    }

    public void setSpeedEngineName(String engineName) {
        this.mSpeedEngineName = engineName;
    }

    public void setPlayerConfig(String playerConfig) {
        this.mPlayerConfig = playerConfig;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * Replaces the URI list and tries to open at once; requestLayout and invalidate let the view
     * redraw for the new source.
     */
    private void setVideoURIs(ArrayList<Uri> uris) {
        this.mUris = uris;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Runs from setVideoURIs and from onSurfaceCreated when no player exists, and needs both URIs
     * and a surface holder. It replaces any old player with a fresh one from the factory, sets the
     * data source, binds the surface and calls prepare. The state moves on only in onPrepared.
     */
    private void openVideo() {
        Log.d(TAG, "openVideo mUris=" + mUris + " \ntoken=" + token
                + " \nmSurfaceHolder=" + mSurfaceHolder);
        if (mUris == null || mUris.size() <= 0 || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }

        try {
            if (mMediaPlayer != null) {
                // The record log is read from the old player, so it has to be reported before
                // release; removing listeners keeps that player's late callbacks out of this
                // view's state.
                releaseRecord();
                mMediaPlayer.removeAllListener();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            SimpleMediaPlayerFactory simpleMediaPlayerFactory = new SimpleMediaPlayerFactory();
            mMediaPlayer = simpleMediaPlayerFactory
                    .createPlayer(mAppContext, drmListener, mIsLiving, token, tokenVersion, uid);

            mCurrentBufferPercentage = 0;
            // Clears any display or surface from creation before the current surface holder is
            // bound below.
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.setSurface(null);
            mMediaPlayer.addDDMediaPlayerListener(this);
            if (mUris.size() == 1) {
                Uri uri = mUris.get(0);
                // Local android.resource URIs get no HTTP headers; any other single URI is opened
                // with mHeaders.
                if("android.resource".equals(uri.getScheme())){
                    mMediaPlayer.setDataSource(uri);
                }else{
                    mMediaPlayer.setDataSource(uri, mHeaders);
                }

            } else if (mUris.size() > 1) {
                mMediaPlayer.setDataSources(mUris);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);

            System.gc();

            // The surface is bound before prepare, so frames have a target as soon as the player
            // can draw.
            mSurfaceHolder.bindToMediaPlayer(mMediaPlayer);
            mMediaPlayer.prepare();

            // Reached only when prepare returns without throwing.
            setCurrentState(PlayerState.STATE_PREPARING);
        } catch (IOException ex) {
            Log.w(TAG, "Unable to open content: " + mUris, ex);
            setCurrentState(PlayerState.STATE_ERROR);
            isTryToPlaying = false;
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + mUris, ex);
            setCurrentState(PlayerState.STATE_ERROR);
            isTryToPlaying = false;
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
    }

    public void setLogEnabled(boolean enable) {
        this.mLogEnabled = enable;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLogEnabled(enable);
        }
    }

    public void setDDMediaPlayerListener(DDMediaPlayerListener l) {
        mMediaPlayerListener = l;
    }

    public void setOnReportListener(OnReportListener listener) {
        mOnReportListener = listener;
    }

    /**
     * Starts subtitles when a URL is set, then starts the player if one exists. The wish is set
     * even with no player, so a later onSurfaceChanged can start playback. onSeekComplete also
     * calls this, so every completed seek resumes playback.
     */
    public void start() {
        if (!TextUtils.isEmpty(mSubtitleUrl)) {
            Log.d(TAG, "setSubtitlePath url=" + mSubtitleUrl);
            startSubtitleRender();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            setCurrentState(PlayerState.STATE_PLAYING);
        }
        isTryToPlaying = true;
    }

    /**
     * The subtitle view reads play state and position through this proxy. Setting the path again
     * restarts subtitle loading, which happens on start, in onPrepared and after a rotation.
     */
    private void startSubtitleRender() {
        mSubtitleView.setMediaProxy(new IMediaProxy() {
            @Override
            public boolean isPlaying() {
                return DDVideoView.this.isPlaying();
            }

            @Override
            public long getCurrentPosition() {
                return DDVideoView.this.getCurrentPosition();
            }
        });
        mSubtitleView.setSubtitlePath(mSubtitleUrl, mSubtitleCharsetName);
    }

    /**
     * Pauses only a player that is in playback state and actually playing, but the wish is cleared
     * in every case.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setCurrentState(PlayerState.STATE_PAUSED);
            }
        }
        isTryToPlaying = false;
        // Snapshots the position so getCurrentPosition keeps returning it while paused.
        tempCurrentPosition = getCurrentPosition();
    }

    /**
     * Drops the player without reporting the record log, but keeps mUris. A later onSurfaceCreated
     * therefore finds no player and reopens the same source through openVideo.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            isTryToPlaying = false;
            setCurrentState(PlayerState.STATE_IDLE);
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Keeps the player object, but the IDLE state makes isInPlaybackState false, so duration and
     * position read as 0 afterwards.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            isTryToPlaying = false;
            setCurrentState(PlayerState.STATE_IDLE);
            mMediaPlayer.stop();
        }
    }

    /**
     * Clears and drops the list stored by the setters, so later openVideo calls return early until
     * a new path is set.
     */
    public void resetUri() {
        if (mUris != null) {
            mUris.clear();
            mUris = null;
        }
    }

    /**
     * Order matters: the record log must be read before reset and release, and listeners are
     * removed before release. It also lets go of the background wake lock if one was created.
     */
    public void release() {
        if (mMediaPlayer != null) {
            setCurrentState(PlayerState.STATE_IDLE);
            releaseRecord();
            mMediaPlayer.reset();
            mMediaPlayer.removeAllListener();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mLiveLockWake != null) {
            mLiveLockWake.release();
        }
    }

    /**
     * Sends the player's final record only when a report listener exists and the map is non-null
     * and non-empty.
     */
    private void releaseRecord() {
        if (mMediaPlayer == null) {
            return;
        }
        Map<String, Object> recordLog = mMediaPlayer.getRecordLogOnFinish();
        if (mOnReportListener != null && recordLog != null && !recordLog.isEmpty()) {
            mOnReportListener.onRelease(recordLog);
        }
    }

    public int getDuration() {
        // Outside playback state, including while preparing, the duration reads as 0; the player's
        // value is narrowed to int.
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }

        return 0;
    }

    /**
     * Position saved by pause; 0 means no snapshot is pending.
     */
    private int tempCurrentPosition = 0;

    /**
     * Example: pausing at 42000 ms stores 42000, and every call while PAUSED returns it. After
     * start sets PLAYING, the first call still returns 42000 and clears the snapshot, and later
     * calls ask the player. Outside playback state this returns 0 and keeps the snapshot.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            int position = tempCurrentPosition;
            if (position > 0) {
                if (mCurrentState != PlayerState.STATE_PAUSED) {
                    tempCurrentPosition = 0;
                }
                return position;
            } else {
                return (int) mMediaPlayer.getCurrentPosition();
            }
        }
        return 0;
    }

    public void seekTo(int msec) {
        // In playback state the seek is sent now and any pending seek is dropped. Otherwise msec
        // is kept for onPrepared, and a later call replaces an earlier one.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * 倍速默认1.0
     *
     * @param speed
     */
    public void setSpeed(final float speed) {
        // Stored even without a player, so onPrepared applies it to the next prepared player.
        mSpeedWhenPrepared = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Without a player this reads 0, even if a stale percentage is stored.
     */
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    private boolean isInPlaybackState() {
        // True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only with a player
        // present.
        return (mMediaPlayer != null &&
                mCurrentState != PlayerState.STATE_ERROR &&
                mCurrentState != PlayerState.STATE_IDLE &&
                mCurrentState != PlayerState.STATE_PREPARING);
    }

    public boolean canPause() {
        return mCanPause;
    }

    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        // Maps public modes to internal codes: FIT gives 0, CROPPING gives 1, 16:9 gives 4 and
        // MATCH_PARENT gives 3. Any other value is logged and ignored. The code is stored even
        // without a render view so that setRenderView can apply it later.
        if (videoScalingMode != VIDEO_SCALING_MODE_SCALE_TO_FIT && videoScalingMode != VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                && videoScalingMode != VIDEO_SCALING_MODE_SCALE_TO_MATCH_PARENT && videoScalingMode != AR_16_9_FIT_PARENT) {
            Log.e(TAG, "setVideoScalingMode: param should be VID");
            return;
        }

        if (videoScalingMode == VIDEO_SCALING_MODE_SCALE_TO_FIT) {
            mCurrentAspectRatio = 0;
        } else if (videoScalingMode == VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            mCurrentAspectRatio = 1;
        } else if (videoScalingMode == AR_16_9_FIT_PARENT) {
            mCurrentAspectRatio = 4;
        } else {
            mCurrentAspectRatio = 3;
        }

        if (mRenderView == null) {
            return;
        }

        mRenderView.setAspectRatio(mCurrentAspectRatio);

        updateRenderLayoutParams(mRenderView.getView());
    }

    public Bitmap getBitmap() {
        // Returns null when no render view is installed.
        if (mRenderView != null) {
            return mRenderView.getBitmap();
        }
        return null;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * 进入后台
     */
    public void enterBackground() {
        // Removes a texture render view from the layout; a surface render view stays. It then
        // holds a wake lock, creating it on first use.
        Log.d(TAG, "enterBackground");
        if (mRenderView != null && mRenderView instanceof TextureRenderView) {
            renderRootView.removeView(mRenderView.getView());
        }
        if (mLiveLockWake == null) {
            mLiveLockWake = new LiveLockWake(mAppContext);
        }
        mLiveLockWake.lockWake();
    }

    /**
     * Re-adds the texture render view only if it has no parent, since adding a child that already
     * has a parent throws in Android. It also releases the wake lock when one exists.
     */
    public void enterForeground() {
        Log.d(TAG, "enterForeground");
        if (mRenderView != null && mRenderView instanceof TextureRenderView) {
            View renderUIView = mRenderView.getView();
            if (renderUIView.getParent() == null) {
                updateRenderLayoutParams(mRenderView.getView());
                renderRootView.addView(mRenderView.getView());
                if (getParent() != null) {
                    ((ViewGroup)getParent()).requestLayout();
                }
                Log.d(TAG, "enterForeground parent is null");
            } else {
                Log.d(TAG, "enterForeground; but getParent() is not null");
            }
        }
        if (mLiveLockWake != null) {
            mLiveLockWake.release();
        }
    }

    public void setLooping(boolean loop) {
        // Applies to the current player only; a player built later by openVideo does not get this
        // setting.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(loop);
        }

    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Null before the first open, after stopPlayback or release, and whenever no surface has
     * allowed openVideo to run.
     */
    public DDMediaPlayer getPlayer() {
        return mMediaPlayer;
    }

    /**
     * Marks the view PREPARED, reads the video size and runs any pending seek. Because PREPARED
     * already counts as playback state, that seek goes straight to the player. It then decides
     * whether playback can be marked started now, reapplies the stored speed and notifies the
     * outer listener.
     */
    @Override
    public void onPrepared(DDMediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        setCurrentState(PlayerState.STATE_PREPARED);

        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();

        if (mSeekWhenPrepared > 0) {
            seekTo(mSeekWhenPrepared);
        }

        Log.d(TAG, "onPrepared: mVideoWidth=" + mVideoWidth + ";mVideoHeight=" + mVideoHeight
                + ";mSurfaceWidth=" + mSurfaceWidth + ";mSurfaceHeight=" + mSurfaceHeight);
        // A zero width or height, as with audio-only media, needs no surface sizing, so the view
        // is marked PLAYING and the wish is set at once.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            if (!TextUtils.isEmpty(mSubtitleUrl)) {
                Log.d(TAG, "setSubtitlePath url=" + mSubtitleUrl);
                startSubtitleRender();
            }
            setCurrentState(PlayerState.STATE_PLAYING);
            isTryToPlaying = true;
        } else {
            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                // Example: the view must wait for resize, the surface is 1280 by 720 and the video
                // is 1920 by 1080. Nothing is marked here, and onSurfaceChanged with 1920 by 1080
                // later calls start if the wish is set.
                if (!mRenderView.shouldWaitForResize()
                        || (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight)) {
                    if (!TextUtils.isEmpty(mSubtitleUrl)) {
                        Log.d(TAG, "setSubtitlePath url=" + mSubtitleUrl);
                        startSubtitleRender();
                    }
                    setCurrentState(PlayerState.STATE_PLAYING);
                    isTryToPlaying = true;
                }
            }
        }

        setSpeed(mSpeedWhenPrepared);

        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onPrepared(mMediaPlayer);
        }
    }

    /**
     * Reads sizes and ratio from the player rather than the arguments. A zero width or height
     * leaves the render view at its last size. This event is not passed to the outer listener.
     */
    @Override
    public void onVideoSizeChanged(DDMediaPlayer mp, int width, int height,
                                   int sarNum, int sarDen) {
        Log.d(TAG, "onVideoSizeChanged width=" + width + ";height="
                + height + ";sarNum=" + sarNum + ";sarDen=" + sarDen);
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        mVideoSarNum = mp.getVideoSarNum();
        mVideoSarDen = mp.getVideoSarDen();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            if (mRenderView != null) {
                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
            }
            requestLayout();
        }
    }

    /**
     * The outer listener is told before the subtitle view is destroyed.
     */
    @Override
    public void onCompletion(DDMediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        setCurrentState(PlayerState.STATE_PLAYBACK_COMPLETED);
        isTryToPlaying = false;
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onCompletion(mp);
        }
        mSubtitleView.destroy();
    }

    /**
     * Forwards first and then handles rotation. The angle is stored so render views installed
     * later get it too. It returns true whatever the outer listener returns.
     */
    @Override
    public boolean onInfo(DDMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onInfo: arg1=" + what + "; arg2=" + extra);
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onInfo(mp, what, extra);
        }
        // 视频旋转角度变化
        if (what == DDMediaPlayer.PLAYER_VIDEO_ROTATION_CHANGED) {
            mVideoRotationDegree = extra;
            Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
            if (mRenderView != null)
                mRenderView.setVideoRotation(extra);
        }
        return true;
    }

    /**
     * Destroys subtitles, moves to ERROR and clears the wish before forwarding, so the outer
     * listener sees the final state; it returns true regardless.
     */
    @Override
    public boolean onError(DDMediaPlayer mp, int frameworkErr, int implErr) {
        Log.d(TAG, "onError: " + frameworkErr + "," + implErr);
        Log.e("TTLivePlayer", "ddvideoview onError: " + System.currentTimeMillis());
        mSubtitleView.destroy();
        setCurrentState(PlayerState.STATE_ERROR);
        isTryToPlaying = false;

        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onError(mp, frameworkErr, implErr);
        }
        return true;
    }

    /**
     * Stores the percentage that getBufferPercentage reports.
     */
    @Override
    public void onBufferingUpdate(DDMediaPlayer mp, int percent) {
        Log.d(TAG, "onBufferingUpdate percent=" + percent);
        mCurrentBufferPercentage = percent;
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onBufferingUpdate(mp, percent);
        }
    }

    /**
     * Calling start here resumes playback after every seek, even one made while paused, and
     * restarts subtitles.
     */
    @Override
    public void onSeekComplete(DDMediaPlayer mp) {
        Log.d(TAG, "onSeekComplete");
        start();
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onSeekComplete(mp);
        }
    }

    /**
     * Empty or null log maps are dropped; the same rule holds for onErrorLog below.
     */
    @Override
    public void onLog(DDMediaPlayer Player, Map<String, Object> data) {
        if (mOnReportListener != null && data != null && !data.isEmpty()) {
            mOnReportListener.onLog(data);
        }
    }

    @Override
    public void onErrorLog(DDMediaPlayer player, Map<String, Object> log) {
        if (mOnReportListener != null && log != null && !log.isEmpty()) {
            mOnReportListener.onErrorLog(log);
        }
    }

    @Override
    public void onFirstFrame(DDMediaPlayer mp) {
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onFirstFrame(mp);
        }
    }

    /**
     * One callback shared by each render view that becomes current. Every method first checks that
     * the holder belongs to mRenderView, so late events from a replaced view are ignored.
     */
    IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int w, int h) {
            Log.d(TAG, "mSHCallback onSurfaceChanged");
            if (holder.getRenderView() != mRenderView) {
                Log.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Kept for onPrepared's own size comparison.
            mSurfaceWidth = w;
            mSurfaceHeight = h;
            boolean isValidState = isTryToPlaying;
            // Example: with a 1920 by 1080 video on a view that waits for resize, a 1920 by 1080
            // surface passes this check and a 1280 by 720 one does not.
            boolean hasValidSize = !mRenderView.shouldWaitForResize() || (mVideoWidth == w && mVideoHeight == h);
            if (mMediaPlayer != null && isValidState && hasValidSize) {
                start();
            }
        }

        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int format, int width) {
            Log.d(TAG, "mSHCallback onSurfaceCreated mTextureRenderViewMode=" + mTextureRenderViewMode);
            if (holder.getRenderView() != mRenderView) {
                Log.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            if (mRenderView instanceof TextureRenderView) {
                ((TextureRenderView) mRenderView).updateTextureViewSize(mTextureRenderViewMode);
            }
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mSurfaceHolder.bindToMediaPlayer(mMediaPlayer);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            Log.d(TAG, "mSHCallback onSurfaceDestroyed");
            if (holder.getRenderView() != mRenderView) {
                Log.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }

            // after we return from this we can't use the surface any more
            mSurfaceHolder = null;
        }
    };

    /**
     * 设置 Window manager
     *
     * @param windowManager
     */
    public void setWindowManager(WindowManager windowManager) {
        // Once set, onLayout compares display rotations to restart subtitle rendering after the
        // screen turns.
        mWindowManager = windowManager;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
    }

    public String[] getVariantInfo() {
        return null;
    }

    /**
     * Called from setCurrentState, once for each actual state change.
     */
    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState state);
    }

    /**
     * onLog and onErrorLog come from player events, and onRelease comes from releaseRecord before
     * a player is released in openVideo or release.
     */
    public interface OnReportListener {
        void onLog(Map<String, Object> data);

        void onErrorLog(Map<String, Object> log);

        void onRelease(Map<String, Object> log);
    }


    /**
     * 视频播放DRM接口
     */
    public interface DRMListener{
        /**
         * token更新
         *
         * @param token 新的token
         */
        void onTokenUpdated(String token);

        /**
         * 获取播放Token
         *
         * @return token
         */
        String getToken();

        /**
         * 获取uid
         * @return
         */
        String getUid();
    }
}
