/*
 * Turns a URI's query string into a map of decoded names to values, and writes such string values
 * into an Android Bundle. Each value is converted by a type code that is compared with the router
 * Type enum's ordinals. parseParams gets the names from getQueryParameterNames and reads each
 * value through Uri, and setBundleValue applies a per-key type table. parseInt offers a lenient
 * integer conversion with a fallback.
 */
package com.luojilab.dedao.component.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.luojilab.router.facade.enums.Type;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UriUtils {


    public static HashMap<String, String> parseParams(Uri uri) {
        if (uri == null) {
            return new HashMap<>();
        }
        HashMap<String, String> ret = new HashMap<>();
        for (String key : UriUtils.getQueryParameterNames(uri)) {
            // For a name that repeats, Uri.getQueryParameter gives its first value, so later
            // values are lost.
            String value = uri.getQueryParameter(key);
            ret.put(key, value);
        }
        return ret;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        // LinkedHashSet keeps the order in which names first appear and drops repeated names.
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            // An '=' found past the current '&' belongs to a later pair, so the name then runs to
            // the '&'; for "a&b=1" the first pair has separator 3 > end 1, which gives the name
            // "a".
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            try {
                names.add(URLDecoder.decode(name, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Steps past the '&'; when no '&' remains, start becomes length + 1 and the loop ends,
            // and a trailing '&' adds no empty name.
            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }


    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    /**
     * Cuts the text at the first '.', so "12.9" gives 12; ".5" is not cut because i is 0, so it
     * fails to parse and returns defaultValue, as empty or non-numeric text does.
     */
    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String ret = value;
        int i = ret.indexOf(".");
        if (i > 0) {
            ret = ret.substring(0, i);
        }
        try {
            return Integer.parseInt(ret);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static void setBundleValue(Bundle bundle, Map<String, String> params, Map<String, Integer> paramsType) {
        if (paramsType == null || params == null || paramsType.isEmpty() || params.isEmpty()) {
            return;
        }
        // Loops over the type table rather than params, so only keys with a declared type are
        // written; a key absent from params yields null, which the empty check below skips.
        for (Map.Entry<String, Integer> entry : paramsType.entrySet()) {
            setBundleValue(bundle, entry.getValue(), entry.getKey(), params.get(entry.getKey()));
        }
    }

    /**
     * Empty keys or values are never written. Boolean.parseBoolean turns any text other than a
     * case-insensitive "true" into false, while the numeric parses throw on bad text.
     */
    public static void setBundleValue(Bundle bundle, Integer type, String key, String v) {
        if (TextUtils.isEmpty(key)
                || TextUtils.isEmpty(v)) {
            return;
        }

        // Any parse failure lands in the empty catch, so that key is simply not put into the
        // bundle.
        try {
            if (type != null) {
                if (type == Type.BOOLEAN.ordinal()) {
                    bundle.putBoolean(key, Boolean.parseBoolean(v));
                } else if (type == Type.BYTE.ordinal()) {
                    bundle.putByte(key, Byte.valueOf(v));
                } else if (type == Type.SHORT.ordinal()) {
                    bundle.putShort(key, Short.valueOf(v));
                } else if (type == Type.INT.ordinal()) {
                    bundle.putInt(key, Integer.valueOf(v));
                } else if (type == Type.LONG.ordinal()) {
                    bundle.putLong(key, Long.valueOf(v));
                } else if (type == Type.FLOAT.ordinal()) {
                    bundle.putFloat(key, Float.valueOf(v));
                } else if (type == Type.DOUBLE.ordinal()) {
                    bundle.putDouble(key, Double.valueOf(v));
                } else if (type == Type.STRING.ordinal()) {
                    bundle.putString(key, v);
                } else if (type == Type.PARCELABLE.ordinal()) {
                    // Parcelable values cannot be built from a string and are skipped
                } else if (type == Type.OBJECT.ordinal()) {
                    bundle.putString(key, v);
                } else {
                    bundle.putString(key, v);
                }
            } else {
                // Without a type code the raw string is stored.
                bundle.putString(key, v);
            }
        } catch (Throwable throwable) {
        }
    }

}
