package com.luojilab.common.utils;

import android.app.Application;

/**
 * Toasts on the application context; the toast itself is ToastUtil's.
 */
public class ToastUtils {

    public static void showToastWithApplicationContext(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * A string resource id; nothing shows before ToastUtil.init.
     */
    public static void showToastWithApplicationContext(int resId) {
        Application application = ToastUtil.getApplication();
        if (application == null) {
            return;
        }
        ToastUtil.show(application.getString(resId));
    }
}
