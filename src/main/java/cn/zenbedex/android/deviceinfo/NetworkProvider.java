/*
 * Captures a Context and a ConnectivityManager at creation and on each get() hands both to
 * DeviceInfoCollector.collectNetworkInfo, so network details can be fetched later through the
 * ThrowingSupplier interface.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class NetworkProvider implements ThrowingSupplier{

    private final Context context;
    private final ConnectivityManager connectivityManager;

    private NetworkProvider(Context context, ConnectivityManager connectivityManager){
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Adds no checks, so null arguments reach collectNetworkInfo as given.
     */
    static NetworkProvider create(Context context, ConnectivityManager connectivityManager){
        return new NetworkProvider(context,connectivityManager);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectNetworkInfo(context,connectivityManager);
    }
}
