/*
 * Loads native libraries by name or by path, maps bare names to platform file names, and lists the
 * device ABIs. Error text and name affixes are kept as hex strings and turned back into text by
 * decode when needed.
 */
package cn.zenbedex.android.core;

import android.os.Build;

import java.io.File;

public class ServiceBindingClient {
    public void loadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }

    public void loadFromPath(String path) {
        // Only an existing file reaches System.load; a missing one raises UnsatisfiedLinkError
        // instead.
        if (new File(path).exists()) {
            System.load(path);
            return;
        }
        String encodedMessage = "06416f26226b616d212a657f302179757e6363";
        throw new UnsatisfiedLinkError(decode(encodedMessage, 92));
    }

    public String mapName(String libraryName) {
        String encodedPrefix = "263d33";
        String encodedSuffix = "645110";
        // A name that already has both decoded affixes is returned as is; any other name goes
        // through System.mapLibraryName.
        if (libraryName.startsWith(decode(encodedPrefix, 0)) && libraryName.endsWith(decode(encodedSuffix, 52))) {
            return libraryName;
        }
        return System.mapLibraryName(libraryName);
    }

    public String[] getSupportedAbis() {
        // The platform ABI list wins; the CPU_ABI fields are a fallback used only when it is
        // empty.
        if (Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS;
        }
        if (BinderServiceProxy.isEmpty(Build.CPU_ABI2)) {
            return new String[]{Build.CPU_ABI};
        }
        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    ServiceBindingClient() {
    }

    // Decodes a hex-encoded, XOR-chained string using the given key.
    private static String decode(String str, int i) {
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 << 1;
                bArr[i2] = (byte) (("0123456789abcdef".indexOf(charArray[i3]) << 4) | "0123456789abcdef".indexOf(charArray[i3 + 1]));
            }
            // Each byte after the first is XORed with the previous decoded byte and with the key
            // XOR 56; any failure, such as empty input, returns an empty string.
            byte b = (byte) (i ^ 56);
            bArr[0] = (byte) (74 ^ bArr[0]);
            byte b2 = bArr[0];
            for (int i4 = 1; i4 < length; i4++) {
                byte b3 = (byte) ((b2 ^ bArr[i4]) ^ b);
                bArr[i4] = b3;
                b2 = b3;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
