// Stand-in for the Volcengine base-log library, which can't be had here (native): each handle is a logger
// that writes lines at or above its level to logcat (when enableStdout) and appends them to
// logPath/volcbaselog.txt (when enableLogFile). There is no native write function to hand out.
package com.bytertc.volcbaselog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VolcBaseLogNative {
    private static final Map<Long, VolcBaseLogConfig> sLoggers = new HashMap<>();
    private static long sNextHandle = 1;

    public static synchronized long init(VolcBaseLogConfig config, int appId, String deviceId) {
        long handle = sNextHandle++;
        sLoggers.put(handle, config);
        return handle;
    }

    public static synchronized void writeLog(long handle, int level, String module, String filename, int line, String msg) {
        VolcBaseLogConfig config = sLoggers.get(handle);
        if (config == null || level < config.logLevel) return;
        String text = "[" + module + "] " + (filename == null || filename.isEmpty() ? "" : filename + ":" + line + " ") + msg;
        if (config.enableStdout) {
            Log.println(Math.max(Log.VERBOSE, Math.min(Log.ERROR, level + 1)), "VolcBaseLog", text);
        }
        if (config.enableLogFile && config.logPath != null) {
            try (FileWriter writer = new FileWriter(new File(config.logPath, "volcbaselog.txt"), true)) {
                writer.write(System.currentTimeMillis() + " " + level + " " + text + "\n");
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized void uninit(long handle) {
        sLoggers.remove(handle);
    }

    /**
     * No native write function exists in the stand-in: -1 says there is none.
     */
    public static long getWriteLogFunctionPtr(long handle) {
        return -1;
    }
}
