// Stand-in for the Volcengine player kit's player interface, which can't be had here: the members the
// app's code calls. MediaPlayerPlayer is the stand-in engine behind it.
package com.bytedance.playerkit.player;

import android.view.Surface;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Dispatcher;

import java.util.List;

public interface Player {
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_STARTED = 3;
    int STATE_PAUSED = 4;
    int STATE_COMPLETED = 5;
    int STATE_ERROR = 6;
    int STATE_STOPPED = 7;
    int STATE_RELEASED = 8;

    void addPlayerListener(Dispatcher.EventListener listener);

    void removePlayerListener(Dispatcher.EventListener listener);

    void setSurface(Surface surface);

    void prepare(MediaSource source);

    MediaSource getDataSource();

    void start();

    void pause();

    void stop();

    void release();

    int getState();

    boolean isIDLE();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    boolean isError();

    boolean isStopped();

    boolean isReleased();

    boolean isInPlaybackState();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    int getVideoWidth();

    int getVideoHeight();

    void setStartTime(long startTime);

    long getStartTime();

    void setSpeed(float speed);

    float getSpeed();

    void setMuted(boolean muted);

    boolean isMuted();

    void setLooping(boolean looping);

    boolean isLooping();

    /**
     * Audio-only playback: the picture is let go and only the sound plays on.
     */
    void setRadioMode(boolean radioMode);

    boolean isRadioMode();

    void setSubtitleEnabled(boolean enabled);

    boolean isSubtitleEnabled();

    List<Track> getTracks(int trackType);

    Track getSelectedTrack(int trackType);

    void selectTrack(int trackType, Track track);

    String dump();
}
