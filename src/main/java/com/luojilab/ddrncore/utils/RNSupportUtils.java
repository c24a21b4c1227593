/*
 * Converts between Java objects, Gson JSON trees, strings, maps and ContentValues, reads fields by
 * reflection, hex-encodes bytes, and wraps the package steps: unpacking a .tar.gz into its own
 * folder, applying a binary patch, moving files and passing errors to the callback registered on
 * RNSupportInitializer. The JSON helpers draw on per-thread Gson and JsonParser instances from
 * getGson and getJsonParser, so no instance is shared between threads. Most methods reject null
 * arguments through Preconditions but turn conversion or file failures into a printed stack trace
 * and a null or false result, so callers must check what comes back.
 */
package com.luojilab.ddrncore.utils;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.callback.RNSupportErrorCallback;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddsopatchlib.utils.FileUtil;

import io.sigpipe.jbsdiff.ui.FileUI;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class RNSupportUtils {

    /**
     * Each thread gets its own Gson, created on first use by getGson and reused afterwards, so no
     * locking is needed.
     */
    private static ThreadLocal<Gson> sGson = new ThreadLocal<Gson>();
    private static ThreadLocal<JsonParser> sJsonParser = new ThreadLocal<JsonParser>();

    public static Gson getGson() {
        Gson gson = sGson.get();
        if (gson == null) {
            gson = new Gson();
            sGson.set(gson);
        }
        return gson;
    }

    public static JsonParser getJsonParser() {
        JsonParser jsonParser = sJsonParser.get();
        if (jsonParser == null) {
            jsonParser = new JsonParser();
            sJsonParser.set(jsonParser);
        }
        return jsonParser;
    }

    /**
     * Round-trips through JSON: the object is serialized to text, reparsed into a JsonObject and
     * read back as a Map, so nested beans become nested maps and, under Gson's default Object
     * handling, numbers come back as Double (an int field 3 becomes 3.0). If the object does not
     * serialize to a JSON object, parseJsonObject yields null, the checkNotNull inside json2Bean
     * throws, and the catch here returns null.
     */
    public static Map<String, Object> bean2Map(final Object obj) {
        Preconditions.checkNotNull(obj);
        try {
            return json2Bean(parseJsonObject(getGson().toJson(obj)), new TypeToken<Map<String, Object>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives null for objects that serialize to an array or primitive, since parseJsonObject
     * accepts only JSON objects.
     */
    public static JsonElement bean2Json(final Object obj) {
        Preconditions.checkNotNull(obj);
        try {
            return parseJsonObject(getGson().toJson(obj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T json2Bean(final String json, final Class<T> cls) {
        Preconditions.checkNotNull(json);
        Preconditions.checkNotNull(cls);
        try {
            return getGson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T json2Bean(final JsonElement jElement, final TypeToken<T> type) {
        Preconditions.checkNotNull(jElement);
        Preconditions.checkNotNull(type);
        try {
            return getGson().fromJson(jElement, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T json2Bean(final JsonElement jElement, final Class<T> cls) {
        try {
            return getGson().fromJson(jElement, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens arrays recursively and keeps every JsonObject found: [{a},[{b}],1] gives [{a},{b}],
     * and primitives are dropped. A JsonNull input returns the immutable empty list; other inputs
     * return a new ArrayList.
     */
    public static List<JsonObject> toJsonObjects(final JsonElement jElement) {
        Preconditions.checkNotNull(jElement);
        if (jElement.isJsonNull()) {
            return Collections.emptyList();
        }
        List<JsonObject> jsonObjects = new ArrayList<JsonObject>();
        if (jElement.isJsonObject()) {
            jsonObjects.add((JsonObject) jElement);
        } else if (jElement.isJsonArray()) {
            for (JsonElement element : (JsonArray) jElement) {
                List<JsonObject> li = toJsonObjects(element);
                jsonObjects.addAll(li);
            }
        }
        return jsonObjects;
    }

    /**
     * An empty string gives null without parsing; malformed text, or text that parses to an array
     * or primitive, makes the parse or getAsJsonObject throw, which is caught and also gives null.
     */
    public static JsonObject parseJsonObject(final String json) {
        Preconditions.checkNotNull(json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonParser parser = getJsonParser();
        try {
            return parser.parse(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonArray parseJsonArray(final String json) {
        Preconditions.checkNotNull(json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JsonParser parser = getJsonParser();
        try {
            return parser.parse(json).getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the Map<String, Object> type at runtime so Gson
     * builds nested maps; empty input gives null.
     */
    public static Map<String, Object> json2Map(final String json) {
        Preconditions.checkNotNull(json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            TypeToken<Map<String, Object>> type =
                    new TypeToken<Map<String, Object>>() {
                    };
            return getGson().fromJson(json, type.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps only values that toContentValue turns into String, Integer or Float; empty keys, JSON
     * nulls, booleans and nested objects or arrays are skipped, some with a log line. An object
     * with no entries gives null rather than empty ContentValues.
     */
    public static ContentValues json2ContentValues(final JsonObject json) {
        Preconditions.checkNotNull(json);
        if (json.size() == 0) {
            return null;
        }
        ContentValues ct = new ContentValues();
        Iterator<Entry<String, JsonElement>> iterator = json.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, JsonElement> entry = iterator.next();
            if (entry == null) {
                continue;
            }

            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = toContentValue(entry.getValue());
            if (value == null) {
                Log.d("RNSupport", "value 值为null,key:" + key);
                continue;
            }
            // Booleans, objects and arrays come back from toContentValue as the JsonElement itself
            // and so reach the log branch.
            if (value instanceof String) {
                ct.put(key, (String) value);
            } else if (value instanceof Integer) {
                ct.put(key, (Integer) value);
            } else if (value instanceof Float) {
                ct.put(key, (Float) value);
            } else {
                Log.d("RNSupport", "未知的value类型,key:" + key + ",value:" + value);
            }

        }

        return ct;
    }

    /**
     * Strings map to String, numbers to Integer when their text parses as an int and otherwise to
     * Float, JSON null to null; any other value is returned unchanged.
     */
    private static Object toContentValue(final JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonPrimitive()) {
            return element;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        if (primitive.isNumber()) {
            // Integer.valueOf fails on text such as "2.5" or "3000000000", so those become Float
            // 2.5 and 3.0E9.
            try {
                return Integer.valueOf(primitive.getAsString());
            } catch (NumberFormatException e) {
                return Float.valueOf(primitive.getAsFloat());
            }
        }
        return element;
    }

    /**
     * Tries the object's class and then each superclass, stopping before Object, so the most
     * derived declaration wins when a subclass hides a parent field of the same name. A miss at
     * one level moves up; any other exception ends the search with null.
     */
    public static Field getDeclaredField(final Object object, final String fieldName) {
        Preconditions.checkNotNull(object);
        Preconditions.checkArgument(!TextUtils.isEmpty(fieldName));
        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // not declared here, continue with the superclass
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            } catch (SecurityException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * setAccessible(true) lets private fields be read; a missing field or failed read gives null,
     * which looks the same as a field holding null.
     */
    public static Object getFieldValue(final Object object, final String fieldName) {
        Preconditions.checkNotNull(object);
        Preconditions.checkArgument(!TextUtils.isEmpty(fieldName));
        Field field = getDeclaredField(object, fieldName);
        if (field == null) {
            return null;
        }
        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] createGenericArray(final Class<T> cls, final int size) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkArgument(size >= 0);
        return (T[]) Array.newInstance(cls, size);
    }


    /****
     * 将字节数组转化为16进制字符串
     *
     * @param bytes 字节数组
     */
    public static String toHexString(final byte[] bytes) {
        // Each byte yields two lowercase digits, high nibble first: 0x3A gives "3a" and -1 gives
        // "ff", since the masks drop the sign-extended bits. An empty array gives "".
        Preconditions.checkNotNull(bytes);
        String hexString = "";
        for (int i = 0; i < bytes.length; i++) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf("0123456789abcdef".charAt((bytes[i] & 0xf0) >> 4)));
            sb.append(String.valueOf("0123456789abcdef".charAt(bytes[i] & 0x0f)));
            String tempStr = sb.toString();
            hexString += tempStr;
        }
        return hexString;
    }

    /**
     * Unlike json2Map(String), every value becomes a String: primitives through getAsString, so
     * "abc" stays abc without quotes and 12 becomes "12", while objects, arrays and JsonNull use
     * toString, giving JSON text such as {"x":1} or null. Entries with empty keys are logged and
     * skipped.
     */
    public static Map<String, String> json2Map(final JsonObject json) {
        Preconditions.checkNotNull(json);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<Entry<String, JsonElement>> iterator = json.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, JsonElement> entry = iterator.next();
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                Log.e("RNSupport", "key is empty,value:" + json);
                continue;
            }
            JsonElement value = entry.getValue();
            if (value == null) {
                Log.e("RNSupport", "value is empty,value:" + value);
                continue;
            }
            try {
                String tempValue = value.isJsonPrimitive() ? value.getAsString() : value.toString();
                map.put(key, tempValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Unpacks into the folder that holds the archive and returns false on any exception; the
     * finally block deletes the archive in both the success and the failure case.
     */
    public static boolean unZipPackageFile(final File zipFile) {
        Preconditions.checkNotNull(zipFile);
        String zipPath = zipFile.getAbsolutePath();
        RNLogUtil.d("开始解压文件,path:" + zipPath);
        String destDir = zipFile.getParent();
        try {
            TgzFileDecompressor.unTarGZ(zipFile,destDir);
            RNLogUtil.d("解压成功,解压到目录:" + destDir);
        } catch (Exception e) {
            e.printStackTrace();
            RNLogUtil.d("解压失败，删除相关文件,path:" + zipPath);
            return false;
        } finally {
            FileUtil.delete(zipFile);
        }
        return true;
    }

    /**
     * Hands the three files to FileUI.patch in the order given; true means only that the call
     * returned without throwing.
     */
    public static boolean patchRNPackageFile(final File newFile, final File oldFile,
            final File patchFile) {
        try {
            FileUI.patch(newFile, oldFile, patchFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The destination is deleted and its parent folders created before the move, so an existing
     * file does not block it; if the move then fails, that old destination file is already gone.
     */
    public static boolean moveSafely(final File srcFile, final File desFile) {
        try {
            FileUtil.delete(desFile);
            Files.createParentDirs(desFile);
            Files.move(srcFile, desFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When no callback is registered with RNSupportInitializer, the error is dropped.
     */
    public static void reportInternalError(final Throwable throwable, final String extra) {
        Preconditions.checkNotNull(throwable);
        RNSupportErrorCallback errorCallback =
                RNSupportInitializer.getInstance().getErrorCallback();
        if (errorCallback != null) {
            errorCallback.onError(throwable, extra);
        }
    }

    public static boolean isPatchMode(final PackageDataBean dataBean) {
        Preconditions.checkNotNull(dataBean);
        // The constant comes first, so a bean whose type is null counts as not patch mode instead
        // of throwing.
        return "patch".equals(dataBean.getType());
    }
}
