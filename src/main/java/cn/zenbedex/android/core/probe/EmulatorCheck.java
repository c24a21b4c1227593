package cn.zenbedex.android.core.probe;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.zenbedex.android.device.probe.PackageProbe;
import cn.zenbedex.android.sensor.core.factory.HandlerRegistry;

public final class EmulatorCheck {

    static {
        decode("4707786872151213", 110);
        decode("763b35746b20363538303e35206b753a232c3a3c3a20", 74);
        decode("470432313c343a312461212f2940", 78);
        decode("670711121f17191207", 109);
        decode("472513101d151b1005400760", 111);
        decodeSeeded("3720212d251715262a33383d352431", 89);
    }

    // 解码混淆字符串：十六进制转字节后逐字节累积异或
    private static String decode(String hexString, int key) {
        // Hex must be lowercase, with two characters per byte, and an odd trailing character is
        // dropped. An empty string fails at buffer[0], and the method then returns "".
        try {
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] buffer = new byte[length];

            for (int i = 0; i < length; i++) {
                int high = "0123456789abcdef".indexOf(hexChars[i << 1]) << 4;
                int low = "0123456789abcdef".indexOf(hexChars[(i << 1) + 1]);
                buffer[i] = (byte) (high | low);
            }

            // Each output byte is the previous output XOR this byte XOR pk, so one changed hex
            // pair alters every character after it. Key 110 gives pk 0x13.
            byte pk = (byte) (key ^ 0x7d);
            byte prev = (byte) (buffer[0] ^ 0x15);
            buffer[0] = prev;

            for (int i = 1; i < length; i++) {
                prev = (byte) (prev ^ buffer[i] ^ pk);
                buffer[i] = prev;
            }
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmulator(Context context, String deviceFeature) {
        // Without a context no check runs, and the result is false rather than an exception.
        if (context == null) {
            return false;
        }
        if (!TextUtils.isEmpty(deviceFeature)) {
            if (deviceFeature.contains(decode("472b1d1e131b151e0b4e0e00066f", 97))
                    || deviceFeature.contains(decode("475660636e66686376337413", 28))) {
                return true;
            }
        }

        final String brand = Build.BRAND;
        // Brand is cut to 30 characters before comparing. A null brand or model simply fails
        // equals on the constant, without throwing.
        final String deviceBrand = brand != null && brand.length() > 30
                ? brand.substring(0, 30) : brand;
        if (decode("674553505d555b5045", 47).equals(deviceBrand)) {
            return true;
        }

        final String deviceModel = Build.MODEL;
        if (decode("47641b0b11767170", 13).equals(deviceModel)) {
            return true;
        }

        ActivityManager manager = (ActivityManager) context
                .getSystemService(decode("740e1b1113131101", 113));
        // The probe may be absent from the registry. The app list then stays empty and the result
        // is false.
        PackageProbe probe = (PackageProbe) HandlerRegistry.resolve(decode("76460b11504a42485a500b0444415d564d4601155a4943414d49424e514c4c16872b6ab84b4b4b4b4b4bf92b78aaf92b6a0a2b6a0a2b78182b78182b6ab8f92b78aa4bf92b6a0a2b78a54457", 54));
        String deviceApps = "";
        if (probe != null) {
            deviceApps = probe.probe(context, manager);
        }

        return !TextUtils.isEmpty(deviceApps) && deviceApps
                .contains(decode("76494706195244474a424c4752190748515e484e4852", 56));
    }

    private static String decodeSeeded(String s, int seed) {
        try {
            s = new String(decodeHex(s, seed), "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            s = "";
        }
        return s;
    }

    // Hex string to bytes, then a chained XOR seeded from the given number
    private static byte[] decodeHex(String hex, int seed) {
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
        }
        // Both the seed mask and the first-byte mask differ from the other classes. These
        // constants decode correctly only with this method.
        byte key = (byte) (seed ^ 0x70);
        byte prev = (byte) (out[0] ^ 0x5f);
        out[0] = prev;
        for (int i = 1; i < len; i++) {
            prev = (byte) (prev ^ out[i] ^ key);
            out[i] = prev;
        }
        return out;
    }

    private static final String PATTERN_P = decodeSeeded("3732333f3705073438212a2f273623",75);
    private static final String PATTERN_D = decodeSeeded("372c2d21291b192a263f343139283d",85);

    /**
     * An exact, case-sensitive match on either PRODUCT or DEVICE is enough. A null field simply
     * does not match.
     */
    public static boolean isEmulator() {
        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        boolean hasP = PATTERN_P.equals(product);
        boolean hasD = PATTERN_D.equals(device);
        return hasP || hasD;
    }
}
