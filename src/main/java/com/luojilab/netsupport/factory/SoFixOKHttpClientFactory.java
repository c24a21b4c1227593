/*
 * Builds the SoFix client with the standard gateway timeouts. Host lookups go through
 * DedaoHttpDns, and requests pass the auth-header, timestamp-retry and cache-token interceptors,
 * but there is no connectivity interceptor. No custom SSL factory or hostname verifier is set, so
 * OkHttp's defaults stay unless FactoryHelper installs bundled certificates.
 */
package com.luojilab.netsupport.factory;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.netsupport.dns.DedaoHttpDns;
import com.luojilab.netsupport.interceptors.CacheResponseTokenInterceptor;
import com.luojilab.netsupport.interceptors.SetAuthHeaderInterceptor;
import com.luojilab.netsupport.interceptors.TimestampExpireRetryInterceptor;
import com.luojilab.netsupport.netcore.datasource.factory.OkHttpClientFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * SoFix使用的网关
 */
public class SoFixOKHttpClientFactory implements OkHttpClientFactory {
    public static final SoFixOKHttpClientFactory sClient = new SoFixOKHttpClientFactory();

    private SoFixOKHttpClientFactory() {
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
                .dns(DedaoHttpDns.getDns())
                .addInterceptor(new SetAuthHeaderInterceptor())
                .addInterceptor(new TimestampExpireRetryInterceptor())
                .addInterceptor(new CacheResponseTokenInterceptor());
        if (SYB_Config.isDebug) {
            // No Logger is passed, so output goes to HttpLoggingInterceptor's default logger
            // rather than the DDLogger used by the standard gateway client.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        FactoryHelper.configureSSLCertificates(builder);
        return builder.build();
    }
}
