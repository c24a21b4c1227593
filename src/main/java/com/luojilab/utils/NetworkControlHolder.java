package com.luojilab.utils;

import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

/**
 * 定义获取NetworkControl的协议
 */

public interface NetworkControlHolder {

    /**
     * 获取NetworkControl
     */
    NetworkControl getNetworkControl(NetworkControlListener listener, String url);
}
