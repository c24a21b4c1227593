/*
 * Keeps one native logger handle in static state, along with the config used to create it, where
 * -1 means no handle exists. setLogConfig releases any existing handle, stores the new config and
 * calls initLogSDK. writeLog retries initLogSDK while no handle exists and forwards to the native
 * writer once one exists. The v, d, i, w and e methods pass levels 1 to 5, the same numbers
 * initLogSDK uses for config.logLevel. After destory clears the config, writes are dropped until
 * setLogConfig is called again.
 */
package com.ss.videoarch.liveplayer.log;

import android.text.TextUtils;
import android.util.Log;

import com.bytertc.volcbaselog.VolcBaseLogConfig;
import com.bytertc.volcbaselog.VolcBaseLogNative;

import java.io.File;

/**
 * use to log to file
 */
public class VeLivePlayerLog {
    private static final String TAG = "VeLivePlayerLog";
    private static VeLivePlayerLogConfig mConfig;
    private static long handler = -1;
    private static int INVALID = -1;

    private static boolean enableThreadLoop = true;
    /**
     * Holds 120000 (2*60*1000) and is passed unchanged as config.interval.
     */
    private static long intervalS = 2 * 60 * 1000L;
    public static final String VOLCBASELOG_CLASS_NAME = "com.bytertc.volcbaselog.VolcBaseLogNative";

    private VeLivePlayerLog() {
    }

    /**
     * set log config before save log to file
     */
    public static void setLogConfig(VeLivePlayerLogConfig config) {
        // With a null config the existing handle is kept. mConfig becomes null, so initLogSDK only
        // logs an error, while writes still go to the old handle.
        if (handler != INVALID && config != null) {
            destory();
        }
        mConfig = config;
        initLogSDK();
        // Goes through MyLog, so it reaches the file logger when a handle was just created.
        MyLog.i(TAG, "setLogConfig:config=" + mConfig);
    }

    /**
     * init log params
     */
    private static synchronized void initLogSDK() {
        // All three conditions must hold for a handle to be created. Otherwise handler stays -1,
        // and the next writeLog retries.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.deviceID) && isVolcBaseLogExist()) {
            // config sdk logger if necessary
            if (handler == INVALID) {
                // config info
                VolcBaseLogConfig config = new VolcBaseLogConfig();
                config.logPath = mConfig.logPath;
                config.enableStdout = mConfig.enableConsole;
                if (mConfig.logLevel == VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelVerbose) {
                    config.logLevel = 1;
                } else if (mConfig.logLevel == VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelDebug) {
                    config.logLevel = 2;
                } else if (mConfig.logLevel == VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelInfo) {
                    config.logLevel = 3;
                } else if (mConfig.logLevel == VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelWarn) {
                    config.logLevel = 4;
                } else if (mConfig.logLevel == VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelError) {
                    config.logLevel = 5;
                } else if (mConfig.logLevel == VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelNone) {
                    config.logLevel = 6;
                }

                config.enableLogFile = mConfig.enableLogFile;
                config.enableThreadLoop = enableThreadLoop;
                config.query_url = mConfig.queryUrl;
                config.interval = intervalS;
                config.maxLogSize = mConfig.maxLogSizeM;
                config.singleLogSize = mConfig.singleLogSizeM;
                config.logExpireTime = mConfig.logExpireTimeS;
                // create path
                File path = new File(config.logPath);
                path.mkdirs();

                // init log
                String deviceID = mConfig.deviceID;
                // If the native call returns -1, handler stays invalid and initialisation is
                // retried on the next write.
                handler = VolcBaseLogNative.init(config, 11, deviceID);
                Log.i(TAG, " initLogSDK handler:" + handler + ",deviceID:" + deviceID + ",mConfig:" + mConfig.toString());
            } else {
                // A handle that already exists is not replaced here. Only setLogConfig, through
                // destory, clears it first.
                Log.e(TAG, "initLogSDK fail handler=" + handler + ",did:" + mConfig.deviceID);
            }
        } else {
            // This message also appears when deviceID is empty or the native class cannot be
            // loaded.
            Log.e(TAG, "mConfig is null");
        }
    }

    /**
     * use to write log to file
     */
    public static void writeLog(int level, String module, String filename, int line, String str) {
        // if log config not set
        if (handler == INVALID) {
            // Lazy init lets messages logged before any explicit setup start reaching the file
            // once a usable config is set.
            initLogSDK();
        }
        if (handler != INVALID) {
            VolcBaseLogNative.writeLog(handler, level, module, filename, line, str);
        }
    }

    /**
     * write log ,only has level module and str
     */
    public static void writeLog(int level, String module, String str) {
        writeLog(level, module, "", 0, str);
    }

    public static void e(String tag, String msg){
        VeLivePlayerLog.writeLog(5,tag,msg);
    }

    public static void w(String tag,String msg){
        VeLivePlayerLog.writeLog(4,tag,msg);
    }

    public static void i(String tag,String msg){
        VeLivePlayerLog.writeLog(3,tag,msg);
    }

    public static void d(String tag,String msg){
        VeLivePlayerLog.writeLog(2,tag,msg);
    }

    public static void v(String tag,String msg){
        VeLivePlayerLog.writeLog(1,tag,msg);
    }

    /**
     * release logger
     */
    public static void destory() {
        VolcBaseLogNative.uninit(handler);
        // Resetting both fields makes writeLog's lazy init fail until a new config is set.
        handler = INVALID;
        mConfig = null;
    }

    /**
     * Returns false after printing the ClassNotFoundException stack trace. MyLog calls this for
     * every message.
     */
    public static boolean isVolcBaseLogExist(){
        Class classType = null;
        try {
            classType = Class.forName(VOLCBASELOG_CLASS_NAME);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classType != null;
    }

    public static long getVolcBaseLogCallback(){
        // Stays -1 when the native class is absent; otherwise it holds the native write-function
        // pointer for the current handle.
        long callback = -1;
        if (isVolcBaseLogExist()){
            callback = VolcBaseLogNative.getWriteLogFunctionPtr(handler);
        }
        return callback;
    }
}
