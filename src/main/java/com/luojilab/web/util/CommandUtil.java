/*
 * Reads typed values from org.json objects by key so callers need not handle exceptions. Each
 * getter wraps the lookup in a catch-all, logs a warning naming the key and expected type, and
 * returns a fallback instead. The fallback is null for string lists, int arrays and raw values, an
 * empty string, zero, false, or a new empty JSONArray or JSONObject. A missing key and a stored
 * value equal to the fallback therefore look the same to the caller.
 */
package com.luojilab.web.util;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommandUtil {

    private static final String TAG = "JSSDK_CommandUtil";

    public static ArrayList<String> getStringList(JSONObject jsonObject, String className) {
        try {
            ArrayList<String> valueList = new ArrayList<String>();
            // Any failure, such as a missing key or a non-array value, discards the partial list
            // and yields null; numeric or boolean elements are turned into their string form by
            // getString.
            JSONArray jsonArray = jsonObject.getJSONArray(className);
            for (int i = 0; i < jsonArray.length(); i++) {
                String valueTemp = jsonArray.getString(i);
                valueList.add(valueTemp);
            }
            return valueList;
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型StringList失败");
        }
        return null;
    }

    public static String getString(JSONObject jsonObject, String className) {
        try {
            return jsonObject.getString(className);
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型String失败");
        }
        return "";
    }

    public static String getStringUnDecoder(JSONObject jsonObject, String className) {
        try {
            return jsonObject.getString(className);
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型String UnDecoder失败");
        }
        return "";
    }

    public static long getLong(JSONObject jsonObject, String className) {
        try {
            // Goes through toString so a numeric string also parses, e.g. "42" gives 42, while
            // "4.5" or a missing key throws and yields 0.
            return Long.valueOf(jsonObject.get(className).toString()).longValue();
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型Long失败");
        }
        return 0;
    }

    public static int getInt(JSONObject jsonObject, String className) {
        try {
            // Same parsing path as getLong; a value outside int range, e.g. 3000000000, throws and
            // yields 0.
            return Integer.valueOf(jsonObject.get(className).toString()).intValue();
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型Integer失败");
        }
        return 0;
    }

    public static boolean getBoolean(JSONObject jsonObject, String className) {

        try {
            // Boolean.valueOf never throws on text, so only "true" in any letter case gives true
            // and anything else, e.g. "yes" or 1, gives false; a missing key is caught and also
            // gives false.
            return Boolean.valueOf(jsonObject.get(className).toString()).booleanValue();
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型Boolean失败");
        }
        return false;
    }

    public static int[] getIntArray(JSONObject jsonObject, String className) {

        int[] intArray = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray(className);
            intArray = new int[jsonArray.length()];
            for (int i = 0; i < intArray.length; i++) {
                // Each element must already be an Integer: a string "3", or a number held as Long
                // or Double, throws ClassCastException and the whole result becomes null.
                int valueTemp = (Integer) jsonArray.get(i);
                intArray[i] = valueTemp;
            }
            return intArray;
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型IntArray失败");
        }
        return null;
    }

    public static JSONArray getArray(JSONObject jsonObject, String className) {
        try {
            return jsonObject.getJSONArray(className);
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型JSoNArray失败");
        }
        // Failure returns a new empty array rather than null, so callers can iterate without a
        // null check.
        return new JSONArray();
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String className) {
        try {
            return jsonObject.getJSONObject(className);
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型JSONObject失败");
        }
        return new JSONObject();
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        try {
            // Unlike the other getters, a failure here is swallowed without logging.
            return jsonArray.getJSONObject(index);
        } catch (Exception e) {
        }
        return new JSONObject();
    }

    public static Object get(JSONObject jsonObject, String className) {
        try {
            // Returns the stored value as is; a missing key is caught and gives null.
            return jsonObject.get(className);
        } catch (Exception e) {
            Log.w(TAG, "解析" + className + ", 类型Object失败");
        }
        return null;
    }


}
