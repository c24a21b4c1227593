package cn.zenbedex.android.deviceinfo;

import android.net.ConnectivityManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class ConnectivityProbe
        implements InvokeHandler {

    /**
     * The connectivity manager.
     */
    private ConnectivityManager connectivityManager;

    /**
     * @inheritDoc
     */

    @Override
    public final Object invoke() {
        // Returns null when no network is active; a null manager passed to the constructor makes
        // this throw NullPointerException.
        return this.connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Creates a new ConnectivityProbe instance.
     *
     * @param connectivityManager the connectivity manager
     */
    ConnectivityProbe(
            final ConnectivityManager connectivityManager) {
        this.connectivityManager =
                connectivityManager;
    }
}
