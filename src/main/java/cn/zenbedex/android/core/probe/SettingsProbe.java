/*
 * Reads rows from the Secure, System and Global settings tables and passes those whose names are
 * in WHITELIST to HelperJNI once, after which setting lookups are answered through HelperJNI. Key
 * arrays decoded at class load gate the invoke methods: each one forwards a key and an
 * InvokeHandler to HelperJNI only when the key is in its own array. reset calls HelperJNI, clears
 * the settingsChecked flag so that the next readSetting scans again, clears DeviceInfo and runs
 * every registered Probe. Strings come from a private hex-and-chained-XOR decode whose constants
 * differ from those in SamplingGate.
 */
package cn.zenbedex.android.core.probe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.deviceinfo.DeviceInfo;
import cn.zenbedex.android.core.module.Probe;
import cn.zenbedex.android.sensor.core.factory.HandlerRegistry;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.inter.InvokeHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class SettingsProbe {

    /**
     * Keys accepted by invokePrimary.
     */
    public static final String[] PRIMARY_KEYS = {
        decode("5d0211372c01000b06171d060127270809", 28), decode("5d0417362a0d153f210e0f", 26), decode("53546a7041416265414d40474f", 82), 
        decode("5d7d6e587f6572", 99)
    };

    /**
     * Keys accepted by invokeWithSecondaryKeys.
     */
    public static final String[] SECONDARY_KEYS = {
            decode("5d5d4e7b67585e547973454445", 67),
            decode("5d415264655452535258484454786e",95),
            decode("5d6576574674786d614b4a", 123), 
            decode("5d43506378474b47696d4944637a594e4656",93),
            decode("5d67745f4e74667d787c4d497f7e7f636e555f79",121), 
            decode("5d5e4d66774d5f4441457863494b4f49474160735054",64),
            decode("5d63705b4a7062797c78455e747672747a7c",125),
            decode("5d4c5f69744a6c715b595d5b555372614246",82), 
            decode("5d4251647847414b716d4955",92),
            decode("5d2f3c17063c2e35303412002438",49),
            decode("5d42517766494060634c42555d4641",92),
            decode("5d17042038153a331c1530321d1c",9),
            decode("5d0a192f320c363e1f1300052a3310070f1f",20)

    };

    /**
     * Used only to fill registeredKeys.
     */
    private static String[] RESERVED_KEYS = {
            decode("5d3c2f1819253e3939370d0b2c2626",34)
    };

    /**
     * Keys accepted by invokeExtra.
     */
    public static final String[] EXTRA_KEYS = {
           decode("5d3f2c081f2a20222e16162c3e2520241f1a3534",33)
    };

    /**
     * Keys accepted by invokeOptional.
     */
    public static final String[] OPTIONAL_KEYS = {
            decode("5d5e4d786d5e54565a5e707b5455",64),decode("5d594a7f6a5953515d59777c535267615552546e7d5c4b4d",71)
    };

    /**
     * Keys accepted by invokeSecondary.
     */
    public static final String[] ALTERNATE_KEYS = {
            decode("5974627b606f6e",123), decode("7875424b4a405b4047727e5e4a5f4a4c",71)
    };

    /**
     * Setting names whose rows readSetting forwards to HelperJNI.
     */
    private static String[] WHITELIST = {
         decode("574c42467a7d4d424c5b53484f",82),decode("5b63605b5c6d6965686f67",122), decode("493b3a3c2b201a163b3025243731203d2b",55), 
         decode("5b2e2b373c272c1a172c",61), decode("5837202928223922250e073c392f2e2f39",37),
         decode("5e575551424f4e7d60514853577d645e474a515d",74)
    };

    /**
     * Static initializers run in textual order, so every array above is already decoded when the
     * static block fills this set.
     */
    private static final HashSet registeredKeys = new HashSet();

    static {
        registerAll(PRIMARY_KEYS);
        registerAll(SECONDARY_KEYS);
        registerAll(RESERVED_KEYS);
        registerAll(EXTRA_KEYS);
        registerAll(OPTIONAL_KEYS);
        registerAll(ALTERNATE_KEYS);
        registerAll(WHITELIST);
    }

    /**
     * Once true, readSetting skips the table scan; only reset sets it back to false.
     */
    private static boolean settingsChecked = false;

    public static String readSetting(Context context, String name) {
        if (settingsChecked) return (String) invokeHelper(name);
        // A HashSet holds the three table URIs, so the order in which they are scanned is not
        // fixed.
        HashSet uris = new HashSet();
        uris.add(Settings.Secure.CONTENT_URI);
        uris.add(Settings.System.CONTENT_URI);
        uris.add(Settings.Global.CONTENT_URI);

        // Hand every whitelisted name/value pair of the settings tables to the native side once
        Iterator iterator = uris.iterator();
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            Cursor cursor = null;
            // Any Throwable from the query, the cursor or the native call is swallowed, so one
            // failing table does not stop the others.
            try {
                // Requests the two decoded column names that the loop reads back below.
                cursor = context.getContentResolver().query(uri, new String[]{decode("54747773",103), decode("4c6d77636a",102)}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String n = cursor.getString(cursor.getColumnIndex(decode("54171410",4)));
                        String v = cursor.getString(cursor.getColumnIndex(decode("4c63796d64",104)));
                        // A row is forwarded only when both name and value are non-empty and the
                        // name equals a WHITELIST entry exactly, including case.
                        if (!TextUtils.isEmpty(v) && contains(WHITELIST, n) && !TextUtils.isEmpty(n) && v != null) {
                            Object r = HelperJNI.₵₲₲₵₲₵¢(48, new Object[]{n, v});
                            if (r != null) ((Boolean)r).booleanValue();
                        }
                    }
                }
            } catch (Throwable th) {
            } finally {
                // The cursor is closed in finally even when the query or the iteration throws.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th) {
                    }
                }
            }
            // The flag is set after each table, even one whose query failed, so a failed scan is
            // not retried until reset.
            settingsChecked = true;
        }
        return (String) invokeHelper(name);
    }

    public static Object invokePrimary(String key, InvokeHandler handler) {
        return invokeIfMatch(PRIMARY_KEYS, key, handler);
    }

    public static Object invokeSecondary(String key, InvokeHandler handler) {
        return invokeIfMatch(ALTERNATE_KEYS, key, handler);
    }

    public static Object invokeWithSecondaryKeys(String key, InvokeHandler handler) {
        return invokeIfMatch(SECONDARY_KEYS, key, handler);
    }

    public static Object invokeOptional(String key, InvokeHandler handler) {
        return invokeIfMatch(OPTIONAL_KEYS, key, handler);
    }

    public static Object invokeExtra(String key, InvokeHandler handler) {
        return invokeIfMatch(EXTRA_KEYS, key, handler);
    }

    public static void reset() {
        // Calls HelperJNI with 44 and then clears the flag, so that the next readSetting scans the
        // settings again.
        HelperJNI.₵₲₲₵₲₵¢(44, null);
        settingsChecked = false;
        DeviceInfo.clear();
        List probes = HandlerRegistry.getProbes();
        if (probes != null) {
            java.util.Iterator itr = probes.iterator();
            while (itr.hasNext()) {
                Probe probe = (Probe) itr.next();
                probe.run();
            }
        }
    }

    private static Object invokeHelper(String name) {
        // A null or empty name returns null without calling HelperJNI.
        if (TextUtils.isEmpty(name)) return null;
        Object r = HelperJNI.₵₲₲₵₲₵¢(49, new Object[]{name});
        if (r != null) return r;
        return null;
    }

    private static Object invokeIfMatch(String[] array, String key, InvokeHandler handler) {
        // Returns null when the key is absent from the array, when InvokeHandler has no public
        // methods, when the key is empty or when the handler is null; otherwise it passes the key,
        // handler, class and first method name to HelperJNI.
        if (!contains(array, key)) return null;
        java.lang.reflect.Method[] methods = InvokeHandler.class.getMethods();
        if (methods.length > 0 && !TextUtils.isEmpty(key) && handler != null) {
            Object r = HelperJNI.₵₲₲₵₲₵¢(43,
                new Object[]{key, handler, InvokeHandler.class, methods[0].getName()});
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Duplicate keys across arrays collapse to one entry in the set.
     */
    private static void registerAll(String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            registeredKeys.add(keys[i]);
        }
    }

    /**
     * Linear scan using equals, so a null value is never found.
     */
    private static boolean contains(String[] array, String value) {
        boolean found = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * The default applies only when readSetting returns null; an empty string is passed through.
     */
    public static String readSettingOrDefault(Context context, String name, String defaultValue) {
        String value = readSetting(context, name);
        if (value == null) return defaultValue;
        return value;
    }

    // Hex string to bytes, then a chained XOR seeded from the given number
    private static String decode(String s, int seed) {
        try {
            char[] hex = s.toCharArray();
            int len = s.length() / 2;
            byte[] res = new byte[len];
            for (int i = 0; i < len; i++) {
                res[i] = (byte) (("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[(i * 2) + 1]));
            }
            // For seed 28 the key is 28 ^ 0x1c = 0, so each byte is XORed only with the previous
            // decoded byte.
            byte key = (byte) (seed ^ 0x1c);
            byte c = (byte) (res[0] ^ 0x3a);
            res[0] = c;
            for (int i = 1; i < len; i++) {
                c = (byte) (c ^ res[i] ^ key);
                res[i] = c;
            }
            return new String(res, "UTF-8");
        } catch (Exception exception) {
            // An empty input throws at res[0] and ends here, returning an empty string.
            exception.printStackTrace();
            return "";
        }
    }
}
