package com.luojilab.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.luojilab.common.event.NetworkSwitchingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a NetworkSwitchingEvent when the device gets a connection or changes to another kind of
 * connection (e.g. wifi to mobile). Losing the connection posts nothing, and the several
 * broadcasts one change sends give one event.
 */
public class NetworkReceiver extends BroadcastReceiver {

    private static final int NONE = -1;
    private int lastType = NONE;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int type = info != null && info.isConnected() ? info.getType() : NONE;
        if (type != NONE && type != lastType) {
            EventBus.getDefault().post(new NetworkSwitchingEvent());
        }
        lastType = type;
    }
}
