/*
 * Chooses the playback engine: a live stream gets a TTLivePlayer, anything else a TTVideoPlayer
 * built with the DRM listener, video id and volume settings. The static checks let callers test
 * which engine a DDMediaPlayer is.
 */
package com.luojilab.video.player;

import android.content.Context;

import com.luojilab.video.ui.DDVideoView;

public class SimpleMediaPlayerFactory {
    private final String PLAYER_AB_KEY = "dd_player_change";
    private final String PLAYER_AB_IJKPLAYER = "ijkplayer";
    private final String PLAYER_AB_VOLCENGINE = "volcengine";

    public DDMediaPlayer createPlayer(Context context, DDVideoView.DRMListener drmListener,
                                      boolean isLive, String vid, int volumeMode, String volumeCacheFile) {
        // isLive alone decides; drmListener, vid, volumeMode and volumeCacheFile are unused for
        // live playback.
        if (isLive) {
            return new TTLivePlayer(context);
        } else {
            return new TTVideoPlayer(context, drmListener, vid,volumeMode,volumeCacheFile);
        }
    }

    public static boolean isTTLivePlayer(DDMediaPlayer mPlayer) {
        return mPlayer instanceof TTLivePlayer;
    }
    public static boolean isTTVideoPlayer(DDMediaPlayer mPlayer) {
        return mPlayer instanceof TTVideoPlayer;
    }

}
