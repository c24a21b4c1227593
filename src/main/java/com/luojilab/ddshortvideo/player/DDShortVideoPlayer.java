/*
 * Wraps one TTVideoEngine that serves one short-video item at a time. bindActiveShortVideo
 * attaches an ActiveShortVideoItem, registers for media-info results and hands the item's
 * SurfaceTexture to the engine; resetVideoPlayerState and release detach it again. play, prepare,
 * pause, stop and resume store the requested state in mCurPlayerState before they drive the
 * engine. When the item has neither a video id with a token nor a URL, they ask DDShortVideoInit
 * to fetch media info, and onGetVideoInfoResult later repeats the stored request. Engine callbacks
 * and the shared timer tick pass size, SAR, buffering, progress, completion and error events to
 * the item's load-state listener, and each returns early when no item is bound.
 */
package com.luojilab.ddshortvideo.player;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.luojilab.ddshortvideo.DDShortVideoInit;
import com.luojilab.ddshortvideo.DDShortVideoPlayerManager;
import com.luojilab.ddshortvideo.MD5Util;
import com.luojilab.ddshortvideo.adapter.MediaInfoAdapter;
import com.luojilab.ddshortvideo.callback.SimpleSurfaceTextureListener;
import com.luojilab.ddshortvideo.callback.TimerTick;
import com.luojilab.ddshortvideo.preload.ShortVideoPreLoader;
import com.luojilab.video.DDVideoComponentInit;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfoListener;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.VideoEngineSimpleCallback;
import com.ss.ttvideoengine.VideoInfoListener;
import com.ss.ttvideoengine.model.VideoModel;

/**
 * 短视频播放器封装
 */
public class DDShortVideoPlayer extends SimpleSurfaceTextureListener implements MediaInfoAdapter.Callback, TimerTick {

    /**
     * These states record what the caller last asked for, not the engine's own playback state,
     * which is read through getPlaybackState.
     */
    private static final int PLAYER_STATE_IDLE = 0x01;
    private static final int PLAYER_STATE_PREPARE = 0x02;
    private static final int PLAYER_STATE_PLAY = 0x03;
    private static final int PLAYER_STATE_PAUSE = 0x04;
    private static final int PLAYER_STATE_STOP = 0x05;

    /**
     * Caps the token-expiry refetch in onError: with 1, a bound item gets at most one refetch, and
     * resetVideoPlayerState sets the counter back to 0.
     */
    private static final int MAX_TOKEN_RETRY_TIME = 1;

    /**
     * Created in the constructor and set to null by release; every control method returns early
     * once it is null.
     */
    private TTVideoEngine ttVideoEngine;

    //记录视频播放器当前请求状态
    private int mCurPlayerState = PLAYER_STATE_IDLE;
    //播放器拥有者id
    private int mOwnerId;
    //当前渲染盒子
    private ActiveShortVideoItem mActiveShortVideo;
    //当前渲染surface
    private SurfaceTexture mRenderSurface;
    //当前静音状态
    private boolean mIsMute;
    //用来记录当前播放视频的id跟token，用来快速判断状态，避免重复设置引起消耗以及卡顿问题
    private String mCurPlayUrl;
    /**
     * Only one side is set at a time: setPlayParams sets the other side to empty strings, so a
     * switch between URL mode and id/token mode is never taken as unchanged.
     */
    private String mCurPlayId;
    private String mCurPlayToken;
    //当前交给播放器的surface
    private Surface mSurface;
    /**
     * Counts the token refetches that onError has started for the item bound now.
     */
    private int mTokenRetryTime;
    //播放sar
    private int mPlaySarNum;
    /**
     * Last SAR reported by the engine, which play sends again to the listener when both parts are
     * positive; onGetVideoInfoError sets both to 0 so nothing is sent.
     */
    private int mPlaySarDen;

    /**
     * Builds the engine at once, so every instance also registers itself for the manager's timer
     * ticks.
     */
    public DDShortVideoPlayer() {
        setupPlayerEngine();
    }

