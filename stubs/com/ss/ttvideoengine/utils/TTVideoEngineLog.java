// Stand-in for the Volcengine TTSDK engine log switch, which can't be had here: keeps the switch; the
// stand-in engine logs through the player kit's L.
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {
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
