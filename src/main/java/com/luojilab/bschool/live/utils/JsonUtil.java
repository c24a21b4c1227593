/*
 * Null-tolerant helpers for reading Gson trees and converting JSON text. The field getters fall
 * back to "" or zero when the object, key or value is missing or JSON null. The converters return
 * null on parse errors.
 */
package com.luojilab.bschool.live.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luojilab.ddlibrary.utils.DDLogger;

import java.util.Map;

/**
 * @Description json数据转换的对象
 */
public class JsonUtil {

    /**
     * 返回json 对象的值,若空则返回""
     */
    public static String getString(JsonObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key)) return "";
        JsonElement value = jsonObject.get(key);
        if (value == null || value.isJsonNull()) return "";
        // Objects and arrays come back as JSON text; primitives go through getAsString, so the
        // number 12 becomes "12".
        if (value instanceof JsonObject || value instanceof JsonArray) {
            return jsonObject.get(key).toString();
        }
        return jsonObject.get(key).getAsString();
    }

    public static long getLong(JsonObject jsonObject, String key) {
        // Only a missing object, missing key or JSON null yields 0. Gson converts a numeric string
        // such as "42", while a non-numeric value throws.
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.get(key).isJsonNull())
            return 0L;
        return jsonObject.get(key).getAsLong();
    }

    public static float getFloat(JsonObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.get(key).isJsonNull())
            return 0;
        return jsonObject.get(key).getAsFloat();
    }

    public static int getInt(JsonObject jsonObject, String key) {
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.get(key).isJsonNull())
            return 0;
        return jsonObject.get(key).getAsInt();
    }


    public static Map<String, Object> jsonToMap(String jsonStr) {
        Map<String, Object> tempMap = null;
        Gson gson = new Gson();
        try {
            // Gson maps untyped numbers to Double here, so {"n":1} gives n = 1.0. Failures are
            // logged and null is returned.
            tempMap = gson.fromJson(jsonStr, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            DDLogger.e("JsonUtil", "jsonToMap " + e.getMessage());
        }
        return tempMap;
    }

    public static JsonObject StringToJson(String jsonStr) {
        JsonObject obj = new JsonObject();
        JsonParser parser = new JsonParser();
        try {
            // Empty or null text yields an empty object. Malformed text, or a non-object such as
            // "[1]", makes getAsJsonObject or the parser throw, and null is returned.
            if (!TextUtils.isEmpty(jsonStr))
                obj = parser.parse(jsonStr).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        return obj;
    }
}
