/*
 * Turns a stored string array into formatted text through ListFormatter when invoked, with two
 * string arguments produced by decode on each call rather than cached.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.core.util.ListFormatter;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.ArrayList;
import java.util.Collections;

final class StringArrayHandler implements InvokeHandler {
    private String[] values;

    StringArrayHandler(String[] strArr) {
        this.values = strArr;
    }

    @Override // cn.zenbedex.android.shell.inter.InvokeHandler
    public final Object invoke() {
        // Copies the values into a fresh list for ListFormatter.format, leaving the stored array
        // untouched.
        ArrayList arrayList = new ArrayList();
        Collections.addAll(arrayList, this.values);
        return ListFormatter.format(decode("67570a150444441b0d140f0001", 57), arrayList, decode("72", 60));
    }

    // Decodes a hex string whose bytes are chained with XOR against the previous byte and a key derived from i.
    private static String decode(String str, int i) {
        try {
            // Two hex digits make one byte, so an odd trailing digit is ignored; an empty input
            // gives length 0, and the bArr[0] access below throws, which the catch turns into an
            // empty string.
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                // High nibble from the even position, low nibble from the odd one; for example
                // "4f" gives 4 << 4 | 15 = 79.
                bArr[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i3 + 1]) | ("0123456789abcdef".indexOf(charArray[i3]) << 4));
            }
            // The key comes from the caller's i, while the first byte uses a fixed mask; each
            // later byte is XORed with the already decoded previous byte and this key, so decoding
            // must run left to right.
            byte b = (byte) (i ^ 49);
            bArr[0] = (byte) (bArr[0] ^ 72);
            for (int i4 = 1; i4 < length; i4++) {
                bArr[i4] = (byte) ((bArr[i4] ^ bArr[i4 - 1]) ^ b);
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
