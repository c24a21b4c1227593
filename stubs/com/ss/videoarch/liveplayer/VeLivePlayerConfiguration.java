// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

public class VeLivePlayerConfiguration {
    /** Report {@link VeLivePlayerObserver#onStatistics} while playing. */
    public boolean enableStatisticsCallback;
    /** Seconds between two statistics reports. */
    public int statisticsCallbackInterval = 5;
    /** Resolve stream hosts through the vendor's DNS service (the stand-in uses the system's). */
    public boolean enableLiveDNS;
}
