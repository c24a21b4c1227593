// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

import java.util.List;

/** The streams of one live: main addresses and, when main/backup switching is on, backups. */
public class VeLivePlayerStreamData {
    public boolean enableMainBackupSwitch;
    public List<VeLivePlayerStream> mainStreamList;
    public List<VeLivePlayerStream> backupStreamList;

    public static class VeLivePlayerStream {
        public String url;
        public VeLivePlayerDef.VeLivePlayerFormat format;
        public VeLivePlayerDef.VeLivePlayerResolution resolution;
        public VeLivePlayerDef.VeLivePlayerStreamType streamType;
    }
}
