/*
 * Keeps one shared BroadcastReceiver that watches network-type changes and notifies listeners when
 * the type changes away from 0. register sets up a filter with a decoded action, registers the
 * Holder instance under a decoded permission, and passes any current sticky intent straight to
 * onReceive, so lastState starts from the present network type. unregister removes the receiver,
 * and the static registered flag keeps it from doing so twice.
 */
package cn.zenbedex.android.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.zenbedex.android.network.NetworkCollector;

import java.util.ArrayList;
import java.util.List;

public final class ConnectivityReceiver extends BroadcastReceiver {
    private static boolean registered;
    private List listeners = new ArrayList();
    /**
     * Starts at -1, so the first broadcast counts as a change whenever NetworkCollector reports a
     * different value. Listeners are not notified then, because the previous state is not 0.
     */
    private int lastState = -1;

    public interface Listener {
        void onChanged();
    }

    /**
     * The nested holder creates INSTANCE once, the first time Holder is used.
     */
    static final class Holder {
        private static final ConnectivityReceiver INSTANCE = new ConnectivityReceiver();
    }

    public final void onReceive(Context context, Intent intent) {
        try {
            // A null intent or any other action is ignored, and the surrounding catch swallows any
            // Throwable.
            if (intent != null && decodeString("3522273b302b20676d263c7760212c2d6d40212c2d262b3a30323230202b31262422242f", 0).equals(intent.getAction())) {
                int currState = NetworkCollector.getNetworkType(context);
                if (this.lastState != currState) {
                    if (NetworkCollector.isConnected(context)) {
                        for (Object listener : this.listeners) {
                        }
                        // Notify listeners only when coming back from state 0
                        if (this.lastState == 0) {
                            for (Listener listener : (List<Listener>) this.listeners) {
                                if (listener != null) {
                                    listener.onChanged();
                                }
                            }
                        }
                    } else {
                        for (Object listener : this.listeners) {
                        }
                    }
                    // Updated on every change, connected or not, so the next broadcast is compared
                    // against this value.
                    this.lastState = currState;
                }
            }
        } catch (Throwable th) {
        }
    }

    public static void unregister(Context context) {
        if (registered) {
            // unregisterReceiver throws for a receiver that is not registered; the registered flag
            // prevents that call.
            context.unregisterReceiver(Holder.INSTANCE);
            registered = false;
        }
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(decodeString("350c09151e050e49430812594e0f0203436e0f02030805141e1c1c1e0e051f080a0c0a01", 46));
        // Registering with a null handler runs onReceive on the main thread, and only senders
        // holding the decoded permission can reach the receiver.
        Intent intent = context.registerReceiver(Holder.INSTANCE, filter, decodeString("37575918054e4c445f415b415d5a1b174b46555e5c59495c01014b", 118), null);
        if (intent != null) {
            Holder.INSTANCE.onReceive(context, intent);
        }
        registered = true;
    }

    /**
     * Null listeners and listeners already in the list are ignored.
     */
    public static void addListener(Listener listener) {
        if (listener != null) {
            if (!Holder.INSTANCE.listeners.contains(listener)) {
                Holder.INSTANCE.listeners.add(listener);
            }
        }
    }

    /**
     * For key 46 the mask is 46 ^ 45 = 3; the first byte is always xored with 84.
     */
    private static String decodeString(String encodedString, int key) {
        try {
            byte[] bytes = new byte[(encodedString.length() / 2)];
            char[] encodedChars = encodedString.toCharArray();
            String hexChars = "0123456789abcdef";
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((hexChars.indexOf(encodedChars[i << 1]) << 4) | hexChars.indexOf(encodedChars[(i << 1) + 1]));
            }

            byte xorKey = (byte) (key ^ 45);
            bytes[0] = (byte) (bytes[0] ^ 84);

            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) ((bytes[i] ^ xorKey) ^ bytes[i - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
