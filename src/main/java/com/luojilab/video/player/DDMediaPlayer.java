/*
 * Defines the player contract shared by the live and on-demand engines: playback control, surface
 * binding, data sources, listener registration and video geometry. Every subclass must supply the
 * abstract methods. The rest are no-ops or return zero or an empty map, so a subclass overrides
 * only what its engine supports. Buffering and rotation reach listeners as onInfo codes declared
 * here.
 */
package com.luojilab.video.player;

import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器接口
 */
public abstract class DDMediaPlayer {

    /**
     * Passed as the what argument of onInfo when playback begins waiting for data.
     */
    public static final int PLAYER_BUFFER_START = 701;
    /**
     * Passed to onInfo when that wait ends, closing a PLAYER_BUFFER_START.
     */
    public static final int PLAYER_BUFFER_END = 702;
    /**
     * onInfo code for a change in video rotation.
     */
    public static final int PLAYER_VIDEO_ROTATION_CHANGED = 10001;

    /**
     * 开始播放
     */
    public abstract void start();

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 释放播放器
     */
    public abstract void release();

    /**
     * 停止播放
     */
    public abstract void stop();

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surf);

    public abstract void setDataSource(Uri uri);

    public abstract void setDataSource(Uri uri, Map<String, String> headers) throws IOException;

    /**
     * The default ignores the list; an engine taking several URLs, such as a main and a backup
     * stream, overrides it.
     */
    public void setDataSources(ArrayList<Uri> list) throws IOException {
    }

    public abstract void addDDMediaPlayerListener(DDMediaPlayerListener ddMediaPlayerListener);

    public abstract void removeAllListener();

    /**
     * 是否正在播放
     */
    public abstract boolean isPlaying();

    public void setLogEnabled(boolean enable) {
    }

    /**
     * 设置循环播放
     *
     * @param looping 是否循环播放
     */
    public void setLooping(boolean looping) {
    }


    /**
     * 设置通用参数
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    /**
     * Sample aspect ratio parts as reported to onVideoSizeChanged; an engine without this data may
     * return 0.
     */
    public abstract int getVideoSarNum();

    public abstract int getVideoSarDen();

    /**
     * Position and duration are in milliseconds; the defaults return 0 for engines that do not
     * track them.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long msec) {
    }

    public void setWakeMode(int wakeMode) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The volume value to be passed in should be in the range of 0~1
     *
     * @param left  left volume
     * @param right right volume
     */
    public void setVolume(float left, float right) {
    }

    /**
     * The default does nothing; an engine may start playback here instead.
     */
    public void prepare() {}

    // set the playing speed.
    public void setSpeed(float speed) {}

    public abstract void reset();

    /**
     * A fresh empty map is returned on each call, so callers can fill it without affecting later
     * calls.
     */
    public Map<String, Object> getRecordLogOnFinish() {
        return new HashMap<String, Object>();
    }


}
