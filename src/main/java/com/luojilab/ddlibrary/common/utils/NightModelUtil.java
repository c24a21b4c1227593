/*
 * Turns the stored mode strings into AppCompat's global default night mode and, on a user toggle,
 * applies the mode and then calls the supplied listener on the same thread.
 */
package com.luojilab.ddlibrary.common.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

import com.luojilab.ddlibrary.common.manage.NightModelManage;

public class NightModelUtil {

    /**
     * These are the strings NightModelManage saves and compares against.
     */
    public static final String LIGHT_MODE = "light";
    public static final String DARK_MODE = "dark";
    public static final String DEFAULT_MODE = "default";

    private static final String TAG = "NightModelUtil";

    public NightModelUtil() {

    }

    /**
     * Applies the theme first, then notifies; the listener is dereferenced without a check, so it
     * must not be null.
     */
    public void changeMode(final Activity activity, final String mode, final NightModelManage.NightmodelListener listener) {

        applyTheme(mode);

        listener.nightmodelChange();
    }

    public void applyTheme(final String mode) {

        // DEFAULT_MODE follows the system; any unknown string leaves the AppCompat night mode
        // unchanged. A null mode throws NullPointerException.
        switch (mode) {//根据mode 使用setDefaultNightMode设置模式
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case DEFAULT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
