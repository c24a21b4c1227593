package com.luojilab.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Gson helpers shared by the app. Every conversion that fails returns null instead of throwing.
 */
public class CoreUtils {

    /** Numbers read into Object slots (maps) stay Long when whole, e.g. an id, else Double. */
    private static final Gson sGson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();
    private static final JsonParser sJsonParser = new JsonParser();
    private static final TypeToken<Map<String, Object>> MAP_TYPE = new TypeToken<Map<String, Object>>() {
    };

    public static Gson getGson() {
        return sGson;
    }

    public static JsonParser getJsonParser() {
        return sJsonParser;
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T json2Bean(JsonElement json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T json2Bean(JsonElement json, TypeToken<T> type) {
        try {
            return sGson.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** The bean as a Gson tree (a JsonObject for a bean); JsonNull for null. */
    public static JsonElement bean2Json(Object bean) {
        return sGson.toJsonTree(bean);
    }

    /** The bean's fields as a map, e.g. a long id stays a Long. */
    public static Map<String, Object> bean2Map(Object bean) {
        try {
            return sGson.fromJson(sGson.toJsonTree(bean), MAP_TYPE.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, Object> json2Map(String json) {
        try {
            return sGson.fromJson(json, MAP_TYPE.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** null when the text is not a JSON object. */
    public static JsonObject parseJsonObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** null when the text is not a JSON array. */
    public static JsonArray parseJsonArray(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] createGenericArray(Class<T> clazz, int length) {
        return (T[]) Array.newInstance(clazz, length);
    }

    /**
     * The entries as "key=value" joined in the map's order, e.g. {a=1, b=x} gives "a=1b=x"; an
     * empty map gives "".
     */
    public static String flatMapKVAsAddOrder(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
