/*
 * Shared static settings for the reporters, covering log tags, storage file names, action names, a
 * play-over threshold, a feature flag and the per-media timer configuration. The getters re-parse
 * CONFIG on every call and return one section of it, either "audio", "video" or "live". Each
 * section holds the same four keys, and every value is stored as a JSON string. No getter returns
 * the top-level "config_use_timer" value.
 */
package com.luojilab.reporter.config;

import org.json.JSONObject;

public class ReporterConfig {
    public static final String LOG_STUDY_TAG = "StudyTimeReporter";
    public static final String LOG_APPUSE_TAG = "AppTimeReporter";
    public static final String LOG_ACTION_TAG = "ActionPostManager";

    public static final String SOURCE_FILE = "user_source_file";
    public static final String BEHAVIOR_FILE = "user_behavior_file";
    public static final String RPOINT_FILE = "user_rpoint_file";

    public static final String ACTION_START = "start";
    public static final String ACTION_MID = "mid";
    public static final String ACTION_OVER = "over";

    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";

    public static final String ACTION_GOON = "goon";
    /**
     * Not final, so any code can change this threshold at runtime.
     */
    public static int PLAY_OVER_VALUE = 98;

    /**
     * A mutable global switch. It starts out true.
     */
    public static boolean isOpenNewReporter = true;

    /**
     * Not final, so assigning a new JSON string changes what the next getter call returns, because
     * nothing is cached.
     */
    public static String CONFIG = "{\n" +
            "  \"live\": {\n" +
            "    \"config_step\": \"10\",\n" +
            "    \"config_model\": \"2\",\n" +
            "    \"config_method\": \"1\",\n" +
            "    \"config_point_timer\": \"60\"\n" +
            "  },\n" +
            "  \"audio\": {\n" +
            "    \"config_step\": \"10\",\n" +
            "    \"config_model\": \"2\",\n" +
            "    \"config_method\": \"1\",\n" +
            "    \"config_point_timer\": \"60\"\n" +
            "  },\n" +
            "  \"video\": {\n" +
            "    \"config_step\": \"10\",\n" +
            "    \"config_model\": \"2\",\n" +
            "    \"config_method\": \"1\",\n" +
            "    \"config_point_timer\": \"60\"\n" +
            "  },\n" +
            "  \"config_use_timer\": \"60\"\n" +
            "}";

    /**
     * Throws a JSONException, declared here as Exception, if CONFIG is not valid JSON or has no
     * "audio" object.
     */
    public static JSONObject getAudioConfig() throws Exception {
        JSONObject allObj = new JSONObject(CONFIG);
        return allObj.getJSONObject("audio");
    }

    public static JSONObject getVideoConfig() throws Exception {
        JSONObject allObj = new JSONObject(CONFIG);
        return allObj.getJSONObject("video");
    }

    public static JSONObject getLiveConfig() throws Exception {
        JSONObject allObj = new JSONObject(CONFIG);
        return allObj.getJSONObject("live");
    }

    /**
     * 加密key
     */
    public static final String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";

}
