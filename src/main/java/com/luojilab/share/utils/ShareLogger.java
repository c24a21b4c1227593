package com.luojilab.share.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Each tag gets the "ShareLogger-" prefix, so "BitmapUtil"
 * logs as "ShareLogger-BitmapUtil". Every method does nothing while DEBUG is false.
 */
public class ShareLogger {
    public static final String TAG = "ShareLogger-";

    /**
     * Static-only class, never instantiated.
     */
    private ShareLogger() {
    }

    /**
     * Public and non-final, so flipping it at runtime silences every level, including e and wtf.
     * It is read on each call, so the change takes effect at once.
     */
    public static boolean DEBUG = true;

    /**
     * Send a {@link android.util.Log#VERBOSE} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void v(String className, String msg) {
        if (!DEBUG)
            return;

        Log.v(TAG + className, msg);
    }

    /**
     * Send a {@link android.util.Log#VERBOSE} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void v(String className, String msg, Throwable tr) {
        if (!DEBUG)
            return;

        Log.v(TAG + className, msg, tr);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void d(String className, String msg) {
        if (!DEBUG)
            return;

        Log.d(TAG + className, msg);
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void d(String className, String msg, Throwable tr) {
        if (!DEBUG)
            return;

        Log.d(TAG + className, msg, tr);
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void i(String className, String msg) {
        if (!DEBUG)
            return;

        Log.i(TAG + className, msg);
    }

    /**
     * Send a {@link android.util.Log#INFO} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void i(String className, String msg, Throwable tr) {
        if (!DEBUG)
            return;

        Log.i(TAG + className, msg, tr);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void w(String className, String msg) {
        if (!DEBUG)
            return;

        Log.w(TAG + className, msg);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void w(String className, String msg, Throwable tr) {
        if (!DEBUG)
            return;

        Log.w(TAG + className, msg, tr);
    }

    /*
 * Send a {@link android.util.Log#WARN} log message and log the exception.
 *
 * @param tr  An exception to log
 */
    public static void w(String className, Throwable tr) {
        // Logs only the throwable and its stack trace, with no message.
        if (!DEBUG)
            return;

        Log.w(TAG + className, tr);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     *
     * @param msg The message you would like logged.
     */
    public static void e(String className, String msg) {
        if (!DEBUG)
            return;

        Log.e(TAG + className, msg);
    }

    /**
     * Send a {@link android.util.Log#ERROR} log message and log the exception.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void e(String className, String msg, Throwable tr) {
        if (!DEBUG)
            return;

        Log.e(TAG + className, msg, tr);
    }


    /*
     * "What a Terrible Failure": Report a condition that should never
     * happen.
     *
     * @param msg The message you would like logged.
     */
    public static void wtf(String tag, String msg) {
        // Log.wtf can end the process depending on system settings. It is still gated by DEBUG
        // like the other levels.
        if (!DEBUG) {
            return;
        }

        Log.wtf(TAG + tag, msg);
    }

    /*
     * "What a Terrible Failure": Report a condition that should never
     * happen.
     *
     * @param tr An exception to log.
     */
    public static void wtf(String tag, Throwable tr) {
        if (!DEBUG) {
            return;
        }

        Log.wtf(TAG + tag, tr);
    }

    /*
     * "What a Terrible Failure": Report a condition that should never
     * happen.
     *
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void wtf(String tag, String msg, Throwable tr) {
        if (!DEBUG) {
            return;
        }

        Log.wtf(TAG + tag, msg, tr);
    }

}
