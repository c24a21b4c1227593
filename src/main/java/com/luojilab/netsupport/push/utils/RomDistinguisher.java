package com.luojilab.netsupport.push.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Names the phone maker's system (ROM), by which push channels differ.
 */
public class RomDistinguisher {

    public static String getRomInfo() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return "EMUI";
        }
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            return "MIUI";
        }
        if (manufacturer.contains("oppo") || manufacturer.contains("realme") || manufacturer.contains("oneplus")) {
            return "ColorOS";
        }
        if (manufacturer.contains("vivo")) {
            return "FuntouchOS";
        }
        if (manufacturer.contains("meizu")) {
            return "Flyme";
        }
        if (manufacturer.contains("samsung")) {
            return "OneUI";
        }
        return TextUtils.isEmpty(Build.MANUFACTURER) ? "Android" : Build.MANUFACTURER;
    }
}
