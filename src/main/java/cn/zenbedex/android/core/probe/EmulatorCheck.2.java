package cn.zenbedex.android.core.probe;

import android.os.Build;

public final class EmulatorCheck {

    static {
        decode("3720212d251715262a33383d352431", 89);
    }

    private static String decode(String s, int seed) {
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

    private static final String PATTERN_P = decode("3732333f3705073438212a2f273623",75);
    private static final String PATTERN_D = decode("372c2d21291b192a263f343139283d",85);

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
