package com.luojilab.netsupport.autopoint.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.luojilab.baselibrary.utils.CoreUtils;

/**
 * Turns point data into a JSON tree.
 */
public class JsonUtil {

    private JsonUtil() {
    }

    /**
     * A JsonElement is returned as is, a String is parsed as JSON, anything else is serialized
     * with the app's Gson. Null, or text that is not JSON, gives null.
     */
    public static JsonElement format2JsonElement(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        try {
            if (data instanceof String) {
                return JsonParser.parseString((String) data);
            }
            return CoreUtils.getGson().toJsonTree(data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
