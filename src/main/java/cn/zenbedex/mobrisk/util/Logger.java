package cn.zenbedex.mobrisk.util;

import cn.zenbedex.mobrisk.stub.Logger2;

/**
 * The bridge's log calls; they go to the SDK's logger (Logger2) under its tag.
 */
public class Logger {

    private Logger() {
    }

    public static void log(String msg) {
        Logger2.debug(msg);
    }

    public static void logError(String msg) {
        Logger2.warn(msg);
    }
}
