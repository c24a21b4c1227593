/*
 * Binds to a remote token service and reports its token as the OAID, while getDeviceId and getUdid
 * always return null. The base ServiceBinder is given createIntent to build the bind request, and
 * onBinderConnected stores the proxy and then tells the callback. Because of that, getOaid and
 * isAvailable only yield data after binding. Fixed strings are kept encoded and turned back into
 * text by decrypt each time they are used.
 */
package cn.zenbedex.android.network.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import cn.zenbedex.android.base.Base64Codec;
import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.ServiceBinder;
import remote.token.service.client.ITokenService;

public final class FallbackServiceStarter extends ServiceBinder {

    /**
     * Null until onBinderConnected runs, so calls made before binding fall through to null.
     */
    private ITokenService tokenService;

    static {
        // result is discarded
        decrypt("5a071e1c130a", 87);
    }

    public FallbackServiceStarter(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
    }

    // Decodes a hex string, then undoes a chained XOR over its bytes.
    private static String decrypt(String value, int key) {
        try {
            int length = value.length() / 2;
            char[] chars = value.toCharArray();
            int i = 0;
            byte[] data = new byte[length];
            // Each pair of hex digits makes one byte, and an odd trailing digit is dropped; empty
            // input gives an empty array, so data[i] below throws and the catch returns "".
            for (int i1 = 0; i1 < length; i1++) {
                data[i1] = (byte) ((("0123456789abcdef".indexOf(chars[i1 * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i1 * 2) + 1])));
            }
            byte preKey = (byte) (key ^ 0x4e);
            // The first byte uses only the fixed mask, and each later byte is XORed with the
            // already decoded previous byte and preKey, so the loop must run left to right.
            data[i] = (byte) (data[i] ^ 0xd);
            for (i = 1; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ data[i - 1] ^ preKey);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getOaid() {
        try {
            // Any failure of the remote call, including a dead binder, is swallowed and reported
            // as null.
            return tokenService != null ? tokenService.getToken() : null;
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public String getExtraValue() {
        // Decoded twice: decrypt first, then Base64.
        return Base64Codec.decode(decrypt("7f4b171a414a535e1c0e4541574c5057161d5e4e4a", 24));
    }

    @Override
    public boolean isAvailable() {
        // Availability means a non-empty token came back, so each call makes a fresh remote
        // request.
        return !TextUtils.isEmpty(getOaid());
    }

    @Override
    public String getUdid() {
        return null;
    }

    @Override
    public String getProviderName() {
        return decrypt("455950525648", 10);
    }

    @Override
    protected Intent createIntent() {
        Intent intentService = new Intent(decrypt("6e6d63223a7b6a6c7b3c207e746a6b60727e6b672a007e746a666c766d6d7776657e6b67", 47));
        intentService.setPackage(decrypt("6e2e2061643f3634302e65643d3c2f", 108));
        return intentService;
    }

    @Override
    protected void onBinderConnected(IBinder service) {
        // The proxy is stored before calling back, so the callback can already read the OAID.
        tokenService = ITokenService.Stub.asInterface(service);
        callback.onConnected(this);
    }
}
