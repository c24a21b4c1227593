/*
 * Holds string and long values in one private SharedPreferences file, opened from the application
 * context by a lazily created singleton.
 */
package com.luojilab.netsupport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.luojilab.ddlibrary.application.BaseApplication;

/**
 * 获取时间差时的一些参数保存SP
 *
 */
public class NetSupportSPUtil {

    private static NetSupportSPUtil instance = null;

    private static final String SHARED_PREFERENCE_NAME = "preference_name_net_support";

    private SharedPreferences preferences;

    private NetSupportSPUtil() {
        preferences = BaseApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so threads racing on the first call still build just one instance and open the
     * file once.
     */
    public static synchronized NetSupportSPUtil getInstance() {
        if (instance == null) {
            instance = new NetSupportSPUtil();
        }
        return instance;
    }

    public void putString(String key, String value) {
        // commit() writes to disk on the calling thread before returning, so each put blocks; its
        // success flag is ignored.
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return preferences.getString(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

}
