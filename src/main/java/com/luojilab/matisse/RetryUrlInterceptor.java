/*
 * Sends each request with its original url as the OkHttp tag. When the response is not successful,
 * it closes that response and tries once more with the resize query removed by
 * UrlTransformUtils.getOriginUrl.
 */
package com.luojilab.matisse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 当没有图的时候 用原来的url进行再次获取.
 */
public class RetryUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String orgUrl = request.url().toString();

        Request taggedRequest = request.newBuilder()
                .tag(orgUrl)
                .build();

        Response response = chain.proceed(taggedRequest);
        if(!response.isSuccessful()){
            // If the url has no resize query, getOriginUrl returns it unchanged, so the same url
            // is requested a second time.
            Request retryRequest = chain.request().newBuilder()
                    .tag(orgUrl)
                    .url(UrlTransformUtils.getOriginUrl(orgUrl))
                    .build();

            // The failed response is closed before the second proceed so that its body and
            // connection are released.
            response.close();
            response = chain.proceed(retryRequest);
        }

        return response;
    }
}
