package com.luojilab.baselibrary.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Typed reads of a JsonObject with defaults: a missing, null or non-numeric member gives the
 * default.
 */
public class Gsonner {

    private final JsonObject mJsonObject;

    private Gsonner(JsonObject jsonObject) {
        mJsonObject = jsonObject == null ? new JsonObject() : jsonObject;
    }

    public static Gsonner createGsonner(JsonObject jsonObject) {
        return new Gsonner(jsonObject);
    }

    public long getAsLong(String key, long defaultValue) {
        JsonElement e = mJsonObject.get(key);
        try {
            return e == null || e.isJsonNull() ? defaultValue : e.getAsLong();
        } catch (RuntimeException ex) {
            return defaultValue;
        }
    }

    public int getAsInt(String key, int defaultValue) {
        JsonElement e = mJsonObject.get(key);
        try {
            return e == null || e.isJsonNull() ? defaultValue : e.getAsInt();
        } catch (RuntimeException ex) {
            return defaultValue;
        }
    }
}
