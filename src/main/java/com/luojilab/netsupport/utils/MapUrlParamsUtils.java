package com.luojilab.netsupport.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads "a=1&b=2" (a form body or a query) into a map, decoding each name and value.
 */
public class MapUrlParamsUtils {

    public static Map<String, Object> getUrlParams(String param) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (param == null || param.isEmpty()) {
            return map;
        }
        for (String pair : param.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
