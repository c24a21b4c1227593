// Stand-in for the Volcengine media data loader's log switch, which can't be had here (native): keeps the
// switch; the stand-in has no data loader.
package com.ss.mediakit.medialoader;

public class AVMDLLog {
    private static int sLogType;
    private static int sLevel;

    public static void turnOn(int type, int level) {
        sLogType = type;
        sLevel = level;
    }

    public static boolean isOn() {
        return sLogType != 0;
    }
}
