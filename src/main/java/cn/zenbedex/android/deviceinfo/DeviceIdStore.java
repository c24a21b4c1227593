/*
 * Keeps one process-wide device identifier, cached in a field and filled lazily from persistent
 * storage. getDeviceId tries a DataHolder string entry first and then a file in the app's files
 * directory; saveToDataHolder and saveToFile write to a DataHolder entry and a files-directory
 * file. setDeviceId accepts only non-empty values, and preload starts a background
 * StartupTaskRunnable only when an identifier is already cached. Key and file names are kept as
 * encoded literals and turned into text by decrypt each time they are used.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class DeviceIdStore {
    private static final DeviceIdStore INSTANCE;

    /**
     * Null or empty means no identifier is known yet, which makes getDeviceId look in storage
     * again on its next call.
     */
    String deviceId;

    static {
        decrypt("131d1617101c00", 58);
        decrypt("13111a1d0d0105030d0d0c", 54);
        decrypt("69074d5a55", 106);
        INSTANCE = new DeviceIdStore();
    }

    public final String getDeviceId(Context context) {
        String str = null;
        // A null context returns null and leaves the cache untouched.
        if (context == null) {
            return null;
        }
        // An empty stored value leaves str null, so after this step the cache holds null rather
        // than an empty string.
        if (TextUtils.isEmpty(this.deviceId)) {
            String stored = cn.zenbedex.android.base.core.DataHolder.getString(context,
                    decrypt("137b7077676b6f69676766", 92),
                    "");
            if (!TextUtils.isEmpty(stored)) {
                str = stored;
            }
            this.deviceId = str;
        }
        // Reaches the file only when the DataHolder lookup gave nothing; whatever FileStore.read
        // returns becomes the cached value.
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = cn.zenbedex.android.core.storage.FileStore
                    .read(new File(context.getFilesDir().getAbsolutePath(),
                            decrypt("69400a1d12", 45)));
        }
        return this.deviceId;
    }

    static void saveToDataHolder(Context context, String deviceId) {
        cn.zenbedex.android.base.core.DataHolder.putString(context,
                decrypt("13454e4959555157595958", 98), deviceId);
    }

    /**
     * Writes only to storage; the cached field is not updated here.
     */
    static void saveToFile(Context context, String deviceId) {
        cn.zenbedex.android.core.storage.FileStore
                .write(new File(context.getFilesDir().getAbsolutePath(),
                        decrypt("6922687f70", 79)), deviceId);
    }

    private DeviceIdStore() {
        this.deviceId = null;
    }

    public static DeviceIdStore getInstance() {
        return INSTANCE;
    }

    // Decodes a hex string, then undoes a chained XOR keyed by the given value.
    static String decrypt(String encrypted, int key) {
        String str = "";
        try {
            // Two hex digits make one byte, so an odd trailing digit is dropped, and a character
            // outside lowercase hex gives indexOf -1, which corrupts the byte without throwing.
            byte[] bytes = new byte[(encrypted.length() / 2)];
            char[] toCharArray = encrypted.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (("0123456789abcdef".indexOf(toCharArray[i * 2]) << 4)
                        | "0123456789abcdef".indexOf(toCharArray[(i * 2) + 1]));
            }
            // For example, a key of 0 gives b = 0 ^ 55 = 55.
            byte b = (byte) (key ^ 55);
            // An empty input fails at this index, and the catch then returns the empty string; a
            // null input fails the same way.
            bytes[0] = (byte) (bytes[0] ^ 71);
            for (int i2 = 1; i2 < bytes.length; i2++) {
                // The previous byte has already been decoded in place, so each byte depends on all
                // the bytes before it and the loop must run from index 1 upward.
                bytes[i2] = (byte) (bytes[i2] ^ (bytes[i2 - 1] ^ b));
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Nothing runs unless an identifier was set or loaded first.
     */
    public final void preload(Context context) {
        if (!TextUtils.isEmpty(this.deviceId)) {
            Thread thread = new Thread(new StartupTaskRunnable(this, context));
            thread.setName(decrypt("330a101812000a4d", 38));
            thread.start();
        }
    }

    /**
     * Null or empty input is ignored, so this method cannot clear an existing identifier.
     */
    public final void setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            this.deviceId = deviceId;
        }
    }
}
