/*
 * Wraps one named SharedPreferences file with typed getters and setters. Each instance opens its
 * file and one Editor once, in the constructor, and reuses that editor for every write, so all
 * writes on an instance share the same pending-change buffer. Plain setters, remove and clear call
 * commit, which writes synchronously; the Apply setters call apply, which updates memory at once
 * and writes in the background. Getters read the preferences and return a fixed default (false, 0,
 * 0L, 0f or "") when the key is absent.
 */
package com.luojilab.ddlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.luojilab.ddlibrary.application.BaseApplication;

import java.util.Map;

public class SPUtilFav {
    private SharedPreferences preferences;
    /**
     * Created once and shared by every write method; changes staged on it are flushed by the next
     * commit or apply, whichever method makes that call.
     */
    private SharedPreferences.Editor editor;

    private Context mContext;

    public SPUtilFav(Context context, String fileName) {
        this.mContext = context;
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Opens the file through BaseApplication's application context instead of a context supplied
     * by the caller.
     */
    public SPUtilFav(String fileName) {
        this.mContext = BaseApplication.getAppContext();
        preferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public Map<String, ?> getAllValues() {
        return preferences.getAll();
    }


    /********************************* 保存相对应的值 **********************************/

    public void setSharedBoolean(String key, boolean value) {
        // commit returns only after the value has been written to disk; the Apply variant below
        // returns before the disk write.
        this.editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The Boolean parameter is auto-unboxed, so passing null throws NullPointerException; the
     * Float setters behave the same way.
     */
    public void setSharedBooleanApply(String key, Boolean value) {
        this.editor.putBoolean(key, value);
        editor.apply();
    }

    public void setSharedInt(String key, int value) {
        this.editor.putInt(key, value);
        editor.commit();
    }

    public void setSharedIntApply(String key, int value) {
        this.editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A call with a single String resolves to this overload rather than the varargs remove below;
     * both overloads commit.
     */
    public void remove(String key) {
        this.editor.remove(key);
        editor.commit();
    }

    public void setSharedString(String key, String value) {
        this.editor.putString(key, value);
        editor.commit();
    }

    public void setSharedStringApply(String key, String value) {
        this.editor.putString(key, value);
        editor.apply();
    }

    public void setSharedLong(String key, long value) {
        this.editor.putLong(key, value);
        editor.commit();
    }

    public void setSharedLongApply(String key, long value) {
        this.editor.putLong(key, value);
        editor.apply();
    }

    public void setSharedFloat(String key, Float value) {
        this.editor.putFloat(key, value);
        editor.commit();
    }

    public void setSharedFloatApply(String key, Float value) {
        this.editor.putFloat(key, value);
        editor.apply();
    }


    /********************************* 获取相对应的值 **********************************/

    public boolean getSharedBoolean(String key) {
        // An absent key reads as false, so use the overload with a default, or contains, to tell
        // absence apart from a stored false.
        return preferences.getBoolean(key, false);
    }

    public boolean getSharedBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public int getSharedInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getSharedInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    public long getSharedLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public float getSharedFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    public String getSharedString(String key) {
        // An absent key yields "" rather than null.
        return preferences.getString(key, "");
    }

    public String getSharedString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getSharedLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /********************************* 移除相对应的key **********************************/

    public void remove(String... key) {
        // All keys are staged on the shared editor and written in a single commit; an empty
        // argument list still commits.
        for (String temp : key) {
            editor.remove(temp);
        }
        editor.commit();
    }

    /********************************* 清除所有key **********************************/

    public void clear() {
        // Removes every key in this file on commit, not only the keys written through this
        // instance.
        editor.clear();
        editor.commit();
    }
}
