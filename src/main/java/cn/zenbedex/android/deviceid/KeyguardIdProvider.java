/*
 * Supplies an identifier by calling methods on the system KeyguardManager through reflection
 * instead of binding to a service. The manager is looked up once in the constructor. connect skips
 * any binding and reports readiness at once. Only getSecondaryId and isSupported consult the
 * manager; the other identifier getters return null.
 */
package cn.zenbedex.android.deviceid;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.deviceid.RemoteServiceConnector;

public final class KeyguardIdProvider extends RemoteServiceConnector {
    private final KeyguardManager keyguardManager;

    public KeyguardIdProvider(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
        // getSystemService can return null here, and both reflective getters check for that and
        // fall back to null or false.
        this.keyguardManager = (KeyguardManager) context.getSystemService(KeyguardIdProvider.decode("495c4e4c40464144", 114));
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String str, int key) {
        try {
            int length = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            int index = 0;
            while(index < length) {
                int pos = index << 1;
                bytes[index] = ((byte)("0123456789abcdef".indexOf(chars[pos + 1]) | "0123456789abcdef"
                        .indexOf(chars[pos]) << 4));
                ++index;
            }

            // Same scheme as the decoders of the other providers, but with different constants:
            // the key is XORed with 32 to form the per-byte mask, and the first byte is XORed with
            // 34.
            byte mask = (byte)(key ^ 32);
            bytes[0] = ((byte)(bytes[0] ^ 34));
            index = 1;
            while(index < bytes.length) {
                bytes[index] = ((byte)((bytes[index] ^ bytes[index - 1]) ^ mask));
                ++index;
            }

            return new String(bytes, "UTF-8");
        }
        catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public final String getPrimaryId() {
        return null;
    }

    @Override
    public final String getSecondaryId() {
        if(this.keyguardManager == null) {
            return null;
        }

        try {
            // getDeclaredMethod looks only at methods declared on the manager's runtime class, not
            // at inherited ones. A missing method throws and is reported as null.
            Object result = this.keyguardManager.getClass().getDeclaredMethod(KeyguardIdProvider
                    .decode("4d53484b56597f705653", 126)).invoke(this.keyguardManager);
            return result != null ? result.toString() : null;
        }
        catch(Throwable e) {
            return null;
        }
    }

    @Override
    public final boolean isSupported() {
        boolean supported;
        if(this.keyguardManager == null) {
            supported = false;
        }
        else {
            try {
                Object result = this.keyguardManager.getClass().getDeclaredMethod(KeyguardIdProvider.decode
                                ("4b3d07012227383a213626", 7)).invoke(this.keyguardManager);
                // A result that is not a Boolean fails the cast and lands in the catch, so only a
                // true Boolean yields true.
                supported = result == null ? false : ((Boolean)result);
            }
            catch(Throwable e) {
                supported = false;
            }
        }

        return supported;
    }

    @Override
    public final String getTertiaryId() {
        return null;
    }

    @Override
    public final String getName() {
        return KeyguardIdProvider.decode("615478646e7c", 88);
    }

    @Override
    public final void connect(ScheduledThreadPoolExecutor executor) {
        // The executor is not used. Readiness is signalled synchronously on the calling thread,
        // since no binder needs to arrive.
        this.connector.onConnected(this);
    }
}
