/*
 * Proceeds with whatever configureNewGatewayCommonHeaders returns for the request and the host
 * given at construction, which is an empty string with the no-argument constructor.
 */
package com.luojilab.netsupport.interceptors;

import com.luojilab.netsupport.utils.AuthHttpHeaderHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that sets the new gateway common headers on each request
 */
public class SetAuthHeaderInterceptor implements Interceptor {
	private String mHeaderHost = "";

	public SetAuthHeaderInterceptor() {
	}

	public SetAuthHeaderInterceptor(String headerHost) {
		mHeaderHost = headerHost;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(AuthHttpHeaderHelper.configureNewGatewayCommonHeaders(chain.request(), mHeaderHost));
	}
}
