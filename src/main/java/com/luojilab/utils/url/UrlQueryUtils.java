package com.luojilab.utils.url;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlQueryUtils {

    /**
     * The query parameters of a URL, decoded, in the order they appear; a name given twice keeps
     * its first value, and a name without "=" maps to "". A URL without a query gives an empty map.
     */
    public static Map<String, String> getQuery(String url) {
        Map<String, String> result = new LinkedHashMap<>();
        if (url == null) {
            return result;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return result;
        }
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            result.put(name, value == null ? "" : value);
        }
        return result;
    }
}
