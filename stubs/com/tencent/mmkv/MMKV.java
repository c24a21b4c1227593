// Stand-in for the MMKV key-value store (com.tencent:mmkv), whose native core can't be loaded here
// (Robolectric, no .so): each MMKV instance keeps its values in a SharedPreferences file of the
// same id, so values survive like MMKV's own files do. Only the members the project calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MMKV {

    /** Loads MMKV's native libraries; the stand-in has none, so initialize never calls it. */
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static final String DEFAULT_ID = "mmkv.default";
    private static Context sContext;
    private static String sRootDir;
    private static final Map<String, MMKV> sInstances = new HashMap<>();

    private final String mId;

    private MMKV(String mmapID) {
        mId = mmapID;
    }

    /**
     * The file of the context given to the latest initialize, so an instance kept by a singleton
     * of an earlier context (a restarted test process) reads the new files, as MMKV's would.
     */
    private SharedPreferences prefs() {
        return sContext.getSharedPreferences("mmkv_" + mId, Context.MODE_PRIVATE);
    }

    /**
     * Returns the root folder as the real call does. The loader is not called: there is no native
     * core to load.
     */
    public static synchronized String initialize(Context context, LibLoader loader) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        sContext = app;
        sRootDir = new File(sContext.getFilesDir(), "mmkv").getAbsolutePath();
        return sRootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = sInstances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(mmapID);
            sInstances.put(mmapID, kv);
        }
        return kv;
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        try {
            return prefs().getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public int decodeInt(String key, int defaultValue) {
        try {
            return prefs().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public long decodeLong(String key, long defaultValue) {
        try {
            return prefs().getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key, String defaultValue) {
        try {
            return prefs().getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /** MMKV is also a SharedPreferences; callers use this read of it. */
    public String getString(String key, String defaultValue) {
        return decodeString(key, defaultValue);
    }


    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
