// Stand-in for the Volcengine player kit's event codes, which can't be had here. The app's layers compare
// these numbers literally.
package com.bytedance.playerkit.player;

public class PlayerEvent {
    public static class Action {
        public static final int SET_SURFACE = 1001;
        public static final int PREPARE = 1002;
        public static final int START = 1003;
        public static final int PAUSE = 1004;
        public static final int STOP = 1005;
        public static final int RELEASE = 1006;
    }

    public static class State {
        public static final int PREPARING = 2001;
        public static final int PREPARED = 2002;
        public static final int STARTED = 2004;
        public static final int PAUSED = 2005;
        public static final int STOPPED = 2006;
        public static final int RELEASED = 2007;
        public static final int COMPLETED = 2008;
        public static final int ERROR = 2009;
    }

    public static class Info {
        public static final int VIDEO_SIZE_CHANGED = 3002;
        public static final int BUFFERING_START = 3007;
        public static final int BUFFERING_END = 3008;
        public static final int BUFFERING_UPDATE = 3009;
        public static final int SEEKING_START = 3010;
        public static final int SEEK_COMPLETE = 3011;
        public static final int PROGRESS_UPDATE = 3012;
        public static final int TRACK_INFO_READY = 3013;
        public static final int TRACK_WILL_CHANGE = 3014;
        public static final int TRACK_CHANGED = 3015;
        public static final int SUBTITLE_STATE_CHANGED = 3017;
        public static final int SUBTITLE_TEXT_UPDATE = 3021;
    }
}
