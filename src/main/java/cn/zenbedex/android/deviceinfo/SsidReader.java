package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class SsidReader implements InvokeHandler{

    private WifiInfo wifiInfo;

    SsidReader(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    @Override
    public Object invoke() {
        // A null WifiInfo throws NullPointerException here; nothing catches it.
        return wifiInfo.getSSID();
    }
}
