/*
 * Reports support by reading one row from a content provider, and never yields any ids itself.
 * isSupported gets the application Context by reflection on a static method of a framework class,
 * then hasProvider queries a fixed URI with one selection argument and compares a named column's
 * string with a fixed value. bind makes no connection and reports completion to the callback
 * straight away. Every literal string comes from the private decode, which takes hex text and a
 * seed.
 */
package cn.zenbedex.android.deviceid.core.vendor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.LogCollector;

/**
 * provider 获取代理
 */
public final class ProviderSupportChecker extends LogCollector {

    static {
        decode("39020a0f", 18);
        decode("3d2b3e2f2d2137", 38);
        decode("2e150f1b12", 18);
        decode("37010702", 31);
        decode("3b27202a", 59);
        decode("2b606366797b607767", 118);
        decode("3b131e050e1405510a1f53131d5c5c17130c104457150a0b17545e000a1418120808105b", 15);
        decode("2e332c29", 52);
    }

    public ProviderSupportChecker(
            final Context context,
            final ConnectionCallback callback) {
        super(context, callback);
    }

    /**
     * Each id getter returns null because this checker only answers whether support exists.
     */
    @Override
    public String getFirstId() {
        return null;
    }

    @Override
    public String getSecondId() {
        return null;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public String getName() {
        return decode("1544405f43", 92);
    }

    @Override
    public boolean isSupported() {
        // The Context comes from reflection, not from the one given to the constructor. Any
        // failure in lookup, access or invocation, or a null result, makes the answer false.
        Context appContext = null;
        try {
            final Class<?> classActivityThread = Class.forName(decode("3945405c574c4700055b4a1425685d57555557476776505d4e4f", 90));
            final Method methodCurrentApplication = classActivityThread.getMethod(decode("3b4455524559486763524e575850474f5453", 66));
            methodCurrentApplication.setAccessible(true);
            appContext = (Context) methodCurrentApplication.invoke(null);
            if (appContext == null) {
                return false;
            }
        } catch (final Throwable ignored) {
            return false;
        }
        return ProviderSupportChecker.hasProvider(appContext);
    }

    private static boolean hasProvider(final Context context) {
        final Uri uri = Uri.parse(decode("3b444952594352065d4804444a0b0b40445b471300425d5c400309575d434f455f5f470c", 88));
        // The projection and selection are null and there is one selection argument, so how that
        // argument is matched is left to the provider.
        final Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{decode("2b717277686a716676", 103)}, null);
        // Only the first row is read. A null cursor or an empty one yields false.
        if (cursor != null && cursor.moveToFirst()) {
            boolean ret = false;
            try {
                // If the column is absent, getColumnIndex returns -1 and getString throws. The
                // catch then leaves ret false.
                final int index = cursor.getColumnIndex(decode("2e6872666f", 111));
                final String value = cursor.getString(index);
                // The constant is the receiver of equals, so a null column value gives false
                // rather than an exception.
                ret = decode("68", 40).equals(value);
            } catch (final Throwable ignored) {
            }
            // Closing after the try means the cursor is closed whether or not reading the column
            // threw.
            cursor.close();
            return ret;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    /**
     * No binding happens, so the callback is told at once on the caller's thread.
     */
    @Override
    public void bind(final ScheduledThreadPoolExecutor executor) {
        // 通知回调
        callback.onFinished(this);
    }

    /**
     * 字符串解码(异或)
     *
     * @param value   十六进制编码串
     * @param padding 密钥种子
     *
     * @return 明文
     */
    private static String decode(final String value, final int padding) {
        String plainText = "";
        try {
            // Two hex digits make one byte, and an odd trailing digit is dropped. Only lowercase
            // digits are found, because indexOf returns -1 for others, which corrupts that byte
            // through the OR.
            int length = value.length() / 2;
            char[] encryptedTextTmp = value.toCharArray();
            byte[] encryptedText = new byte[length];

            // For the pair "7f", the high digit gives 7<<4 = 112 and the low digit gives 15, so
            // the byte is 127.
            for (int i = 0; i < length; ++i) {
                encryptedText[i] = (byte) (("0123456789abcdef").indexOf(encryptedTextTmp[i << 1]) << 4 | (("0123456789abcdef").indexOf(encryptedTextTmp[(i << 1) + 1])));
            }

            int key = 16;

            // The mask is the seed XOR 16; for example, seed 20 gives mask 4.
            int pre_a = padding ^ key;
            int pre_b = encryptedText[0] ^ 0x58;
            encryptedText[0] = (byte) pre_b;
            // Each later byte is XORed with the previous plain byte and the mask. Because of this
            // chaining, one wrong input byte garbles every byte after it.
            for (int i = 1; i < length; ++i) {
                pre_b = encryptedText[i] ^ pre_b ^ pre_a;
                encryptedText[i] = (byte) pre_b;
            }
            plainText = new String(encryptedText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

}
