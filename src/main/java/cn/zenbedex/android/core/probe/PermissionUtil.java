package cn.zenbedex.android.core.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 描述：权限检测工具
 */
public final class PermissionUtil {

    static {
        decode("73393c202b303b7c68232129322c362c3037765934363020363a2a3a382537202c25353a34232b3037", 20);
        decode("733b3e222932397e6a21232b302e342e3235745b363432223438253f25372c292d203833212125", 22);
        decode("73595c404b505b1c08434149524c564c50571631514c47414a5d47", 116);
        decode("712a246569292c303b202b6c78333139223c263c2027664f24372d30213b21332b262f273d38372625", 4);
        decode("733b3e222932397e6a21232b302e342e3235745d36253f3f21262c2c", 22);
        decode("733d38242f343f786c27252d362832283433725e3c2b22232932292e", 16);
        decode("7343465a514a410612595b5348564c564a4d0c234e4c4a5a4c4055434b47565f4f404e59514a4d", 110);
        decode("7323263a312a216672393b3328362c362a2d6c432e2c2a3a2c20243223233a202b39393d", 14);
    }

    /**
     * 判断sdk版本
     * 
     * @param value 最低值
     * @return 是否成功
     * @see android.os.Build.VERSION_CODES
     */
    public static boolean isSdkAtLeast(int value) {
        // The comparison is inclusive, so passing the current SDK_INT returns true.
        return android.os.Build.VERSION.SDK_INT >= value;
    }

    /**
     * 解码
     *
     * @param plainLanguage 密文
     * @param type          密钥
     * @return 解码后的字符串
     */
    private static String decode(String plainLanguage, int type) {
        // This uses the same scheme as the other probes, with its own constants. The key is XORed
        // with 0x22 and the first byte with 0x12, so key 20 gives 0x36.
        try {
            int length = plainLanguage.length() / 2;
            char[] hexData = plainLanguage.toCharArray();
            byte[] data = new byte[length];

            for (int d = 0; d < length; d++) {
                int pos = d << 1;
                int i = "0123456789abcdef".indexOf(hexData[pos]) << 4;
                int j = "0123456789abcdef".indexOf(hexData[pos + 1]);
                data[d] = (byte) (i | j);
            }

            byte ak = (byte) (type ^ 0x22);
            byte cumXor = (byte) (data[0] ^ 0x12);
            data[0] = cumXor;

            for (int b = 1; b < length; b++) {
                cumXor = (byte) (cumXor ^ data[b] ^ ak);
                data[b] = cumXor;
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isSupported(int requiredSdk) {
        return false;
    }

    /**
     * 检测固定的权限是否已授予
     *
     * @return 当有指定权限时返回true
     */
    public static boolean hasPermission(Context context) {
        return hasPermission(context, decode("734d48545f444f081c57555d465842584443023e554647594d5a454349584e45575753", 96));
    }

    public static boolean hasPermission(Context context, String permission) {
        // The check uses this process's own pid and uid. A null context throws
        // NullPointerException.
        int result = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String... permissions) {
        // True only when every permission is granted. A call with one String argument resolves
        // to the single-permission overload instead.
        for (int i = 0; i < permissions.length; ++i) {
            if (!hasPermission(context, permissions[i])) {
                return false;
            }
        }
        return true;
    }
}
