/*
 * Base for providers that hold the context and callback and collect text lines in a list, which
 * getOutput joins. Constant strings pass through decode, both when the class loads and when an
 * exception is logged.
 */
package cn.zenbedex.android.network.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LogCollector implements ShellProvider {
    protected ConnectionCallback callback;
    protected Context context;
    private List logs;

    static {
        decode("1d455c5e5148", 101);
    }

    public LogCollector(Context context, ConnectionCallback callback) {
        this.logs = new ArrayList();
        this.context = context;
        this.callback = callback;
    }

    /**
     * Reads the string as hex pairs, one byte per pair. It XORs the first byte with a fixed value
     * and each later byte with a key-derived value and the previous result byte. On any error it
     * returns an empty string.
     */
    private static String decode(String str, int i) {
        try {
            byte[] bytes = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i2 = 0; i2 < bytes.length; i2++) {
                bytes[i2] = (byte) ("0123456789abcdef".indexOf(charArray[i2 << 1]) << 4);
                bytes[i2] = (byte) (bytes[i2] | ("0123456789abcdef".indexOf(charArray[(i2 << 1) + 1]) << 0));
            }
            int i5 = i ^ 62;
            bytes[0] = (byte) (bytes[0] ^ 74);
            byte b = bytes[0];
            for (int i6 = 1; i6 < bytes.length; i6++) {
                bytes[i6] = (byte) ((i5 ^ bytes[i6]) ^ b);
                b = bytes[i6];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getDetails() {
        // Not final, so subclasses may supply details. The base gives null.
        return null;
    }

    @Override
    public final String getOutput() {
        // Each line gets a trailing newline: logs "a" and "b" give "a\nb\n".
        StringBuilder sb = new StringBuilder();
        for (String line : (List<String>) this.logs) {
            sb.append(line);
            sb.append('\n');
        }
        String output = sb.toString();
        // An empty list yields an empty builder, so callers get null rather than "".
        if (TextUtils.isEmpty(output)) {
            return null;
        }
        return output;
    }

    public final void logException(Exception exc) {
        // Stores a decoded prefix followed by the exception's toString.
        this.logs.add(decode("0f00263b2839203b3c6927", 3) + exc);
    }

    public final void log(String line) {
        this.logs.add(line);
    }
}
