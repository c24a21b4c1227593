package com.luojilab.ddsopatchlib.utils;

import android.os.Build;

public class CpuUtil {

    /**
     * The device's preferred ABI, e.g. "arm64-v8a".
     */
    public static String getCpuType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
