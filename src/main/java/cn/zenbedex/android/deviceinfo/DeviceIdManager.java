/*
 * Produces a device identifier from two encrypted copies, a preference entry and a file in the
 * app's files directory, each decrypted with a per-slot key from HelperJNI; it then either mints a
 * new id or picks one of the recovered copies. The returned id is re-encrypted and written back to
 * both stores on a SaveTask thread, so the writes may finish after getDeviceId returns. errorFlags
 * and combinedId are static results of the latest getDeviceId call, read through getErrorFlags and
 * getCombinedId.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.crypto.CipherHelper;
import cn.zenbedex.android.core.util.DeviceIdChecker;
import cn.zenbedex.android.core.util.FileHelper;
import cn.zenbedex.android.shell.common.ErrorReporter;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.util.store.PreferenceStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class DeviceIdManager {
    /**
     * Rebuilt on each getDeviceId call: 2 or 4 for an absent preference or file copy, 32 or 64 (16
     * << slot) for a failed decryption, and 512 or 1024 when that copy differs from the chosen id.
     * Example: no preference entry plus a file that fails to decrypt gives 2 | 64 = 66.
     */
    private static int errorFlags;
    private static String combinedId;
    static Map counts;

    public DeviceIdManager() {
    }

    public static String getDeviceId(Context context) {
        errorFlags = 0;
        String[] parts = new String[3];
        String[] stored = new String[3];
        stored[0] = "";
        String fromPreferences = PreferenceStore.getString(context, decode("7e055c5b1a10191e0f4c51185c0b", 5), "");
        // An empty preference value is treated the same as none.
        stored[1] = "".equals(fromPreferences) ? null : fromPreferences;
        stored[2] = FileHelper.readFile(new File(context.getFilesDir().getAbsolutePath(), decode("24246e3760", 110)));

        // One flag bit per missing stored copy
        for(int index = 1; index < 3; ++index) {
            String value = stored[index];
            if (value == null || value.length() == 0) {
                errorFlags |= 1 << index;
            }
        }

        parts[1] = decryptPart(1, stored[1]);
        parts[2] = decryptPart(2, stored[2]);
        if (DeviceIdChecker.needsNewId(parts)) {
            // The new id is what HelperJNI returns for argument 2 given a fresh random UUID
            // string; it returns before SaveTask stores it, and combinedId is left unchanged on
            // this path.
            String newId = (String)HelperJNI.₵₲₲₵₲₵¢(2, new Object[]{UUID.randomUUID().toString()});
            Thread saveThread = new Thread(new SaveTask(context, newId));
            saveThread.setName(decode("7e1c060e04161c58", 23));
            saveThread.start();
            return newId;
        } else {
            counts = new HashMap();

            for(int index = 0; index < 3; ++index) {
                String part = parts[index];
                // Null, empty and one fixed decoded value are never counted as candidates;
                // parts[0] is never assigned, so it stays null and is skipped here.
                if (!TextUtils.isEmpty(part) && !decode("6445475e", 78).equals(part)) {
                    if (counts.containsKey(part)) {
                        counts.put(part, ((Integer)counts.get(part)).intValue() + 1);
                    } else {
                        counts.put(part, 1);
                    }
                }
            }

            // The chosen id is the first key under ScoreComparator's ordering of the count map.
            TreeMap sorted = new TreeMap(new ScoreComparator());
            sorted.putAll(counts);
            String deviceId = (String)sorted.firstKey();
            Thread saveThread = new Thread(new SaveTask(context, deviceId));
            saveThread.setName(decode("7e5e444c46545e1a", 85));
            saveThread.start();
            String preferencesPart = parts[1];
            // Only a copy that decrypted yet disagrees is flagged here; a null copy was already
            // flagged as missing or undecryptable.
            if (preferencesPart != null && !deviceId.equals(preferencesPart)) {
                errorFlags |= 512;
            }

            String filePart = parts[2];
            if (filePart != null && !deviceId.equals(filePart)) {
                errorFlags |= 1024;
            }

            // Joins preference copy, separator and file copy; an empty copy is left out but the
            // separator is always kept.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(parts[1])) {
                builder.append(parts[1]);
            }

            builder.append(decode("29", 60));
            if (!TextUtils.isEmpty(parts[2])) {
                builder.append(parts[2]);
            }

            combinedId = builder.toString();
            return deviceId;
        }
    }

    private static void saveToPreferences(Context context, String value) {
        PreferenceStore.putString(context, decode("7e550c0b4a40494e5f1c01480c5b", 85), value);
    }

    private static void saveToFile(Context context, String value) {
        FileHelper.writeFile(new File(context.getFilesDir().getAbsolutePath(), decode("24743e6730", 62)), value);
    }

    public static String getCombinedId() {
        return combinedId;
    }

    /**
     * Returns null instead of throwing for a null value, a missing key or any encryption failure;
     * slots must match decryptPart's so stored values decrypt later.
     */
    private static String encryptPart(int slot, String value) {
        if (value == null) {
            return null;
        } else {
            String key = (String)HelperJNI.₵₲₲₵₲₵¢(3, new Object[]{slot});
            if (key == null) {
                return null;
            } else {
                try {
                    byte[] result = CipherHelper.encrypt(value.getBytes(decode("7f5b48114f", 74)), key.getBytes(decode("7f57441d43", 70)));
                    return new String(result, decode("7f40530a54", 81));
                } catch (Exception e) {
                    return null;
                }
            }
        }
    }

    private static String decryptPart(int slot, String value) {
        // The key is checked before the value, so a missing key yields null with no error bit;
        // only a thrown decryption error is reported and sets 16 << slot.
        String key = (String)HelperJNI.₵₲₲₵₲₵¢(3, new Object[]{slot});
        if (key == null) {
            return null;
        } else if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            try {
                byte[] result = CipherHelper.decrypt(value.getBytes(decode("7f43500957", 82)), key.getBytes(decode("7f40530a54", 81)));
                return new String(result, decode("7f24376e30", 53));
            } catch (Throwable e) {
                ErrorReporter.report(ErrorReporter.ErrorCode.DEVICE_ID_DECRYPT_FAILED, e.getMessage());
                errorFlags |= 16 << slot;
                return null;
            }
        }
    }

    static int getErrorFlags() {
        return errorFlags;
    }

    // Hex string to bytes, then a rolling XOR keyed by the given number
    private static String decode(String encoded, int key) {
        try {
            // Two hex digits per byte, with an odd trailing digit ignored; empty input makes
            // bytes[0] throw, which the catch turns into an empty string.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];

            for(int index = 0; index < length; ++index) {
                bytes[index] = (byte)("0123456789abcdef".indexOf(chars[index << 1]) << 4 | "0123456789abcdef".indexOf(chars[(index << 1) + 1]));
            }

            // Each later byte is XORed with the already decoded previous byte and the mask key ^
            // 16; for key 5 the mask is 5 ^ 16 = 21.
            byte mask = (byte)(key ^ 16);
            bytes[0] = (byte)(bytes[0] ^ 10);

            for(int index = 1; index < length; ++index) {
                bytes[index] = (byte)(bytes[index - 1] ^ bytes[index] ^ mask);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * run stores the slot 1 encryption in preferences before the slot 2 encryption in the file, so
     * an exception in the first write skips the second.
     */
    static final class SaveTask implements Runnable {
        private String id;
        private Context context;

        SaveTask(Context context, String id) {
            this.id = id;
            this.context = context;
        }

        @Override
        public final void run() {
            try {
                DeviceIdManager.saveToPreferences(this.context, DeviceIdManager.encryptPart(1, this.id));
                DeviceIdManager.saveToFile(this.context, DeviceIdManager.encryptPart(2, this.id));
            } catch (Exception e) {
                // saving is best effort
            }

        }
    }
}
