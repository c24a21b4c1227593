/*
 * Keeps a fixed list of five package names, decoded once in the static initializer, and reports
 * whether enough of them resolve through PackageInfoLookup.getPackageInfo. Its decode works like
 * the sibling helpers but has its own key constant 0x69 and first-byte constant 0x40.
 */
package cn.zenbedex.android.core.probe;

import android.content.pm.PackageManager;

public final class SuspiciousPackageCheck {

    private static final String PACKAGE_NAMES[];

    static {
        decode("233e30717e313a3f2369712b257f6538242521", 91);
        decode("2328266768272c29357f673d3369642f360c162625212a38737e353223", 77);
        decode("23353b7a753a313428627a202e74762839253a31373e7963282f3e", 80);
        decode("237f71303f707b7e6228306a643e3c62736f707b7d74", 26);
        decode("23252b6a652a21243872643834313a39383f2e736a2b24222c20252e2120", 64);
        // Each entry is decoded with its own tag. The array is built once at class initialisation
        // and is only read afterwards.
        PACKAGE_NAMES = new String[]{
                decode("234b45040b444f4a561c045e500a104d515054", 46),
                decode("234f41000f404b4e5218005a540e0c52435f404b4d440319525544", 42),
                decode("23404e0f004f44415d170f555b010c475e647e4e4d4942501b165d5a4b", 37),
                decode("230b05444b040f0a165c4a161a1f14171611005d44050a0c020e0b000f0e", 110),
                decode("23161859561912170b4159030d57550b1a061912141d", 115)
        };
    }

    // Decodes a hex string whose bytes are chained together with XOR.
    private static String decode(String text, int tag) {
        try {
            int length = text.length() / 2;
            char[] chars = text.toCharArray();
            byte[] data = new byte[length];
            String hub = "0123456789abcdef";
            // Empty text skips the loop, but data[0] below then throws and the catch returns an
            // empty string.
            if (length - 1 >= 0) {
                for (int index = 0; index < length; index++) {
                    data[index] =
                            (byte) (((hub.indexOf(chars[index * 2]) << 4) |
                                    hub.indexOf(chars[(index * 2) + 1])) & 0xff);
                }
            }
            // For example, tag 46 gives key 46 ^ 0x69 = 71.
            byte key = (byte) (tag ^ 0x69);
            data[0] = (byte) (data[0] ^ 0x40);
            for (int index = 1; index < data.length; index++) {
                data[index] = (byte) (data[index] ^ data[index - 1] ^ key);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // True when at least three of the listed packages are installed.
    public static boolean isSuspicious(PackageManager packageManager) {
        int installedCount = 0;
        for (String packageName : PACKAGE_NAMES) {
            // The lookup also returns null when the SDK is disabled or no probe exists, so in that
            // case the count stays 0 and the check reports false.
            if (PackageInfoLookup.getPackageInfo(packageManager, packageName) != null) {
                installedCount++;
            }
        }
        // The threshold is three of the five names; for example, two installed packages give
        // false.
        return installedCount >= 3;
    }

}
