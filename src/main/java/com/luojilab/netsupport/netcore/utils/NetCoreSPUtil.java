/*
 * Lazily created singleton that stores strings and longs in one private SharedPreferences file
 * read through the app context in NetCoreInitializer.
 */
package com.luojilab.netsupport.netcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.luojilab.netsupport.netcore.init.NetCoreInitializer;

public class NetCoreSPUtil {
    private static final String SHARED_PREFERENCE_NAME = "preference_name_net_support";
    private static NetCoreSPUtil instance;
    private SharedPreferences preferences;

    /**
     * NetCoreInitializer must already hold an app context before the first getInstance call;
     * otherwise getAppContext() is null and this line throws.
     */
    private NetCoreSPUtil() {
        preferences = NetCoreInitializer.getInstance().getAppContext()
                .getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized NetCoreSPUtil getInstance() {
        if (instance == null) {
            instance = new NetCoreSPUtil();
        }
        return instance;
    }


    public void putString(String key, String value) {
        // apply() writes to disk in the background, and a getString right after it already sees
        // the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defVal) {
        return preferences.getLong(key, defVal);
    }
}
