/*
 * Binds to an external service and exposes its identifier and readiness queries through the
 * ServiceBinder overrides. createIntent supplies the explicit component to bind. onBind turns the
 * returned binder into the shared static RemoteService and then notifies the connection callback.
 * Until binding happens, and whenever a remote call throws, the query methods fall back to null or
 * false. Key names and the package and class strings are kept encoded and run through decode on
 * each call.
 */
package cn.zenbedex.android.network.base.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.base.Base64Codec;
import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.ServiceBinder;
import net.jallevan.service.api.RemoteService;

public final class DeviceIdProvider extends ServiceBinder {
    /**
     * Static, so one bound service is shared by every instance; it stays null until onBind runs.
     */
    private static RemoteService remoteService;

    public DeviceIdProvider(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
    }

    // Decodes a hex string obfuscated with a chained XOR.
    private static String decode(String mValue, int xor) {
        try {
            // Two hex digits make one byte, and an odd trailing digit is dropped. Each digit is
            // looked up in the lowercase alphabet, so "ab" gives 10 << 4 | 11 = 171, which is
            // stored as byte -85.
            int len = mValue.length() / 2;
            char[] chars = mValue.toCharArray();
            byte[] bytes = new byte[len];
            byte b2;
            byte lastByte;
            for (int i = 0; i < len; i++) {
                int index = i * 2;

                int value = ("0123456789abcdef".indexOf(chars[index])) << 4;
                value |= "0123456789abcdef".indexOf(chars[index + 1]);

                b2 = (byte) value;

                bytes[i] = b2;
            }
            // The second pass is chained. Byte 0 is XORed with a fixed constant, and each later
            // byte is XORed with the already decoded previous byte and with a key derived from
            // xor, so decoding must run front to back.
            lastByte = (byte) (xor ^ 0x46);
            byte tempByte = (byte) (bytes[0] ^ 0x3b);
            bytes[0] = tempByte;
            for (int i = 1; i < len; i++) {
                int index = i * 1;

                tempByte = (byte) (bytes[index] ^ tempByte ^ lastByte);
                bytes[index] = (byte) tempByte;
            }
            // An empty input makes bytes[0] throw, which lands in the catch and yields an empty
            // string.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getPackageId() {
        // Each remote query checks the binding first and swallows any Throwable from the binder
        // call, so callers get null or false rather than an exception.
        if (remoteService == null) {
            return null;
        } else {
            try {
                // The service is asked about this app's own package name.
                return remoteService.getPackageId(context.getPackageName());
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @Override
    public final String getRemoteId() {
        if (remoteService == null) {
            return null;
        } else {
            try {
                return remoteService.getRemoteId();
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @Override
    public final boolean isRemoteReady() {
        if (remoteService == null) {
            return false;
        } else {
            try {
                return remoteService.isRemoteReady();
            } catch (Throwable e) {
                return false;
            }
        }
    }

    @Override
    public final String getPackageToken() {
        if (remoteService == null) {
            return null;
        } else {
            try {
                return remoteService.getPackageToken(context.getPackageName());
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @Override
    public final String getKeyName() {
        // The decoded text is itself Base64 and goes through Base64Codec to give the final value.
        return Base64Codec.decode(decode("495e02014a48425a5a020159451d1b505442594542", 5));
    }

    @Override
    public final String getServiceKey() {
        return decode("774a48425a5a", 5);
    }

    @Override
    protected final Intent createIntent() {
        try {
            Intent intent = new Intent();
            // Both names are decoded with different keys before being set as the explicit target;
            // any exception yields null instead of an Intent.
            String packageName = decode("58737d3c2b706338357e6c60757973726869687b607579", 57);
            String className = decode("587779382f74673c317a6864717d77766c6d6c7f64717d30115a6864717d77764c4d6c7f64717d", 61);
            intent.setClassName(packageName, className);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final void onBind(IBinder iBinder) {
        // The service is stored before the callback fires, so the callback can already use the
        // query methods.
        remoteService = RemoteService.Stub.asInterface(iBinder);
        callback.onServiceConnected(this);
    }
}
