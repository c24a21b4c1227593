/*
 * Builds the standard gateway client: a 20-second whole-call limit, 10-second connect and read,
 * and 20-second write. It adds the auth-header, timestamp-retry, cache-token and connectivity
 * interceptors. Debug builds also add a body-level logging interceptor whose output goes through
 * HttpLog. That interceptor comes after the others, so it logs requests as they have already
 * changed them. Certificate pinning from FactoryHelper is applied last, over the
 * NetConnectivitySSLUtils socket factory.
 */
package com.luojilab.netsupport.factory;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.netsupport.interceptors.CacheResponseTokenInterceptor;
import com.luojilab.netsupport.interceptors.NetConnectivityInterceptor;
import com.luojilab.netsupport.interceptors.SetAuthHeaderInterceptor;
import com.luojilab.netsupport.interceptors.TimestampExpireRetryInterceptor;
import com.luojilab.netsupport.netcore.datasource.factory.OkHttpClientFactory;
import com.luojilab.netsupport.utils.NetConnectivitySSLUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NewGateWayOKHttpClientFactory implements OkHttpClientFactory {
    public static final NewGateWayOKHttpClientFactory sClient = new NewGateWayOKHttpClientFactory();

    private NewGateWayOKHttpClientFactory() {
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
                .addInterceptor(new SetAuthHeaderInterceptor())
                .addInterceptor(new TimestampExpireRetryInterceptor())
                .addInterceptor(new CacheResponseTokenInterceptor())
                .addInterceptor(new NetConnectivityInterceptor())
                .sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory())
                .hostnameVerifier(new NetConnectivitySSLUtils.TrustAllHostnameVerifier());
        if (SYB_Config.isDebug) {
            HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor(new HttpLog()).setLevel(HttpLoggingInterceptor.Level.BODY);
            loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggerInterceptor);
        }
        FactoryHelper.configureSSLCertificates(builder);
        return builder.build();
    }


    /**
     * Sends each line produced by HttpLoggingInterceptor to the ddlibrary DDLogger at info level
     * under a fixed tag.
     */
    public static class HttpLog implements HttpLoggingInterceptor.Logger {


        @Override
        public void log(String message) {
            DDLogger.i("bschoolNet", message);
        }
    }
}
