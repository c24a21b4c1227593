/*
 * Wraps a remote identity service reached through an Android service binding and exposes its
 * identifiers through the ServiceBinder contract. The base class binds using the intent from
 * createIntent. When the binder arrives, onBinderConnected turns it into a RemoteService proxy,
 * stores it and tells the callback. After that, the getters forward to the proxy, and each falls
 * back to null or false while no proxy is stored or when the remote call throws.
 */
package cn.zenbedex.android.deviceid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.ServiceBinder;
import vendor.identity.service.api.RemoteService;

public final class BinderServiceProxy extends ServiceBinder {
    /**
     * Null until onBinderConnected runs, so each getter checks it before calling across the
     * binder.
     */
    private RemoteService remoteService;

    public BinderServiceProxy(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
    }

    // Decodes a hex string whose bytes are XOR-chained with the given key.
    private static String decode(String encoded, int key) {
        try {
            // Each byte takes two hex characters, high nibble first, and a trailing odd character
            // is ignored. An empty input makes bytes[0] below throw, which the catch turns into an
            // empty string.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            int index = 0;
            while(index < length) {
                int pos = index << 1;
                bytes[index] = ((byte)("0123456789abcdef".indexOf(chars[pos + 1]) | "0123456789abcdef"
                        .indexOf(chars[pos]) << 4));
                ++index;
            }

            byte mask = (byte)(key ^ 48);
            bytes[0] = ((byte)(bytes[0] ^ 39));
            index = 1;
            while(index < bytes.length) {
                // The previous byte is already decoded when it is XORed in, so each output depends
                // on the whole prefix. For example, a previous decoded byte of 5, an input byte of
                // 9 and a mask of 2 give 5 ^ 9 ^ 2 = 14.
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
        if(remoteService == null) {
            return null;
        }

        // Any Throwable, such as a RemoteException from a dead service, is reported as no
        // identifier instead of being propagated.
        try {
            return remoteService.getPrimaryId();
        }
        catch(Throwable e) {
            return null;
        }
    }

    @Override
    public final String getSecondaryId() {
        if(remoteService == null) {
            return null;
        }

        try {
            return remoteService.getSecondaryId();
        }
        catch(Throwable e) {
            return null;
        }
    }

    @Override
    public final boolean isSupported() {
        if(remoteService == null) {
            return false;
        }

        try {
            return remoteService.isSupported();
        }
        catch(Throwable e) {
            return false;
        }
    }

    @Override
    public final String getTertiaryId() {
        if(remoteService == null) {
            return null;
        }

        try {
            return remoteService.getTertiaryId();
        }
        catch(Throwable e) {
            return null;
        }
    }

    @Override
    public final String getName() {
        return BinderServiceProxy.decode("66554141", 119);
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent(BinderServiceProxy.decode("44010f4e421f0b0b504e131f42420f1a100b0c4d620f0d0b1b0d01160000", 61));
        intent.setComponent(new ComponentName(BinderServiceProxy.decode("444a4405095440401b055854093b6043465a4f4e4e4d5c53554d7b4b4b", 118), BinderServiceProxy.decode("4476783935687c7c2739646835075c7f7a6673727271606f697147777710075c7f7a6673727271606f69714777776d4c6d7e65707c", 74)));
        return intent;
    }

    @Override
    protected final void onBinderConnected(IBinder binder) {
        // The proxy is stored before the callback fires, so a callback that reads identifiers at
        // once already finds it.
        this.remoteService = RemoteService.Stub.asInterface(binder);
        this.connector.onConnected(this);
    }
}
