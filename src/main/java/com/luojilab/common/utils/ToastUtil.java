package com.luojilab.common.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.luojilab.common.R;

/**
 * Short toasts on the application context, from any thread. A new toast replaces the one still
 * showing. init(Application) must run first (ProjectApplication does); before it, show does
 * nothing.
 */
public class ToastUtil {

    private static Application sApplication;
    private static Toast sToast;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sApplication = application;
    }

    static Application getApplication() {
        return sApplication;
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void show(final String msg) {
        if (sApplication == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(msg);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(msg);
                }
            });
        }
    }

    private static void showOnMain(String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        TextView textView = new TextView(sApplication);
        int padH = dp(16);
        int padV = dp(10);
        textView.setPadding(padH, padV, padH, padV);
        textView.setBackgroundResource(R.drawable.ddlibrary_toast_bg);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        Toast toast = new Toast(sApplication);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        sToast = toast;
        toast.show();
    }

    private static int dp(float dp) {
        return (int) (dp * sApplication.getResources().getDisplayMetrics().density + 0.5f);
    }
}
