// Stand-in for the RangersAppLog analytics SDK (com.bytedance.applog), which can't be had here:
// events are written to logcat under the tag "AppLog" instead of being uploaded.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    private AppLog() {
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + (params == null ? "{}" : params.toString()));
    }
}
