// Stand-in for the Bugly Pro crash-reporting SDK, which can't be had here (vendor service, native).
// Instead of uploading, it writes each uncaught crash as a text report under filesDir/bugly and
// then hands the crash on to the handler that was installed before it.
package com.tencent.bugly.library;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Bugly {

    private static volatile BuglyBuilder sBuilder;
    private static volatile File sReportDir;

    private Bugly() {
    }

    public static synchronized void init(Context context, BuglyBuilder builder) {
        boolean first = sBuilder == null;
        sBuilder = builder;
        sReportDir = new File(context.getFilesDir(), "bugly");
        if (!first) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            writeReport(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /** Before init there is no report to tag, and the id is dropped. */
    public static void updateUserId(Context context, String userId) {
        BuglyBuilder builder = sBuilder;
        if (builder != null) {
            builder.userId = userId;
        }
    }

    private static void writeReport(Thread thread, Throwable throwable) {
        BuglyBuilder builder = sBuilder;
        File dir = sReportDir;
        if (builder == null || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        File report = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(report))) {
            out.println("appId=" + builder.appId);
            out.println("appVersion=" + builder.appVersion + " (" + builder.buildNumber + ") " + builder.appVersionType);
            out.println("channel=" + builder.appChannel);
            out.println("device=" + builder.deviceModel + " uniqueId=" + builder.uniqueId);
            out.println("userId=" + builder.userId);
            out.println("thread=" + thread.getName());
            throwable.printStackTrace(out);
        } catch (IOException ignored) {
            // A report that can't be written is lost; the crash still goes on to the old handler.
        }
    }
}