    /**
     * Configures the engine and installs its listeners; the last step registers this player with
     * DDShortVideoPlayerManager's timer, and release undoes that.
     */
    private void setupPlayerEngine() {
        ttVideoEngine = new TTVideoEngine(DDVideoComponentInit.sContext, 0);
        ttVideoEngine.setIntOption(160, 1);
        ttVideoEngine.setIntOption(21, 1);
        ttVideoEngine.setIntOption(17, 1);
        ttVideoEngine.setIntOption(33, 1);
        ttVideoEngine.setIntOption(472, 1);
        ttVideoEngine.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public boolean onFetchedVideoInfo(VideoModel videoModel) {
                // For id/token playback, picks the engine's default resolution against the
                // resolution constant defined by ShortVideoPreLoader.
                Resolution playerResolution = TTVideoEngine.findDefaultResolution(videoModel, ShortVideoPreLoader.PRELOAD_VIDEO_RESOLUTION);
                ttVideoEngine.configResolution(playerResolution);
                return false;
            }
        });
        ttVideoEngine.setVideoEngineInfoListener(new VideoEngineInfoListener() {
            @Override
            public void onVideoEngineInfos(VideoEngineInfos videoEngineInfos) {
                if (videoEngineInfos == null) return;

                String engineInfoKey = videoEngineInfos.getKey();
                if (engineInfoKey.equals("mdlhitcachesize")) {
                    videoEngineInfos.getUsingMDLPlayTaskKey();
                    videoEngineInfos.getUsingMDLHitCacheSize();
                }
            }
        });
        ttVideoEngine.setVideoEngineSimpleCallback(new VideoEngineSimpleCallback() {
            @Override
            public void onRenderStart(TTVideoEngine engine) {
                super.onRenderStart(engine);
                if (mActiveShortVideo == null) return;
                // Reports a size only once the engine knows positive dimensions, so a 0x0 size
                // never reaches the listener from this callback.
                if (ttVideoEngine.getVideoWidth() > 0 && ttVideoEngine.getVideoHeight() > 0) {
                    mActiveShortVideo.getVideoLoadStateListener().onVideoSizeChanged(ttVideoEngine.getVideoWidth(), ttVideoEngine.getVideoHeight());
                }
            }

            @Override
            public void onBufferingUpdate(TTVideoEngine engine, int percent) {
                super.onBufferingUpdate(engine, percent);
                if (mActiveShortVideo == null) return;
                mActiveShortVideo.getVideoLoadStateListener().onBufferingUpdate(percent);
            }

            @Override
            public void onError(com.ss.ttvideoengine.utils.Error error) {
                super.onError(error);
                if (mActiveShortVideo == null) return;
                // Every engine error goes to the listener as code 900, whatever its own code is;
                // the token check below then decides whether a refetch is started.
                mActiveShortVideo.getVideoLoadStateListener().onLoadError(900);
                // 当token过期的时候，做一次播放地址重新获取
                if (error.code == -9990 && mTokenRetryTime < MAX_TOKEN_RETRY_TIME) {
                    // The refetched info comes back through onGetVideoInfoResult, which sets the
                    // new parameters and repeats the pending play or prepare, while onBufferStart
                    // shows loading in the meantime; once the retry count reaches the cap, a
                    // further expiry only reports the error.
                    DDShortVideoInit.sInstance.transformForMediaInfo(mActiveShortVideo.getVideoInfo(), null);
                    mActiveShortVideo.getVideoLoadStateListener().onBufferStart();
                    mTokenRetryTime++;
                }
            }

            @Override
            public void onSARChanged(int num, int den) {
                super.onSARChanged(num, den);
                if (mActiveShortVideo == null) return;
                // Cached so that play can send the SAR again to a view after a rebind or a resume.
                setPlaySar(num, den);
                mActiveShortVideo.getVideoLoadStateListener().onSARChanged(num, den);
            }

            @Override
            public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
                super.onPlaybackStateChanged(engine, state);
                if (mActiveShortVideo == null) return;
                // State 1 is treated as playing and 2 as paused, as in isPlaying and onTimerTick;
                // other states are not passed on.
                boolean isPlaying = state == 1;
                boolean isPaused = state == 2;
                if (isPlaying) {
                    mActiveShortVideo.getVideoLoadStateListener().onPlay();
                } else if (isPaused) {
                    mActiveShortVideo.getVideoLoadStateListener().onPause();
                }
            }

            @Override
            public void onPrepared(TTVideoEngine engine) {
                super.onPrepared(engine);
                if (mActiveShortVideo == null) return;
                mActiveShortVideo.getVideoLoadStateListener().onVideoSizeChanged(engine.getVideoWidth(), engine.getVideoHeight());
                // A play request made before preparation finished starts playback here, with
                // goToInit false so onInitPlay is not fired again.
                if (mCurPlayerState == PLAYER_STATE_PLAY) {
                    play(mIsMute, false);
                }
            }

            @Override
            public void onCompletion(TTVideoEngine engine) {
                super.onCompletion(engine);
                if (mActiveShortVideo == null) return;
                mActiveShortVideo.getVideoLoadStateListener().onComplete();
                // Loops the video: if play is still the requested state, the engine restarts;
                // onInitPlay is sent afterwards either way.
                if (getCurPlayerState() == PLAYER_STATE_PLAY) {
                    engine.play();
                }
                mActiveShortVideo.getVideoLoadStateListener().onInitPlay();
            }

            @Override
            public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
                super.onVideoSizeChanged(engine, width, height);
                if (mActiveShortVideo == null) return;
                mActiveShortVideo.getVideoLoadStateListener().onVideoSizeChanged(width, height);
            }

            @Override
            public void onLoadStateChanged(TTVideoEngine engine, int state) {
                super.onLoadStateChanged(engine, state);
                handleOnLoadStateChanged(state);
            }
        });
        DDShortVideoPlayerManager.addTimerTick(this);
    }

    /**
     * Maps engine load states to listener calls: 1 ends buffering, 2 starts it, 3 reports error
     * 900; other values are ignored.
     */
    private void handleOnLoadStateChanged(int state) {
        if (mActiveShortVideo == null) return;
        switch (state) {
            case 1:
                mActiveShortVideo.getVideoLoadStateListener().onBufferEnd();
                break;
            case 2:
                mActiveShortVideo.getVideoLoadStateListener().onBufferStart();
                break;
            case 3:
                mActiveShortVideo.getVideoLoadStateListener().onLoadError(900);
                break;
        }
    }

    /**
     * Returns an empty string when reading the id throws, for example when no item is bound.
     */
    private String getVid(){
        String vid = "";
        try{
            vid = mActiveShortVideo.getVideoInfo().getVideoId();
        }catch (Exception e){
            e.printStackTrace();
        }
        return vid;
    }

    @Override
    public void onTimerTick() {
        if (ttVideoEngine == null || ttVideoEngine.getPlaybackState() != 1) return;
        if (mActiveShortVideo == null || mActiveShortVideo.getVideoLoadStateListener() == null) return;
        long duration = ttVideoEngine.getDuration();
        long curPosition = ttVideoEngine.getCurrentPlaybackTime();
        mActiveShortVideo.getVideoLoadStateListener().onProgressUpdate(duration, curPosition);
    }


    public SurfaceTexture getRenderSurface() {
        return mRenderSurface;
    }

    public int getOwnerId() {return mOwnerId;}

    /**
     * Returns false only when the new item has the same SurfaceTexture, index and video-info
     * object (compared by reference) as the bound one, so the caller can keep the current binding;
     * a player with no bound item always needs binding.
     */
    public boolean needReBindActiveShortVideo(ActiveShortVideoItem newActiveShortVideo) {
        if (mActiveShortVideo == null) return true;

        DDShortVideoInfo oldVideoInfo = mActiveShortVideo.getVideoInfo();
        int oldViewPosition = mActiveShortVideo.getVideoIndex();
        SurfaceTexture oldVideoSurface = mActiveShortVideo.getVideoSurface();
        if (oldVideoSurface != newActiveShortVideo.getVideoSurface()
                || oldViewPosition != newActiveShortVideo.getVideoIndex()
                || oldVideoInfo != newActiveShortVideo.getVideoInfo()) {
            return true;
        } else {
            Log.d("DDShortVideoPlayer", "可以复用player，不需要重新绑定数据:" + oldVideoInfo.getVideoId());
            return false;
        }
    }

    public void bindActiveShortVideo(ActiveShortVideoItem activeShortVideo, int ownerId) {
        // Resets the previous binding first, so the old item stops getting surface callbacks and
        // media-info results; the state is then IDLE, so a fetch started below only sets
        // parameters when it returns, and playback waits for play or prepare.
        resetVideoPlayerState();

        mOwnerId = ownerId;
        mActiveShortVideo = activeShortVideo;
        mActiveShortVideo.resetDisplayMode();
        mActiveShortVideo.addVideoSurfaceListener(this);
        DDShortVideoInfo videoInfo = mActiveShortVideo.getVideoInfo();

        // 注册取值回调
        DDShortVideoInit.sInstance.registerMediaInfoCallback(videoInfo, this);

        if (!isPlayParamsValid(videoInfo)) {
            // 预加载当前页面
            DDShortVideoInit.sInstance.transformForMediaInfo(videoInfo, null);
            mActiveShortVideo.getVideoLoadStateListener().onBufferStart();
        }

        mRenderSurface = activeShortVideo.getVideoSurface();
        if (mRenderSurface != null) {
            // If the texture is not ready yet, onSurfaceTextureAvailable hands it over later
            // through the listener added above.
            setEngineSurface(mRenderSurface);
        }
    }

    /**
     * Leaves the engine and the cached play parameters alone, so binding the same URL or id/token
     * again skips setting the source in setPlayParams.
     */
    public void resetVideoPlayerState(){
        mCurPlayerState =  PLAYER_STATE_IDLE;
        mOwnerId = 0;
        mRenderSurface = null;
        mIsMute = false;
        mTokenRetryTime = 0;
        if (mActiveShortVideo != null){
            mActiveShortVideo.removeVideoSurfaceListener(this);

            // 取消注册取值回调
            DDShortVideoInit.sInstance.unregisterMediaInfoCallback(mActiveShortVideo.getVideoInfo());

            mActiveShortVideo = null;
        }

    }

    @Override
    public void onGetVideoInfoResult(DDShortVideoInfo videoInfo) {

        // Ignores results that still lack parameters; otherwise sets the source and repeats the
        // stored request: play with the stored mute flag, or prepare, while idle, pause and stop
        // only keep the parameters.
        if (!isPlayParamsValid(videoInfo)) return;

        setPlayParams(videoInfo);
        switch (mCurPlayerState) {
            case PLAYER_STATE_PLAY:
                play(mIsMute);
                break;
            case PLAYER_STATE_PREPARE:
                prepare();
                break;
        }
    }

    @Override
    public void onGetVideoInfoError(int errorCode) {
        // Clears the cached parameters and the engine source, so a later fetch sets them again
        // instead of being seen as unchanged, and drops the cached SAR.
        clearPlayParams();
        setPlaySar(0,0);
        if (mActiveShortVideo == null) return;
        mActiveShortVideo.getVideoLoadStateListener().onLoadError(errorCode);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (ttVideoEngine == null) return;
        mRenderSurface = surface;
        setEngineSurface(surface);
    }

    private void setEngineSurface(SurfaceTexture texture) {
        // Gives the engine the new Surface before releasing the old one, so the engine is never
        // left holding a released surface.
        Surface oldSurface = mSurface;
        mSurface = new Surface(texture);
        ttVideoEngine.setSurface(mSurface);
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    public ActiveShortVideoItem getActiveShortVideo() {
        return mActiveShortVideo;
    }

    /**
     * Playable when both the video id and the auth token are non-empty, or when the direct URL is
     * non-empty; for example id "a" with an empty token and an empty URL is not playable, so
     * callers start a fetch.
     */
    private boolean isPlayParamsValid(DDShortVideoInfo ddShortVideoInfo) {
        String videoId = ddShortVideoInfo.getVideoId();
        String playToken = ddShortVideoInfo.getPlayAuthToken();
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(playToken)) return true;

        String mp4Url = ddShortVideoInfo.getPlayUrl();
        if (!TextUtils.isEmpty(mp4Url)) return true;
        return false;
    }

    private void setPlaySar(int num, int den) {
        mPlaySarNum = num;
        mPlaySarDen = den;
    }

    /**
     * A non-empty URL wins over id/token; if the same source is already set, it returns without
     * engine calls, so a second call with the same URL only logs.
     */
    private void setPlayParams(DDShortVideoInfo videoInfo) {

        String videoId = videoInfo.getVideoId();
        String playToken = videoInfo.getPlayAuthToken();
        String mp4Url = videoInfo.getPlayUrl();
        if (ttVideoEngine == null) return;
        if (!TextUtils.isEmpty(mp4Url)) {
            if (TextUtils.equals(mCurPlayUrl, mp4Url)) {
                Log.d("VideoManager", "url 未发生变化，不重新设置参数");
                return;
            }
            mCurPlayUrl = mp4Url;
            mCurPlayId = "";
            mCurPlayToken = "";
            // The MD5 of the URL goes with it to the engine's data loader as its key, so the same
            // URL always gives the same key.
            String key = MD5Util.makeMD5(mp4Url);
            ttVideoEngine.setDirectUrlUseDataLoader(mp4Url, key);
        } else {
            if (TextUtils.equals(mCurPlayId, videoId) && TextUtils.equals(mCurPlayToken, playToken)) {
                Log.d("VideoManager", "playId,playToken 未发生变化，不重新设置参数");
                return;
            }
            // Clearing the stored URL makes a later switch back to the same URL set it on the
            // engine again.
            mCurPlayUrl = "";
            ttVideoEngine.setVideoID(videoId);
            mCurPlayId = videoId;
            ttVideoEngine.setPlayAuthToken(playToken);
            mCurPlayToken = playToken;
        }
    }

    private void clearPlayParams() {
        mCurPlayUrl = "";
        mCurPlayId = "";
        mCurPlayToken = "";
        ttVideoEngine.setVideoID("");
        ttVideoEngine.setPlayAuthToken("");
        ttVideoEngine.setDirectUrlUseDataLoader("", "");
    }

    /**
     * Stores PREPARE before the check, so if parameters must be fetched, onGetVideoInfoResult
     * calls prepare again when they arrive; needs a bound item.
     */
    public void prepare() {
        if (ttVideoEngine == null) return;
        mCurPlayerState = PLAYER_STATE_PREPARE;
        DDShortVideoInfo videoInfo = mActiveShortVideo.getVideoInfo();
        if (!isPlayParamsValid(videoInfo)) {
            DDShortVideoInit.sInstance.transformForMediaInfo(videoInfo, null);
            mActiveShortVideo.getVideoLoadStateListener().onBufferStart();
            return;
        }
        setPlayParams(videoInfo);
        ttVideoEngine.prepare();
    }

    public void play(boolean mute) {
        play(mute, true);
    }

    /**
     * goToInit decides whether onInitPlay fires before starting a player that is not already
     * playing; after starting, it sends the known size and SAR again so a newly bound view gets
     * them even if the engine reported them earlier.
     */
    public void play(boolean mute, boolean goToInit) {
        if (ttVideoEngine == null) return;
        mCurPlayerState = PLAYER_STATE_PLAY;
        mIsMute = mute;
        DDShortVideoInfo videoInfo = mActiveShortVideo.getVideoInfo();
        if (!isPlayParamsValid(videoInfo)) {
            DDShortVideoInit.sInstance.transformForMediaInfo(videoInfo, null);
            mActiveShortVideo.getVideoLoadStateListener().onBufferStart();
            return;
        }
        if (!isPlaying() && goToInit) {
            mActiveShortVideo.getVideoLoadStateListener().onInitPlay();
        }
        ttVideoEngine.setIsMute(mIsMute);
        ttVideoEngine.play();
        if (ttVideoEngine.getVideoWidth() > 0 && ttVideoEngine.getVideoHeight() > 0) {
            mActiveShortVideo.getVideoLoadStateListener().onVideoSizeChanged(ttVideoEngine.getVideoWidth(), ttVideoEngine.getVideoHeight());
        }
        if (mPlaySarDen > 0 && mPlaySarNum > 0){
            mActiveShortVideo.getVideoLoadStateListener().onSARChanged(mPlaySarNum,mPlaySarDen);
        }
    }

    public int getCurPlayerState() {
        return mCurPlayerState;
    }

    public boolean isPlaying() {
        if (ttVideoEngine == null) return false;
        return ttVideoEngine.getPlaybackState() == 1;
    }

    public boolean isValid(){
        return ttVideoEngine != null;
    }

    public void pause() {
        if (ttVideoEngine == null) return;
        mCurPlayerState = PLAYER_STATE_PAUSE;
        ttVideoEngine.pause();
    }

    public void stop() {
        if (ttVideoEngine == null) return;
        mCurPlayerState = PLAYER_STATE_STOP;
        ttVideoEngine.stop();
    }

    /**
     * From a paused engine it only applies mute and plays, with no listener calls; while playing
     * it goes through play to apply mute and send size and SAR again, and onInitPlay is skipped
     * because isPlaying is true.
     */
    public void resume(boolean mute) {
        if (ttVideoEngine == null) return;
        mCurPlayerState = PLAYER_STATE_PLAY;
        mIsMute = mute;
        if (!isPlaying()) { //不是播放状态，从暂停恢复
            ttVideoEngine.setIsMute(mIsMute);
            ttVideoEngine.play();
        } else { // 播放状态先从暂停恢复，然后切换静音状态
            play(mIsMute);
        }
    }

    /**
     * After this, every control method does nothing and isValid returns false; the engine is
     * released asynchronously before the last Surface is released.
     */
    public void release() {
        resetVideoPlayerState();
        DDShortVideoPlayerManager.removeTimerTick(this);
        if (ttVideoEngine != null) {
            ttVideoEngine.releaseAsync();
            ttVideoEngine = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Passes the position straight to the engine and leaves mCurPlayerState as it is.
     */
    public void seekTo(int progress) {
        if (ttVideoEngine == null) return;
        ttVideoEngine.seekTo(progress, new SeekCompletionListener() {
            @Override
            public void onCompletion(boolean b) {
            }
        });
    }

}
