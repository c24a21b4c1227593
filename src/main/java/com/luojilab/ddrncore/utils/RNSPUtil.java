/*
 * Provides a lazily created singleton over one SharedPreferences file, opened from the application
 * held by RNSupportInitializer. That application must be set before the first getInstance call,
 * because the constructor reads it. Setters write with commit, which blocks until the data is
 * stored, except setSharedBooleanAsync, which uses apply. Getters return fixed defaults when a key
 * is absent, and getString lets the caller choose the default.
 */
package com.luojilab.ddrncore.utils;

import android.content.SharedPreferences;

import com.luojilab.ddrncore.RNSupportInitializer;

public class RNSPUtil {
    private static final String SHARED_PREFERENCE_NAME = "module_rnsupport_pref_file";
    /**
     * 自己维护的一个标记，用于记录当前apk的版本号
     */
    public static final String SHARED_PREFERENCE_APP_VERSION = "module_rnsupport_app_version";
    private SharedPreferences preferences;
    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * reference to a partly built instance.
     */
    private static volatile RNSPUtil sRNUtil;

    public static RNSPUtil getInstance() {
        if (sRNUtil == null) {
            synchronized (RNSPUtil.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (sRNUtil == null) {
                    sRNUtil = new RNSPUtil();
                }
            }
        }
        return sRNUtil;
    }

    private RNSPUtil() {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        preferences = RNSupportInitializer.getInstance().getApp().getSharedPreferences(SHARED_PREFERENCE_NAME, 0);
    }

    /**
     * write the K,V to preferences:sync
     *
     * @param key   uniqueKey
     * @param value value
     */
    public void setSharedBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread, and its boolean success result is ignored.
        editor.commit();
    }

    /**
     * write the K,V to preferences:async
     */
    public void setSharedBooleanAsync(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // crash can lose the write.
        editor.apply();
    }

    public void setSharedInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setSharedString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setSharedLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setSharedFloat(String key, Float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 获取Boolean，默认为false
     *
     * @param key 保存的键
     * @return 保存的值
     */
    public boolean getSharedBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getSharedBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getSharedInt(String key) {
        // A stored -1 cannot be told apart from an absent key, so callers use contains for that.
        return preferences.getInt(key, -1);
    }

    public float getSharedFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public String getSharedString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Unlike getSharedString, the caller picks the default. RNPackageCacheHelper passes "" to
     * detect an unrecorded module.
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getSharedLong(String key) {
        return preferences.getLong(key, 0);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        // clear removes every key in the file, including the app version marker and every module's
        // recorded latest subDir.
        editor.clear();
        editor.commit();
    }
}
