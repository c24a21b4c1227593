// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one live stream at a time on a MediaPlayer drawing into the given surface. Events go to the
 * observer on the thread that built the player: status (prepared, playing, paused, stopped, error),
 * first frame, size, stalls, statistics when enabled, and a switch to the backup address when the
 * main one fails and main/backup switching is on.
 */
public class VideoLiveManager implements VeLivePlayer {

    private static final int ERROR_PLAY = -1;

    private final Context mContext;
    private final Handler mHandler;
    private VeLivePlayerConfiguration mConfig = new VeLivePlayerConfiguration();
    private VeLivePlayerObserver mObserver;
    private SurfaceHolder mSurfaceHolder;
    private final List<String> mMainUrls = new ArrayList<>();
    private final List<String> mBackupUrls = new ArrayList<>();
    private boolean mBackupSwitch;
    private boolean mOnBackup;
    private String mUrl;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mWantPlay;
    private boolean mFirstFrame;

    private final Runnable mStatisticsTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared || mObserver == null) {
                return;
            }
            VeLivePlayerStatistics s = new VeLivePlayerStatistics();
            s.url = mUrl;
            s.width = mPlayer.getVideoWidth();
            s.height = mPlayer.getVideoHeight();
            s.positionMs = mPlayer.getCurrentPosition();
            mObserver.onStatistics(VideoLiveManager.this, s);
            mHandler.postDelayed(this, Math.max(1, mConfig.statisticsCallbackInterval) * 1000L);
        }
    };

    public VideoLiveManager(Context context) {
        mContext = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void setConfig(VeLivePlayerConfiguration config) {
        mConfig = config != null ? config : new VeLivePlayerConfiguration();
    }

    @Override
    public void setObserver(VeLivePlayerObserver observer) {
        mObserver = observer;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setRenderFillMode(VeLivePlayerDef.VeLivePlayerFillMode fillMode) {
        // MediaPlayer fits the picture into the surface, which is the only mode asked for.
    }

    @Override
    public void setPlayUrl(String url) {
        mMainUrls.clear();
        mBackupUrls.clear();
        mBackupSwitch = false;
        if (url != null) {
            mMainUrls.add(url);
        }
    }

    @Override
    public void setPlayStreamData(VeLivePlayerStreamData streamData) {
        mMainUrls.clear();
        mBackupUrls.clear();
        mBackupSwitch = streamData != null && streamData.enableMainBackupSwitch;
        if (streamData == null) {
            return;
        }
        addUrls(streamData.mainStreamList, mMainUrls);
        addUrls(streamData.backupStreamList, mBackupUrls);
    }

    private static void addUrls(List<VeLivePlayerStreamData.VeLivePlayerStream> streams, List<String> out) {
        if (streams == null) {
            return;
        }
        for (VeLivePlayerStreamData.VeLivePlayerStream s : streams) {
            if (s != null && s.url != null && !s.url.isEmpty()) {
                out.add(s.url);
            }
        }
    }

    /** Starts the stream given last, or resumes it after pause. */
    @Override
    public void play() {
        mWantPlay = true;
        if (mPlayer != null && mPrepared) {
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
                status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusPlaying);
            }
            return;
        }
        if (mPlayer != null) {
            return; // still preparing; it starts when ready
        }
        mOnBackup = false;
        if (mMainUrls.isEmpty()) {
            fail("no stream to play");
            return;
        }
        open(mMainUrls.get(0));
    }

    @Override
    public void pause() {
        mWantPlay = false;
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusPaused);
        }
    }

    @Override
    public void stop() {
        mWantPlay = false;
        boolean had = mPlayer != null;
        release();
        if (had) {
            status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusStopped);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    private void open(String url) {
        release();
        mUrl = url;
        mFirstFrame = false;
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) return;
            mPrepared = true;
            status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusPrepared);
            if (mWantPlay) {
                mp.start();
                status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusPlaying);
            }
            if (mConfig.enableStatisticsCallback) {
                mHandler.removeCallbacks(mStatisticsTask);
                mHandler.post(mStatisticsTask);
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mp == mPlayer && mObserver != null) mObserver.onVideoSizeChanged(this, width, height);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp != mPlayer || mObserver == null) return false;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mObserver.onFirstVideoFrameRender(this, !mFirstFrame);
                    mFirstFrame = true;
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mObserver.onStallStart(this);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mObserver.onStallEnd(this);
                    return true;
                default:
                    return false;
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mPlayer) return true;
            onStreamError("playback error " + what + "/" + extra);
            return true;
        });
        player.setOnCompletionListener(mp -> {
            // A live stream that ends has stopped; the app learns the live is over from the server.
            if (mp == mPlayer) status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusStopped);
        });
        try {
            player.setDataSource(mContext, android.net.Uri.parse(url));
            if (mSurfaceHolder != null) {
                player.setDisplay(mSurfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            onStreamError("can't open " + url + ": " + e.getMessage());
        }
    }

    /** The main address failed: go to the first backup once when switching is on, else report. */
    private void onStreamError(String message) {
        if (mBackupSwitch && !mOnBackup && !mBackupUrls.isEmpty()) {
            mOnBackup = true;
            VeLivePlayerError error = new VeLivePlayerError(ERROR_PLAY, message);
            if (mObserver != null) {
                mObserver.onMainBackupSwitch(this, VeLivePlayerDef.VeLivePlayerStreamType.VeLivePlayerStreamTypeBackup, error);
            }
            String backup = mBackupUrls.get(0);
            mHandler.post(() -> {
                if (mWantPlay) open(backup);
            });
            return;
        }
        release();
        fail(message);
    }

    private void fail(String message) {
        if (mObserver != null) {
            mObserver.onError(this, new VeLivePlayerError(ERROR_PLAY, message));
        }
        status(VeLivePlayerDef.VeLivePlayerStatus.VeLivePlayerStatusError);
    }

    private void status(VeLivePlayerDef.VeLivePlayerStatus status) {
        if (mObserver != null) {
            mObserver.onPlayerStatusUpdate(this, status);
        }
    }

    private void release() {
        mHandler.removeCallbacks(mStatisticsTask);
        MediaPlayer p = mPlayer;
        mPlayer = null;
        mPrepared = false;
        if (p != null) {
            try {
                p.reset();
            } catch (IllegalStateException ignored) {
                // a player in its error state can only be released
            }
            p.release();
        }
    }
}
