/*
 * Builds the V3 client with the standard gateway timeouts. Its first interceptor signs each
 * request by appending a sign query parameter, the MD5 of the key base joined to the request body
 * string, and by setting a JSON content type. The second interceptor marks the signed request
 * force-network. The connectivity interceptor runs after both, and the SSL setup and FactoryHelper
 * pinning match the other clients. OKHttpClientEnum uses sClient for the shared V3 client.
 */
package com.luojilab.netsupport.factory;

import com.iget.baselib.BaseApi;
import com.luojilab.netsupport.interceptors.NetConnectivityInterceptor;
import com.luojilab.netsupport.netcore.datasource.factory.OkHttpClientFactory;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;
import com.luojilab.netsupport.utils.NetConnectivitySSLUtils;
import com.luojilab.utils.security.MD5Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V3OKHttpClientFactory implements OkHttpClientFactory {

    public static final V3OKHttpClientFactory sClient = new V3OKHttpClientFactory();

    private V3OKHttpClientFactory() {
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
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        // 用请求体计算签名，作为 sign 参数追加到 URL
                        String requestBodyJson = NetCoreUtil.bodyToString(request);
                        // The digest covers only the key base and the body, not the URL or
                        // headers, so two requests with the same body get the same sign.
                        // addQueryParameter appends, so a URL that already has a sign parameter
                        // ends up with two.
                        HttpUrl tempUrl = url.newBuilder().addQueryParameter("sign", MD5Util.makeMD5(BaseApi.getKeyBase() + requestBodyJson)).build();
                        Request build = request.newBuilder()
                                .header("Content-Type", "application/json")
                                .url(tempUrl)
                                .build();
                        return chain.proceed(build);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // This runs after the signing interceptor, so the request it rebuilds
                        // already has the sign parameter and the JSON header.
                        return chain.proceed(configureCommonHeaders(chain));
                    }
                })
                .addInterceptor(new NetConnectivityInterceptor())
                .sslSocketFactory(NetConnectivitySSLUtils.createSSLSocketFactory())
                .hostnameVerifier(new NetConnectivitySSLUtils.TrustAllHostnameVerifier());
        FactoryHelper.configureSSLCertificates(builder);
        return builder.build();
    }

    /**
     * 为请求设置强制走网络的缓存策略
     *
     * @param chain 拦截器方法参数
     * @return 配置后的请求
     */
    private static Request configureCommonHeaders(Interceptor.Chain chain) {
        // FORCE_NETWORK sets Cache-Control to no-cache and replaces any cache directive set
        // earlier, so a cached response cannot be used without checking with the server.
        return chain
                .request()
                .newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
    }
}
