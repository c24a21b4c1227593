// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

/** A rendered video frame; the stand-in renders straight to the surface and hands out none. */
public class VeLivePlayerVideoFrame {
}
