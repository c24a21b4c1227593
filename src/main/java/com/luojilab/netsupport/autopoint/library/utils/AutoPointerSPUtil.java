/*
 * Persists key-value settings in one private SharedPreferences file, reached through a lazily
 * created process-wide instance. The file is opened once, in the constructor, so the first
 * getInstance call must come after AutoPointerInitializer holds an application context. Most
 * setters write synchronously with commit; only setSharedBooleanAsync uses apply. Each getter
 * without a default parameter supplies its own fallback value for missing keys.
 */
package com.luojilab.netsupport.autopoint.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;

public class AutoPointerSPUtil {

    private SharedPreferences preferences;
    private static final String SHARED_PREFERENCE_NAME = "module_auto_pointer_pref_file";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before the constructor has finished.
     */
    private static volatile AutoPointerSPUtil sAutoPointerUtil;
    public static AutoPointerSPUtil getInstance() {
        if (sAutoPointerUtil == null) {
            synchronized(AutoPointerSPUtil.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (sAutoPointerUtil == null) {
                    sAutoPointerUtil = new AutoPointerSPUtil();
                }
            }
        }
        return sAutoPointerUtil;
    }
    private AutoPointerSPUtil(){
        // Opening the file depends on the initializer's context; if that context is not set yet,
        // construction fails and no instance is stored.
        preferences = AutoPointerInitializer.getInstance().getAppContext()
                .getSharedPreferences(SHARED_PREFERENCE_NAME,
                        Context.MODE_PRIVATE);
    }

    public void setSharedBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk on the calling thread and blocks until the write ends, so a later
        // read in any process sees the value.
        editor.commit();
    }

    /**
     * The value is a boxed Boolean, so passing null fails when it is unboxed for putBoolean.
     */
    public void setSharedBooleanAsync(String key,Boolean value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background, so the calling thread
        // does not wait.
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

    public boolean getSharedBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getSharedBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getSharedInt(String key) {
        // A missing key reads as -1, so a stored -1 cannot be told apart from an absent key; use
        // contains when that matters.
        return preferences.getInt(key, -1);
    }

    public float getSharedFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    public String getSharedString(String key) {
        return preferences.getString(key, "");
    }

    public String getSharedString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getSharedLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * Lets callers tell a missing key from one that holds a default value such as false, 0 or "".
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void clear() {

        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in this preferences file only; other preference files are untouched.
        editor.clear();
        editor.commit();
    }

}
