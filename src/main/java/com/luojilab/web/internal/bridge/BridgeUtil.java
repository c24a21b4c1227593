package com.luojilab.web.internal.bridge;

import android.util.Log;

import com.luojilab.web.internal.wrapper.WrapperWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helpers for the yy:// URL protocol and for injecting the bridge script.
 */
public class BridgeUtil {
    private static final String TAG = "JSSDK_BridgeUtil";

    private static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";
    private static final String YY_RETURN_DATA = "yy://return/";

    /**
     * "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue".
     */
    public static String parseFunctionName(String jsUrl) {
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);?", "");
    }

    /**
     * "yy://return/_fetchQueue/[...]" gives "_fetchQueue".
     */
    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index < 0 ? temp : temp.substring(0, index);
    }

    /**
     * "yy://return/_fetchQueue/[...]" gives "[...]"; a URL without data gives null.
     */
    public static String getDataFromReturnUrl(String url) {
        String temp = url.replace(YY_RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index < 0 ? null : temp.substring(index + 1);
    }

    /**
     * Runs the asset script in the page as a javascript: URL. Lines are joined, so the script
     * must end its statements with semicolons; whole-line // comments are dropped.
     */
    public static void webViewLoadLocalJs(WrapperWebView view, String path) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = view.getContext().getAssets().open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("//")) {
                    continue;
                }
                sb.append(line).append(' ');
            }
        } catch (Exception e) {
            Log.e(TAG, "load " + path + " error: " + e.toString());
            return;
        }
        view.loadUrl("javascript:" + sb.toString());
    }
}
