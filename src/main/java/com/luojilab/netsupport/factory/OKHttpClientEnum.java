/*
 * Holds one OkHttpClient per factory, and all seven are built eagerly when this class is first
 * initialized. The first access to any constant therefore runs every factory, including its
 * certificate loading.
 */
package com.luojilab.netsupport.factory;

import okhttp3.OkHttpClient;

@SuppressWarnings("unused")
public class OKHttpClientEnum {
    /**
     * If any factory throws here, initialization of the whole class fails, and every constant
     * becomes unreachable.
     */
    public static final OkHttpClient V3 = V3OKHttpClientFactory.sClient.makeOkHttpClient();
    public static final OkHttpClient NEW_GATE_WAY = NewGateWayOKHttpClientFactory.sClient.makeOkHttpClient();
    public static final OkHttpClient SO_FIX = SoFixOKHttpClientFactory.sClient.makeOkHttpClient();
    public static final OkHttpClient NEW_GATE_WAY_TIMEOUT_5S = NewGateWayTimeout5sOKHttpClientFactory.sClient.makeOkHttpClient();
    /**
     * 播放器使用的网关，连接、读、写超时均为 1 秒
     */
    public static final OkHttpClient PLAYER_GATE_WAY = PlayerGateWayOKHttpClientFactory.sClient.makeOkHttpClient();

    public static final OkHttpClient PURE = PureOKHttpClientFactory.sClient.makeOkHttpClient();
    public static final OkHttpClient LONG_TIME = LongTimeOKHttpClientFactory.sClient.makeOkHttpClient();
}
