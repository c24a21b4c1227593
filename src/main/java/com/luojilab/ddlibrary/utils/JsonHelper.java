package com.luojilab.ddlibrary.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Lenient reads of org.json objects: a missing key or a value of another type gives the default
 * (0, "" or null) instead of an exception.
 */
public class JsonHelper {

    /** The value as text; "" when missing or null. */
    public static String JSON_String(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int JSON_int(JSONObject json, String key) {
        return json == null || key == null ? 0 : json.optInt(key, 0);
    }

    public static long JSON_long(JSONObject json, String key) {
        return json == null || key == null ? 0L : json.optLong(key, 0L);
    }

    public static float JSON_float(JSONObject json, String key) {
        return json == null || key == null ? 0f : (float) json.optDouble(key, 0d);
    }

    /** null when missing or not an array. */
    public static JSONArray JSON_JSONArray(JSONObject json, String key) {
        return json == null || key == null ? null : json.optJSONArray(key);
    }

    public static int getInt(JSONObject json, String key) {
        return JSON_int(json, key);
    }

    /** The value as text (an object or array as its JSON); null when missing or null. */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return null;
        }
        return json.opt(key).toString();
    }

    /** The whole asset file as UTF-8 text; "" when it can't be read. */
    public static String getJsonFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
