package com.luojilab.ddlibrary.utils;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 火山 (RangersAppLog) events: the map's entries become the event's JSON parameters.
 */
public class HSApplogUtil {

    /** A null map sends the event without parameters; an empty event name sends nothing. */
    public static void postHuoShanPoint(String eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLog.onEventV3(eventName, json);
    }
}
