// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

public class VeLivePlayerDef {

    public enum VeLivePlayerStatus {
        VeLivePlayerStatusPrepared,
        VeLivePlayerStatusPlaying,
        VeLivePlayerStatusPaused,
        VeLivePlayerStatusStopped,
        VeLivePlayerStatusError
    }

    public enum VeLivePlayerFillMode {
        VeLivePlayerFillModeAspectFit
    }

    public enum VeLivePlayerFormat {
        VeLivePlayerFormatFLV
    }

    public enum VeLivePlayerResolution {
        VeLivePlayerResolutionOrigin
    }

    public enum VeLivePlayerStreamType {
        VeLivePlayerStreamTypeMain,
        VeLivePlayerStreamTypeBackup
    }

    public enum VeLivePlayerResolutionSwitchReason {
        VeLivePlayerResolutionSwitchReasonManual
    }
}
