// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

import android.view.SurfaceHolder;

/** A live stream player: configure, attach a surface, give it the stream, then play. */
public interface VeLivePlayer {

    void setConfig(VeLivePlayerConfiguration config);

    void setObserver(VeLivePlayerObserver observer);

    void setSurfaceHolder(SurfaceHolder holder);

    void setRenderFillMode(VeLivePlayerDef.VeLivePlayerFillMode fillMode);

    void setPlayUrl(String url);

    void setPlayStreamData(VeLivePlayerStreamData streamData);

    void play();

    void pause();

    void stop();

    boolean isPlaying();
}
