package cn.zenbedex.android.core.probe;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：显示屏信息探针
 */
public final class DisplayProbe {

    private static DisplayManager displayManager;
    static List displayIds;
    private static DisplayManager.DisplayListener listener;

    static {
        decode("491f3e382f241318292332392228260c0e3e3e29383229", 20);
    }

    /**
     * Synchronized so that concurrent calls create each field once. The listener is registered
     * again on every call. Any failure is swallowed, so later fields may stay null while earlier
     * ones are set.
     */
    public static synchronized void register(Context context) {
        try {
            if (displayManager == null) {
                displayManager = (DisplayManager) context.getSystemService(decode("7e7b6c756a7b6e", 77));
            }
            if (displayIds == null) {
                displayIds = new ArrayList();
            }
            if (listener == null) {
                listener = new DisplayChangeListener();
            }
            // Callbacks run on the main thread through a main-looper handler, whichever thread
            // calls register.
            displayManager.registerDisplayListener(listener, new Handler(Looper.getMainLooper()));
        } catch (Throwable ignored) {
        }
    }

    /**
     * 检测是否设备是否有双屏
     *
     * @return 有则为true
     * @see DisplayChangeListener#onDisplayAdded(int) 显示设备被添加
     * @see DisplayChangeListener#onDisplayRemoved(int) 显示设备被移除
     */
    public static boolean hasSecondaryDisplay() {
        // Before register has run, both sources are null and the result is false.
        if (displayManager != null) {
            Display[] displays = displayManager.getDisplays();
            if (displays != null && displays.length > 1) {
                // Index 1 is the second display returned. Its name and flags are reported under
                // code 62.
                StringBuilder sb = new StringBuilder(decode("69633d2020", 88)).append(displays[1].getName())
                        .append(decode("3a717c", 12)).append(displays[1].getFlags());
                HelperJNI.report(62, new Object[]{sb.toString()});
                return true;
            }
        }

        // The list holds only displays added after registration, so any entry counts as an extra
        // display even when getDisplays shows one.
        if (displayIds != null && displayIds.size() != 0) {
            StringBuilder sb = new StringBuilder(decode("697729", 77)).append(displayIds.size());
            HelperJNI.report(62, new Object[]{sb.toString()});
            return true;
        }
        return false;
    }

    /**
     * 解码
     *
     * @param plainLanguage 密文
     * @param type          密钥
     * @return 解码后的字符串
     */
    private static String decode(String plainLanguage, int type) {
        // Decoding here matches the other probes but uses this class's constants: the key is XORed
        // with 0x3b and the first byte with 0x1a.
        try {
            int length = plainLanguage.length() / 2;
            char[] hexData = plainLanguage.toCharArray();
            byte[] data = new byte[length];

            for (int d = 0; d < length; d++) {
                int pos = d << 1;
                int i = "0123456789abcdef".indexOf(hexData[pos]) << 4;
                int j = "0123456789abcdef".indexOf(hexData[pos + 1]);
                data[d] = (byte) (i | j);
            }

            byte ak = (byte) (type ^ 0x3b);
            byte cumXor = (byte) (data[0] ^ 0x1a);
            data[0] = cumXor;

            for (int b = 1; b < length; b++) {
                cumXor = (byte) (cumXor ^ data[b] ^ ak);
                data[b] = cumXor;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
