/*
 * Builds a minimal client with the standard gateway timeouts and redirect rules. Its only
 * interceptor is the connectivity one, so requests skip the header-setting, timestamp-retry and
 * cache-token steps the gateway clients add. SSL setup matches the others, and FactoryHelper may
 * override it.
 */
package com.luojilab.netsupport.factory;

import com.luojilab.netsupport.interceptors.NetConnectivityInterceptor;
import com.luojilab.netsupport.netcore.datasource.factory.OkHttpClientFactory;
import com.luojilab.netsupport.utils.NetConnectivitySSLUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class PureOKHttpClientFactory implements OkHttpClientFactory {
    public static final PureOKHttpClientFactory sClient = new PureOKHttpClientFactory();

    private PureOKHttpClientFactory() {
    }

    @Override
    public OkHttpClient makeOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(new NetConnectivityInterceptor())
                .sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory())
                .hostnameVerifier(new NetConnectivitySSLUtils.TrustAllHostnameVerifier());
        // Pinning still runs here, so this client also uses bundled certificates when both
        // switches are on.
        FactoryHelper.configureSSLCertificates(builder);
        return builder.build();
    }
}
