/*
 * Decides whether to sample an event by comparing a random draw against a stored percentage that
 * is honoured for one day only. record stores a hex timestamp and a percentage in DataHolder under
 * a key built from the Base64-decoded event name, and shouldSample reads it back through
 * readPercent using the same key. A private hex-and-chained-XOR decode produces the key prefix and
 * the format constants.
 */
package cn.zenbedex.android.core.probe;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.base.Base64Codec;
import cn.zenbedex.android.base.store.DataHolder;

import java.security.SecureRandom;
import java.util.Locale;

public final class SamplingGate {
    static {
        decode("01247d7a7a7f3336232f29", 46);
    }

    /**
     * Any failure, including an empty input that makes decodeHex index out of bounds, yields an
     * empty string instead of an exception.
     */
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
        // An odd trailing hex digit is dropped because the length is halved.
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1]));
        }
        // For seed 46 (0x2e) the key is 0x2e ^ 0x1a = 0x34; each later byte also depends on every
        // byte before it, so bytes must be processed in order.
        byte key = (byte) (seed ^ 0x1a);
        byte prev = (byte) (out[0] ^ 0x75);
        out[0] = prev;
        for (int i = 1; i < len; i++) {
            prev = (byte) (prev ^ out[i] ^ key);
            out[i] = prev;
        }
        return out;
    }

    private static final String FIELD_SPLIT = decode("5128",50);
    private static final String TIME_SPLIT = decode("5169",115);
    private static final String FORMAT_SAVE = decode("502f2e797838",99);
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    public static boolean shouldSample(Context context, String event) {
        float base = readPercent(context, event);
        // nextInt(100) gives 0 to 99, so a stored 30 passes for draws 0 to 29, 0 never samples and
        // 100 always does.
        return new SecureRandom().nextInt(100) < base;
    }

    // Stored value holds a hex timestamp and a percentage; it is only honoured for one day
    private static int readPercent(Context context, String event) {
        String key = buildKey(event);
        String cached = DataHolder.getValue(context, key, "");
        if (TextUtils.isEmpty(cached)) {
            return 0;
        }
        if (!cached.contains(FIELD_SPLIT)) {
            return 0;
        }
        int split = cached.indexOf(TIME_SPLIT);
        // The percentage starts two characters past the separator and the timestamp is everything
        // before it.
        String pct = cached.substring(split + 2);
        String ts = cached.substring(0, split);
        long at = 0;
        int percent = 0;
        // A bad timestamp leaves at at 0, which the age check below treats as expired; a bad
        // percentage leaves 0.
        try {
            at = Long.parseLong(ts, 16);
            percent = Integer.parseInt(pct);
        } catch (Exception ignored) {
        }
        // DAY_MS is 86,400,000 ms, so an entry older than one day counts as 0 percent.
        if (System.currentTimeMillis() - at > DAY_MS) {
            return 0;
        }
        return percent;
    }

    private static String buildKey(String event) {
        String name = Base64Codec.decode(event);
        // record and readPercent must receive the same encoded event so that they build the same
        // key.
        return decode("01366f68686d2124313d3b79", 60) + name;
    }

    public static void record(Context context, String event, long at, int percent) {
        String key = buildKey(event);
        // The timestamp is written in hex to match the base-16 parse in readPercent.
        String value = String.format(Locale.US, FORMAT_SAVE, Long.toHexString(at), percent);
        DataHolder.putValue(context, key, value);
    }
}
