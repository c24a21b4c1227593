/*
 * Adapts a TTVideoEngine to the DDMediaPlayer interface: control calls are forwarded to the
 * engine, and engine callbacks are turned into DDMediaPlayerListener events that reuse android
 * MediaPlayer info and error codes. When a non-empty token is given, the constructor installs the
 * DedaoDecryptLibrary hooks and an FFmpeg protocol named "ddd", and both setDataSource overloads
 * prefix the URL with "ddd:" so the engine reads through that protocol. The flags mLoadError and
 * mIsComplete are set by callbacks and cleared by start(). The SAR fields are cached from
 * onSARChanged for size events. The expected order is construct, setDataSource, attach a surface,
 * then prepare or start; after release every call becomes a no-op.
 */
package com.luojilab.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.dedao.ttplayer.DedaoDecryptLibrary;
import com.dedao.ttplayer.NativeCallListener;
import com.luojilab.video.ui.DDVideoView;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.TTVideoEngineFFmpegProtocol;
import com.ss.ttvideoengine.VideoEngineSimpleCallback;

import java.util.Map;

class TTVideoPlayer extends DDMediaPlayer {
    private static final String TAG = TTVideoPlayer.class.getSimpleName();
    /**
     * A non-empty token switches on the "ddd" path in the constructor and in setDataSource, and is
     * also passed to getDddDict.
     */
    private String mToken;
    //播放器
    private TTVideoEngine mVideoPlayer;
    //上下文
    private Context mContext;
    //是否加载错误
    private boolean mLoadError;
    //是否结束
    private boolean mIsComplete;
    //视频采样宽高比 分子
    private int mVideoSarNum;
    //视频采样宽高比 分母
    private int mVideoSarDen;
    //播放回调
    private DDMediaPlayerListener mMediaPlayerListener;
    //播放监听
    private VideoEngineSimpleCallback mVideoEngineCallBack = new VideoEngineSimpleCallback() {
        // Entering the PLAYING state reports BUFFERING_END, so a buffering indicator started by a
        // stall is cleared even if no PLAYABLE load state follows.
        @Override
        public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int playBackState) {
            super.onPlaybackStateChanged(ttVideoEngine, playBackState);
            Log.d(TAG, "onPlaybackStateChanged: " + playBackState);
            if (playBackState == TTVideoEngine.PLAYBACK_STATE_PLAYING && mMediaPlayerListener != null) {
                mMediaPlayerListener.onInfo(TTVideoPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int loadState) {
            super.onLoadStateChanged(ttVideoEngine, loadState);
            Log.d(TAG, "onLoadStateChanged: " + loadState);

            // Once an error has been reported, later load states are dropped so the listener gets
            // no buffering events after onError; only start() clears the flag.
            if (mLoadError) {
                return;
            }

            // Stalled maps to BUFFERING_START and playable maps to BUFFERING_END; error reports
            // one onError with extra 0, and other states are ignored.
            if (loadState == TTVideoEngine.LOAD_STATE_STALLED) {
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onInfo(TTVideoPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
            } else if (loadState == TTVideoEngine.LOAD_STATE_PLAYABLE) {
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onInfo(TTVideoPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            } else if (loadState == TTVideoEngine.LOAD_STATE_ERROR) {
                mLoadError = true;
                if (mMediaPlayerListener != null) {
                    mMediaPlayerListener.onError(TTVideoPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int width, int height) {
            // The SAR values come from the last onSARChanged and are both 0 until it has fired.
            Log.d(TAG, "onVideoSizeChanged: sum = " + mVideoSarNum + ", den = " + mVideoSarDen);
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onVideoSizeChanged(TTVideoPlayer.this, width, height, mVideoSarNum, mVideoSarDen);
            }
        }

        @Override
        public void onError(com.ss.ttvideoengine.utils.Error error) {
            Log.e(TAG, "onError: code = " + error.code + ", msg = " + error.description);
            // Shares the flag with the load-state path, so load changes that follow are
            // suppressed; the engine's own error code is passed as the extra value.
            mLoadError = true;
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onError(TTVideoPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, error.code);
            }
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int progress) {
            Log.d(TAG, "onBufferingUpdate: " + progress);
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onBufferingUpdate(TTVideoPlayer.this, progress);
            }
        }

        @Override
        public void onPrepared(TTVideoEngine ttVideoEngine) {
            Log.d(TAG, "onPrepared: ");
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onPrepared(TTVideoPlayer.this);
            }
        }

        @Override
        public void onCompletion(TTVideoEngine ttVideoEngine) {
            Log.d(TAG, "onCompletion: ");
            // Lets seekTo tell a stop caused by reaching the end apart from other stopped states.
            mIsComplete = true;
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onCompletion(TTVideoPlayer.this);
            }
        }

        @Override
        public void onSARChanged(int num, int den) {
            // Cached so getVideoSarNum, getVideoSarDen and later onVideoSizeChanged events can
            // report the ratio; this event pairs it with the engine's current width and height.
            mVideoSarNum = num;
            mVideoSarDen = den;
            Log.d(TAG, "onSARChanged: ");
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onVideoSizeChanged(TTVideoPlayer.this, getVideoWidth(), getVideoHeight(), num, den);
            }
        }

        @Override
        public void onReadyForDisplay(TTVideoEngine ttVideoEngine) {
            Log.d(TAG, "onReadyForDisplay: ");
        }

        @Override
        public void onRenderStart(TTVideoEngine ttVideoEngine) {
            // A render start is what the listener receives as onFirstFrame; onReadyForDisplay
            // above is only logged.
            Log.d(TAG, "onRenderStart: ");
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onFirstFrame(TTVideoPlayer.this);
            }
        }
    };
    private DDVideoView.DRMListener mDrmListener;

    public TTVideoPlayer(Context context, DDVideoView.DRMListener drmListener, final String token, final int tokenVer, final String uid) {
        mContext = context;
        mDrmListener = drmListener;
        mToken = token;
        // Built on the application context; the fixed integer options below are applied before any
        // source or callback is set.
        mVideoPlayer = new TTVideoEngine(mContext.getApplicationContext(), 0);
        mVideoPlayer.setIntOption(12, 5);
        mVideoPlayer.setIntOption(472, 1);
        mVideoPlayer.setIntOption(160, 1);
        mVideoPlayer.setIntOption(21, 1);
        mVideoPlayer.setIntOption(17, 1);
        mVideoPlayer.setIntOption(33, 1);
        // With a null or empty token no decrypt hooks are installed and URLs are played as given.
        if (!TextUtils.isEmpty(mToken)) {
            // Set through a static method of DedaoDecryptLibrary rather than on this engine; each
            // getter returns an empty string when mDrmListener is null.
            DedaoDecryptLibrary.setNativeCallListener(new NativeCallListener() {
                @Override
                public String getD() {
                    String d = mDrmListener == null ? "" : mDrmListener.u8fds78u8934fj894j8f94();
                    Log.e("drm----deviceId", d);
                    return d;
                }

                @Override
                public String getST() {
                    String st = mDrmListener == null ? "" : mDrmListener.q8u8fdxd89sa293mf893j3();
                    Log.e("drm----servertime", st);
                    return st;
                }
            });
            // The protocol hands the engine native handles as longs; its name "ddd" matches the
            // "ddd:" prefix that setDataSource adds.
            mVideoPlayer.setFFmpegProtocolObject(new TTVideoEngineFFmpegProtocol() {
                private final DedaoDecryptLibrary ddd = new DedaoDecryptLibrary();

                @Override
                public long getURLProtocol() {
                    return ddd.getDddProtocol();
                }

                @Override
                public long getAVDictionary() {
                    // A null or empty token or uid is replaced by an empty string, while tokenVer
                    // is passed unchanged.
                    return ddd.getDddDict(TextUtils.isEmpty(mToken)? "" : mToken, TextUtils.isEmpty(uid)? "" : uid, tokenVer);
                }

                @Override
                public String getProtocolName() {
                    return "ddd";
                }
            });
        }
        // Registered last, after all options and the protocol are in place.
        mVideoPlayer.setVideoEngineCallback(mVideoEngineCallBack);
    }

    @Override
    public void prepare() {

        // No separate prepare step is used: play() loads the source, and onPrepared reaches the
        // listener from the engine callback.
        start();
    }

    @Override
    public void start() {
        // Returning early while playing keeps the error and completion flags from being reset
        // mid-playback.
        if (isPlaying())
            return;

        if (mVideoPlayer != null) {
            // Clearing both flags lets a new attempt after an error or completion report load
            // events and seek normally again.
            mLoadError = false;
            mIsComplete = false;
            mVideoPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
        }
    }

    @Override
    public void reset() {
        if (mVideoPlayer != null) {
            mVideoPlayer.reset();
        }
    }

    @Override
    public boolean isPlaying() {
        // Only the PLAYING state counts; paused, stopped or a released engine all give false.
        return mVideoPlayer != null && mVideoPlayer.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PLAYING;
    }

    @Override
    public void release() {
        if (mVideoPlayer != null) {
            // After nulling, every method's null check turns it into a no-op and the getters
            // return 0.
            mVideoPlayer.releaseAsync();
            mVideoPlayer = null;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSurfaceHolder(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setSurface(surface);
        }
    }

    @Override
    public int getVideoWidth() {
        // Returns 0 after release.
        return mVideoPlayer != null ? mVideoPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mVideoPlayer != null ? mVideoPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoSarNum() {
        // Stays 0 until the engine reports a sample aspect ratio.
        return mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return mVideoSarDen;
    }

    @Override
    public void setDataSource(Uri uri, Map<String, String> mapHeadData) {
        if (mVideoPlayer != null && uri != null) {
            String videoPath = uri.toString();
            // A URI string s becomes "ddd:" + s; the MD5 of this final string is the data loader
            // key, so one URL gets different keys with and without a token.
            if (!TextUtils.isEmpty(mToken)) {
                videoPath = "ddd:" + videoPath;
            }
            String vKey = TTVideoEngine.computeMD5(videoPath);
            mVideoPlayer.setDirectUrlUseDataLoader(videoPath, vKey);
        }
    }

    @Override
    public void setDataSource(Uri uri) {
        // Same path as the overload above, without headers.
        if (mVideoPlayer != null && uri != null) {
            String videoPath = uri.toString();
            if (!TextUtils.isEmpty(mToken)) {
                videoPath = "ddd:" + videoPath;
            }
            String vKey = TTVideoEngine.computeMD5(videoPath);
            mVideoPlayer.setDirectUrlUseDataLoader(videoPath, vKey);
        }
    }

    @Override
    public long getDuration() {
        // Returns 0 after release.
        return mVideoPlayer != null ? mVideoPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mVideoPlayer != null ? mVideoPlayer.getCurrentPlaybackTime() : 0;
    }

    @Override
    public void seekTo(long l) {
        if (mVideoPlayer != null) {
            // After playback has run to the end and stopped, a plain seek is not used: the
            // position becomes the start time and play restarts through start(), and
            // onSeekComplete is not sent on this branch.
            if (mVideoPlayer.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_STOPPED && mIsComplete) {
                // The long position is cast to int, so values outside int range are truncated.
                mVideoPlayer.setStartTime((int) l);
                start();
            } else {
                mVideoPlayer.seekTo((int) l, new SeekCompletionListener() {
                    @Override
                    public void onCompletion(boolean success) {
                        // Only a successful seek notifies the listener.
                        if (success && mMediaPlayerListener != null) {
                            mMediaPlayerListener.onSeekComplete(TTVideoPlayer.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mVideoPlayer != null) {
            // Each call builds fresh params holding only the speed.
            PlaybackParams playbackParams = new PlaybackParams();
            playbackParams.setSpeed(speed);
            mVideoPlayer.setPlaybackParams(playbackParams);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setLooping(looping);
        }
    }

    @Override
    public void setVolume(float l, float r) {
        if (mVideoPlayer != null) {
            // Only when both channels are at most 0 is the engine muted; for example (0, 0.5)
            // takes the else branch and sets volumes 0 and 0.5 after unmuting.
            if (l <= 0 && r <= 0) {
                mVideoPlayer.setIsMute(true);
            } else {
                mVideoPlayer.setIsMute(false);
                mVideoPlayer.setIntOption(415, 1);
                mVideoPlayer.setVolume(l, r);
            }
        }
    }

    @Override
    public void addDDMediaPlayerListener(DDMediaPlayerListener listener) {
        // A single listener slot: adding replaces the previous listener, and removeAllListener
        // just clears it.
        this.mMediaPlayerListener = listener;
    }

    @Override
    public void removeAllListener() {
        mMediaPlayerListener = null;
    }
}
