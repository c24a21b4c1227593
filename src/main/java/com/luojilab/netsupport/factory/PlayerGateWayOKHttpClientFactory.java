/*
 * Builds the player client with 1-second connect, read and write timeouts and no overall call
 * limit. It uses the same interceptor chain as the gateway clients: auth header, timestamp retry,
 * cache token, then connectivity. It also uses the NetConnectivitySSLUtils SSL setup, which
 * FactoryHelper may replace with bundled certificates. OKHttpClientEnum uses sClient for
 * PLAYER_GATE_WAY.
 */
package com.luojilab.netsupport.factory;

import com.luojilab.netsupport.interceptors.CacheResponseTokenInterceptor;
import com.luojilab.netsupport.interceptors.NetConnectivityInterceptor;
import com.luojilab.netsupport.interceptors.SetAuthHeaderInterceptor;
import com.luojilab.netsupport.interceptors.TimestampExpireRetryInterceptor;
import com.luojilab.netsupport.netcore.datasource.factory.OkHttpClientFactory;
import com.luojilab.netsupport.utils.NetConnectivitySSLUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 播放器所使用的网关，连接、读、写超时均为 1 秒
 */
public class PlayerGateWayOKHttpClientFactory implements OkHttpClientFactory {
    public static final PlayerGateWayOKHttpClientFactory sClient = new PlayerGateWayOKHttpClientFactory();

    private PlayerGateWayOKHttpClientFactory() {
    }

    @Override
    public OkHttpClient makeOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(1L, TimeUnit.SECONDS)
                .readTimeout(1L, TimeUnit.SECONDS)
                .writeTimeout(1L, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(new SetAuthHeaderInterceptor())
                .addInterceptor(new TimestampExpireRetryInterceptor())
                .addInterceptor(new CacheResponseTokenInterceptor())
                .addInterceptor(new NetConnectivityInterceptor())
                .sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory())
                .hostnameVerifier(new NetConnectivitySSLUtils.TrustAllHostnameVerifier());
        // Certificate pinning still applies to this short-timeout client when both FactoryHelper
        // switches are on.
        FactoryHelper.configureSSLCertificates(builder);
        return builder.build();
    }
}
