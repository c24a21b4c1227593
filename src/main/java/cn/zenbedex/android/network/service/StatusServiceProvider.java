/*
 * Binds to a remote status service and forwards device ID, OAID, availability and version queries
 * to it, reporting the version as the UDID. createIntent builds the bind request with this app's
 * package name as an extra. When the binder arrives, onBinderConnected keeps the proxy, notifies
 * the callback and then starts a related service with a similar intent. Every query returns null
 * or false before binding or when the remote call throws. decrypt has the same shape as in
 * FallbackServiceStarter but different constants, so encoded strings from one class do not decode
 * in the other.
 */
package cn.zenbedex.android.network.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.service.ServiceBinder;
import remote.status.service.IStatusService;

public final class StatusServiceProvider extends ServiceBinder {

    /**
     * Set only in onBinderConnected, and null until then.
     */
    private IStatusService statusService;

    public StatusServiceProvider(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
    }

    @Override
    protected void onBinderConnected(IBinder service) {
        statusService = IStatusService.Stub.asInterface(service);
        // The callback runs before the start request, so a failure to start the service does not
        // keep the callback from running.
        callback.onConnected(this);
        // Any error while starting the service, such as a security or state exception, is ignored
        // and binding still counts as connected.
        try {
            Intent intent = new Intent(decrypt("5729276669323e65663b376a6a27323823246578223036237f783332213a2f23", 30));
            intent.setClassName(decrypt("57787637377d79793e376a66", 79), decrypt("57151b5a5a101414535a070b56440f0e1d06131f527a270b333e262f0e1d06131f", 34));
            intent.putExtra(decrypt("572a24656a313d6665383469783735352a65783d2a2f292a2e", 29), context.getPackageName());
            // From Android O on, starting a service from the background requires
            // startForegroundService, and the started service is then expected to call
            // startForeground.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }
        } catch (Throwable ignore) {
        }
    }

    // Decodes a hex string, then undoes a chained XOR over its bytes.
    private static String decrypt(String value, int key) {
        try {
            int length = value.length() / 2;
            char[] chars = value.toCharArray();
            int i = 0;
            byte[] data = new byte[length];
            for (int i1 = 0; i1 < length; i1++) {
                data[i1] = (byte) ((("0123456789abcdef".indexOf(chars[i1 * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i1 * 2) + 1])));
            }
            // This uses the same chained XOR as the other class, with its own mask and key
            // constants.
            byte preKey = (byte) (key ^ 0x3b);
            data[i] = (byte) (data[i] ^ 0x34);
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
        try {
            return statusService != null ? statusService.getDeviceId() : null;
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public String getOaid() {
        try {
            return statusService != null ? statusService.getOaid() : null;
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        try {
            // Availability is taken from the remote side's own answer rather than from whether an
            // OAID is present.
            return statusService != null && statusService.isAvailable();
        } catch (Throwable ignore) {
        }
        return false;
    }

    @Override
    public String getUdid() {
        try {
            // The remote version string is what this class reports as the UDID.
            return statusService != null ? statusService.getVersion() : null;
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public String getProviderName() {
        return decrypt("795458", 113);
    }

    @Override
    protected Intent createIntent() {
        Intent intentService = new Intent(decrypt("573f31707f242873702d217c7c31242e3532737f3834392328726e2524372c3935", 8));
        intentService.setClassName(decrypt("571a1455551f1b1b5c550804", 45), decrypt("575d531212585c5c1b124f431e0c4746554e5b571a326f43797c666746554e5b57", 106));
        // The calling app's package name is added as an extra, just as onBinderConnected does for
        // its start intent.
        intentService.putExtra(decrypt("5718165758030f54570a065b4a05070718574a0f181d1b181c", 47), context.getPackageName());
        return intentService;
    }
}
