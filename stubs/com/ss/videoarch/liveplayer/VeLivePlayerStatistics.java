// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

/** What a statistics report carries: the stream being played, its size and the play position. */
public class VeLivePlayerStatistics {
    public String url;
    public int width;
    public int height;
    public long positionMs;
}
