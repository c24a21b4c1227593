/*
 * Finishes every tracked activity and then ends the current process; restartApp first launches the
 * given activity in a new task, then kills the process.
 */
package com.luojilab.common.utils;

import android.content.Context;
import android.content.Intent;

public class KillProcess {

    public static void kill() {
        ForegroundCallbacks.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        Runtime.getRuntime().exit(-1);
        System.exit(0);
    }

    public static void restartApp(Context context, Class<?> nextActivity) {
        Intent intent = new Intent(context, nextActivity);
        // The new-task flag lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        KillProcess.kill();
    }
}
