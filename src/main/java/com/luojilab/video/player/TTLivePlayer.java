/*
 * Adapts the live-stream SDK player to DDMediaPlayer. The constructor builds the SDK player with a
 * LiveNetWorkClient for its HTTP requests and an inner ILiveListener. That listener turns SDK
 * events into DDMediaPlayerListener calls, mapping stalls to the buffer-start and buffer-end
 * onInfo codes. Sources are one URL or a main and backup pair, and an error is held back when the
 * SDK's URL matches the main one and a backup exists. Attaching a surface or calling prepare
 * starts playback, and release drops the SDK player so later calls do nothing.
 */
package com.luojilab.video.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.luojilab.video.net.LiveNetWorkClient;
import com.pandora.live.player.LivePlayerBuilder;
import com.pandora.live.player.been.TTLiveURLComposer;
import com.ss.videoarch.liveplayer.ILiveListener;
import com.ss.videoarch.liveplayer.ILivePlayer;
import com.ss.videoarch.liveplayer.log.LiveError;
import com.ss.videoarch.liveplayer.model.LiveURL;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

class TTLivePlayer extends DDMediaPlayer {

    private static final String TAG = "TTLivePlayer";
    /**
     * Public methods that use it check for null, so after release they do nothing.
     */
    private ILivePlayer mLivePlayer;
    private DDMediaPlayerListener mMediaPlayerListener;
    private Context mContext;
    /**
     * Set by setDataSources so onError can tell a main-stream failure with a backup available;
     * setDataSource clears both.
     */
    private String mainUrl;
    private String backupUrl;

    public TTLivePlayer(Context context) {
        mContext = context;
        LivePlayerBuilder builder = LivePlayerBuilder.newBuilder(context.getApplicationContext());
        // mLiveListener is a field initializer, so it is already assigned when the constructor
        // body runs and the SDK receives the real listener.
        builder.setListener(mLiveListener)
                .setNetworkClient(new LiveNetWorkClient())
                .setCancelSdkDnsFailRetry(true)
                .setCloseRetry(1);
        mLivePlayer = builder.build();
        mLivePlayer.setIntOption(12, 3000);
        mLivePlayer.setIntOption(4, 1);

        Log.d(TAG, "player created: " + mLivePlayer);
    }

    @Override
    public void start() {
        // Returning early keeps repeated calls from setDisplay, setSurface or prepare from
        // requesting play again or sending a second buffer-start event.
        if (isPlaying()) {
            return;
        }
        if (mLivePlayer != null) {
            mLivePlayer.play();
            Log.d(TAG, "call play: " + mLivePlayer);
        }

        // Buffering is reported as started right after play is requested; onPrepared or onStallEnd
        // later sends PLAYER_BUFFER_END.
        if (mMediaPlayerListener != null) {
            mMediaPlayerListener.onInfo(this, DDMediaPlayer.PLAYER_BUFFER_START, 0);
        }
    }

