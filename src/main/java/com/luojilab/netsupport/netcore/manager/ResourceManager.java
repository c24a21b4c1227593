/*
 * Gives the network SDK access to the app's resources through the context held by
 * NetCoreInitializer. Every getter asks getResource first and, when no context is set yet, returns
 * a fixed fallback (empty string, empty array, -1.0f, -1 or a blank BitmapDrawable) instead of
 * throwing.
 */
package com.luojilab.netsupport.netcore.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.luojilab.netsupport.netcore.init.NetCoreInitializer;

/**
 * NetworkSDK的资源获取入口
 *
 */

public class ResourceManager {

    /**
     * Returns null until NetCoreInitializer has an app context, so callers must handle null.
     */
    public static Resources getResource() {
        Context appContext = NetCoreInitializer.getInstance().getAppContext();
        if (appContext == null) {
            return null;
        }
        return appContext.getResources();
    }

    public static String getString(int id) {
        Resources resource = getResource();
        if (resource == null) {
            return "";
        }
        return resource.getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        Resources resource = getResource();
        if (resource == null) {
            return "";
        }
        return resource.getString(id, formatArgs);
    }

    public static String[] getStringArray(int id) {
        Resources resource = getResource();
        if (resource == null) {
            return new String[0];
        }
        return resource.getStringArray(id);
    }


    /**
     * Android's getDimension returns the size already converted to pixels; the -1.0f fallback
     * cannot be told apart from a real -1 value.
     */
    public static float getDimention(int id) {
        Resources resource = getResource();
        if (resource == null) {
            return -1.0f;
        }
        return resource.getDimension(id);
    }

    /**
     * The -1 fallback is the ARGB int 0xFFFFFFFF, which is the same as opaque white.
     */
    public static int getColor(int id) {
        Resources resource = getResource();
        if (resource == null) {
            return -1;
        }
        return resource.getColor(id);
    }


    public static Drawable getDrawable(int id) {
        Resources resource = getResource();
        if (resource == null) {
            return new BitmapDrawable();
        }
        return resource.getDrawable(id);
    }

}
