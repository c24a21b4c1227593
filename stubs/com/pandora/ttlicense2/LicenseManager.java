// Stand-in for the Volcengine licence manager, which can't be had here: the app only turns its logcat
// output on. The stand-in reads and checks no licence and grants none.
package com.pandora.ttlicense2;

public class LicenseManager {
    private static boolean sLogcat;

    public static void turnOnLogcat(boolean on) {
        sLogcat = on;
    }
}
