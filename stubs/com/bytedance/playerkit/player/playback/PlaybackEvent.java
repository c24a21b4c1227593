// Stand-in for the Volcengine player kit's playback (view) event codes, which can't be had here.
package com.bytedance.playerkit.player.playback;

public class PlaybackEvent {
    public static class Action {
        public static final int START_PLAYBACK = 10002;
        public static final int STOP_PLAYBACK = 10003;
    }
}
