package com.luojilab.utils;

import com.tencent.mmkv.MMKV;

/**
 * The app's default key-value store (MMKV's default instance). MMKV.initialize must have run
 * first (BaseApplication does it before getInstance). Missing keys read as the given default, or
 * as 0, 0L and "" in the one-argument forms.
 */
public class MMKVUtil {

    private static volatile MMKVUtil sInstance;

    /** Opens the default store, so a missing MMKV.initialize shows at start-up. */
    private MMKVUtil() {
        MMKV.defaultMMKV();
    }

    public static MMKVUtil getInstance() {
        if (sInstance == null) {
            synchronized (MMKVUtil.class) {
                if (sInstance == null) {
                    sInstance = new MMKVUtil();
                }
            }
        }
        return sInstance;
    }

    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static void put(String key, String value) {
        kv().encode(key, value);
    }

    public static void put(String key, int value) {
        kv().encode(key, value);
    }

    public static void put(String key, long value) {
        kv().encode(key, value);
    }

    public static void put(String key, boolean value) {
        kv().encode(key, value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return kv().decodeLong(key, 0L);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    /** Empties the default store; other MMKV instances (e.g. "USER") keep their values. */
    public static void clearAll() {
        kv().clearAll();
    }
}
