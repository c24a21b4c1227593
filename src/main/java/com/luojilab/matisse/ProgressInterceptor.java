/*
 * Removes the internal id tag from a request's url before it goes out. It wraps the response body
 * in ProgressResponseBody, keyed by the original tagged url, so that download progress reaches the
 * listener registered under that url.
 */
package com.luojilab.matisse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {
  @Override public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    String orgUrl = originalRequest.url().toString();
    String requestUrl = orgUrl;
    if (Utils.isTagUrl(orgUrl)) {
      requestUrl = Utils.transformUrlClearTag(orgUrl);
    }
    // When the url carries no tag, requestUrl equals the original and the rebuilt request sends
    // the same address.
    Request request =
        originalRequest.newBuilder().url(requestUrl).build();
    Response response = chain.proceed(request);
    ResponseBody body = response.body();
    // listeners are keyed by the tagged url
    ProgressResponseBody progressResponseBody = new ProgressResponseBody(orgUrl, body);
    Response newResponse = response.newBuilder().body(progressResponseBody).build();

    return newResponse;
  }
}
