/*
 * Builds the long-running client. Connect may take 60 seconds, read 10 and write 20, and there is
 * no overall call limit, since OkHttp's callTimeout defaults to none. Requests pass the
 * auth-header, timestamp-retry, cache-token and connectivity interceptors in that order.
 * FactoryHelper may then replace the SSL setup with bundled certificates. OKHttpClientEnum uses
 * sClient to build the shared LONG_TIME client.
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
 * 超长时间的网关，{@link #makeOkHttpClient()}
 */
public class LongTimeOKHttpClientFactory implements OkHttpClientFactory {
    public static final LongTimeOKHttpClientFactory sClient = new LongTimeOKHttpClientFactory();

    private LongTimeOKHttpClientFactory() {
    }

    @Override
    public OkHttpClient makeOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .addInterceptor(new SetAuthHeaderInterceptor())
                .addInterceptor(new TimestampExpireRetryInterceptor())
                .addInterceptor(new CacheResponseTokenInterceptor())
                .addInterceptor(new NetConnectivityInterceptor())
                .sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory())
                .hostnameVerifier(new NetConnectivitySSLUtils.TrustAllHostnameVerifier());
        // This must run after sslSocketFactory above, so that bundled certificates, when enabled,
        // override the NetConnectivitySSLUtils factory.
        FactoryHelper.configureSSLCertificates(builder);
        return builder.build();
    }
}