    @Override
    public void pause() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
            Log.d(TAG, "call pause: " + mLivePlayer);
        }
    }

    @Override
    public void stop() {
        if (mLivePlayer != null) {
            mLivePlayer.stop();
            Log.d(TAG, "call stop: " + mLivePlayer);
        }
    }

    @Override
    public void reset() {
        if (mLivePlayer != null) {
            mLivePlayer.reset();
            Log.d(TAG, "call reset: " + mLivePlayer);
        }
    }

    @Override
    public boolean isPlaying() {
        return mLivePlayer != null && mLivePlayer.isPlaying();
    }

    @Override
    public void release() {
        if (mLivePlayer != null) {
            Log.d(TAG, "call release: " + mLivePlayer);
            // The SDK frees its resources asynchronously; nulling the field makes isPlaying return
            // false and turns later calls into no-ops.
            mLivePlayer.releaseAsync();
            mLivePlayer = null;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mLivePlayer != null && holder != null) {
            mLivePlayer.setSurfaceHolder(holder);
            // Attaching a display starts playback at once; a null holder does nothing.
            start();
        }
    }

    @Override
    public void setSurface(Surface surf) {
        if (mLivePlayer != null && surf != null) {
            mLivePlayer.setSurface(surf);
            start();
        }
    }

    @Override
    public int getVideoWidth() {
        return mLivePlayer != null ? mLivePlayer.getVideoWidth() : 0;
    }


    @Override
    public int getVideoHeight() {
        return mLivePlayer != null ? mLivePlayer.getVideoHeight() : 0;
    }


    /**
     * The SDK's aspect ratio is not read, matching the zeros passed to onVideoSizeChanged.
     */
    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public void setDataSource(Uri uri) {
        setDataSource(uri, null);
    }

    /**
     * Headers are ignored. One URL is sent with a fixed h264 codec parameter. mainUrl and
     * backupUrl are cleared, so values from an earlier setDataSources do not remain.
     */
    @Override
    public void setDataSource(Uri uri, Map<String, String> headers) {
        if (mLivePlayer != null && uri != null) {
            // With only this URL and no backup, every SDK error passes the check in onError and
            // reaches the listener.
            mainUrl = null;
            backupUrl = null;
            LiveURL[] liveURLArray = new LiveURL[1];
            LiveURL liveURL = new LiveURL(uri.toString(), null, "{\"VCodec\":\"h264\"}");
            liveURLArray[0] = liveURL;
            mLivePlayer.setPlayURLs(liveURLArray);
        }
    }

    @Override
    public void setDataSources(ArrayList<Uri> list) {
        if (mLivePlayer != null && list != null && list.size() > 0) {
            int size = list.size();
            // With two or more entries only the first two are used, index 0 as main and index 1 as
            // backup, so a third URL is dropped. A single entry goes to setDataSource, which
            // clears both stored URLs.
            if (size >= 2) {
                TTLiveURLComposer urlComposer = new TTLiveURLComposer();
                //增加两条流，一条主流，一条备份流
                for (int i = 0; i < 2; i++) {
                    String url = list.get(i).toString();
                    if(i==0){
                        mainUrl = url;
                    }else{
                        backupUrl = url;
                    }
                    urlComposer.addUrl(url,TTLiveURLComposer.MEDIA_ENCODE_TYPE_H264 , i==0 ?
                            TTLiveURLComposer.MEDIA_SOURCE_TYPE_MAIN : TTLiveURLComposer.MEDIA_SOURCE_TYPE_BACKUP, "2");
                }
                // Both streams are tagged H.264 and handed to the SDK in one stream-info value.
                mLivePlayer.setStreamInfo(urlComposer.getStreamInfo());
                Log.d(TAG, "call setDataSources: " + list.toString());
            } else {
                setDataSource(list.get(0), null);
            }
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (mLivePlayer != null) {
            // Only left is used: left at or below 0 mutes, and any positive value unmutes and sets
            // that volume, so (0.5, 1.0) plays at 0.5.
            if (left <= 0) {
                mLivePlayer.setMute(true);
            } else {
                mLivePlayer.setMute(false);
                mLivePlayer.setVolume(left);
            }
        }
    }

    @Override
    public void addDDMediaPlayerListener(DDMediaPlayerListener ddMediaPlayerListener) {
        // Only one listener is held; a second call replaces the first.
        mMediaPlayerListener = ddMediaPlayerListener;
    }

    @Override
    public void removeAllListener() {
        // mLiveListener and mMediaPlayerListener are both cleared.
        mLiveListener = null;
        // The SDK keeps its own reference to the listener object given at construction, so events
        // still arrive but are dropped because this field is null.
        mMediaPlayerListener = null;
    }

    /**
     * Each callback forwards to mMediaPlayerListener only when one is set, passing this wrapper as
     * the player; onCompletion and onMonitorLog forward nothing.
     */
    private ILiveListener mLiveListener = new ILiveListener.Stub() {


        @Override
        public void onCompletion() {

        }

        @Override
        public void onFirstFrame(boolean suc) {
            Log.d(TAG, "onFirstFrame: " + suc);
            // A failed first frame, with suc false, is only logged.
            if (suc && mMediaPlayerListener != null) {
                mMediaPlayerListener.onFirstFrame(TTLivePlayer.this);
            }
        }

        @Override
        public void onError(LiveError liveError) {
            Log.e(TAG, "call onError: code = " + liveError.code + ", msg = " + liveError.getMessage());
            // If the SDK's URL string equals mainUrl and a backup is set, the error is swallowed,
            // so after setDataSources(main, backup) a main failure goes unreported. Otherwise the
            // listener gets onError(this, 1, 0), and the SDK's own code is not passed on.
            String curUrl = mLivePlayer.getStringOption(57, "");
            if (!TextUtils.isEmpty(curUrl) && curUrl.equals(mainUrl)
                    && !TextUtils.isEmpty(backupUrl)) {
                // 主流出错且有备份流时不上报错误
                return;
            }
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onError(TTLivePlayer.this, 1, 0);
            }
        }

        @Override
        public void onMonitorLog(JSONObject jsonObject, String s) {

        }

        @Override
        public void onStallStart() {
            Log.d(TAG, "call onStallStart: " + mLivePlayer);
            if (mMediaPlayerListener != null) {
                // Each stall sends one buffer-start and, in onStallEnd, one buffer-end, the same
                // codes start and onPrepared use.
                mMediaPlayerListener.onInfo(TTLivePlayer.this, DDMediaPlayer.PLAYER_BUFFER_START, 0);
            }
        }

        @Override
        public void onStallEnd() {
            Log.d(TAG, "call onStallEnd: " + mLivePlayer);
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onInfo(TTLivePlayer.this, DDMediaPlayer.PLAYER_BUFFER_END, 0);
            }
        }

        @Override
        public void onPrepared() {
            Log.d(TAG, "call onPrepared: " + mLivePlayer);
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onPrepared(TTLivePlayer.this);
            }
            // Buffer end is sent after onPrepared to close the buffer-start event sent by start.
            if (mMediaPlayerListener != null) {
                mMediaPlayerListener.onInfo(TTLivePlayer.this, DDMediaPlayer.PLAYER_BUFFER_END, 0);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mMediaPlayerListener != null) {
                // The SDK callback has no aspect ratio, so 0 is passed for both parts.
                mMediaPlayerListener.onVideoSizeChanged(TTLivePlayer.this, width, height, 0, 0);
            }
        }
    };

    @Override
    public void prepare() {
        // No separate preparation is done; playback starts, subject to start's already-playing
        // check.
        this.start();
    }
}
