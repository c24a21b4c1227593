/*
 * Receives playback events from a DDMediaPlayer, each call naming the player that raised it;
 * onInfo carries codes such as PLAYER_BUFFER_START and PLAYER_BUFFER_END.
 */
package com.luojilab.video.player;

import java.util.Map;

public interface DDMediaPlayerListener {

    void onPrepared(DDMediaPlayer player);

    void onCompletion(DDMediaPlayer player);

    void onBufferingUpdate(DDMediaPlayer player, int percent);

    void onSeekComplete(DDMediaPlayer player);

    /**
     * TTLivePlayer passes 0 for both sar_num and sar_den.
     */
    void onVideoSizeChanged(DDMediaPlayer player, int width, int height, int sar_num, int sar_den);

    void onLog(DDMediaPlayer player, Map<String, Object> log);

    void onErrorLog(DDMediaPlayer player, Map<String, Object> log);

    boolean onError(DDMediaPlayer player, int what, int extra);

    boolean onInfo(DDMediaPlayer player, int what, int extra);

    void onFirstFrame(DDMediaPlayer player);
}
