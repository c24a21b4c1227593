/*
 * Answers package and probe queries through a PackageProbe that HandlerRegistry.create returns for
 * a string built by the private decode helper, and short-circuits to null or an empty string while
 * SdkConfig.enabled is false. Each public method asks the registry for a fresh probe on every
 * call, so no probe is kept between calls. getPackageInfo turns any exception into null. The three
 * getProbeInfo overloads turn a missing probe or a null answer into an empty string.
 */
package cn.zenbedex.android.core.probe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.config.SdkConfig;
import cn.zenbedex.android.device.probe.PackageProbe;
import cn.zenbedex.android.sensor.core.factory.HandlerRegistry;

public final class PackageInfoLookup {
    /**
     * Null here means disabled, no probe, or any exception (including a failed cast to
     * PackageProbe); SuspiciousPackageCheck counts only non-null results as installed packages.
     */
    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        if (!SdkConfig.enabled) {
            return null;
        }
        try {
            PackageProbe packageProbe = (PackageProbe) HandlerRegistry.create(
                    decode("22501d07465c545e4c461d1252574b405b5017034c5f55575b5f5458475a5a00913d7cae5d5d5d5d5d5def3d6ebcef3d7c1c3d7c1c3d6e0e3d6e0e3d7caeef3d6ebc5def3d7c1c3d6eb35241",
                            115));
            if (packageProbe != null) {
                return packageProbe.getPackageInfo(packageManager, packageName);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProbeInfo() {
        if (!SdkConfig.enabled) {
            return "";
        }
        PackageProbe packageProbe = (PackageProbe) HandlerRegistry.create(
                decode("2219544e0f151d17050f545b1b1e020912195e4a05161c1e12161d110e131349d87435e7141414141414a67427f5a67435557435557427477427477435e7a67427f514a67435557427fa1b08",
                        58));
        // A missing probe and a null answer both end up as the empty string below, so this method
        // does not hand null back to callers.
        String probeInfo = packageProbe != null ? packageProbe.getProbeInfo() : null;
        return probeInfo == null ? "" : probeInfo;
    }

    public static String getProbeInfo(Context context) {
        if (!SdkConfig.enabled) {
            return "";
        }
        PackageProbe packageProbe = (PackageProbe) HandlerRegistry.create(
                decode("22307d67263c343e2c267d7232372b203b3077632c3f35373b3f3438273a3a60f15d1cce3d3d3d3d3d3d8f5d0edc8f5d1c7c5d1c7c5d0e6e5d0e6e5d1cce8f5d0edc3d8f5d1c7c5d0ed33221",
                        19));
        String probeInfo = packageProbe != null ? packageProbe.getProbeInfo(context) : null;
        return probeInfo == null ? "" : probeInfo;
    }

    public static String getProbeInfo(Context context, ActivityManager activityManager) {
        if (!SdkConfig.enabled) {
            return "";
        }
        PackageProbe packageProbe = (PackageProbe) HandlerRegistry.create(
                decode("22236e74352f272d3f356e6121243833282364703f2c2624282c272b34292973e24e0fdd2e2e2e2e2e2e9c4e1dcf9c4e0f6f4e0f6f4e1d7d4e1d7d4e0fdd9c4e1dcf2e9c4e0f6f4e1dc02132",
                        0));
        String probeInfo = packageProbe != null ? packageProbe.getProbeInfo(context, activityManager) : null;
        return probeInfo == null ? "" : probeInfo;
    }

    // Decodes a hex string whose bytes are chained together with XOR.
    private static String decode(String str, int i) {
        try {
            // An odd trailing hex digit is ignored; an empty string gives length 0, so bytes[0]
            // below throws and the catch returns an empty string.
            int length = str.length() >> 1;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index << 1;
                // Two hex digits form one byte, high digit first; only lowercase digits are found
                // by indexOf.
                bytes[index] = (byte) ((("0123456789abcdef".indexOf(chars[offset]) << 4) | "0123456789abcdef".indexOf(chars[offset + 1])) & 255);
            }
            // For example, i = 115 gives key 115 ^ 46 = 93. Each later byte is XORed with the
            // already decoded byte before it and this key, so the loop must run left to right.
            byte key = (byte) (i ^ 46);
            // The first byte has no predecessor, so it is XORed only with the fixed character.
            bytes[0] = (byte) (bytes[0] ^ 'A');
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (bytes[index] ^ bytes[index - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
