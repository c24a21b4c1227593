/*
 * Gives every DDMediaPlayerListener callback an empty body, and onError and onInfo a false result,
 * so a subclass overrides only the events it needs.
 */
package com.luojilab.video.player;

import java.util.Map;

/**
 * Declared abstract though it has no abstract methods, so it can only be used through a subclass,
 * such as an anonymous class.
 */
public abstract class SimpleDDMediaPlayerListener implements DDMediaPlayerListener {
    @Override
    public void onPrepared(DDMediaPlayer player) {

    }

    @Override
    public void onCompletion(DDMediaPlayer player) {

    }

    @Override
    public void onBufferingUpdate(DDMediaPlayer player, int percent) {

    }

    @Override
    public void onSeekComplete(DDMediaPlayer player) {

    }

    @Override
    public void onVideoSizeChanged(DDMediaPlayer player, int width, int height, int sar_num, int sar_den) {

    }

    @Override
    public void onLog(DDMediaPlayer player, Map<String, Object> log) {

    }

    @Override
    public void onErrorLog(DDMediaPlayer player, Map<String, Object> log) {

    }

    @Override
    public boolean onError(DDMediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(DDMediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public void onFirstFrame(DDMediaPlayer player) {

    }
}
