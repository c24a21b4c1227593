/*
 * Runs the rest of the OkHttp chain itself, so a request answered with status 497 can be sent
 * again after the response headers update NewGatewayTimeCorrection and the common gateway headers
 * are rebuilt. Both attempts share one StreamAllocation built from the call's OkHttpClient. That
 * client is read by reflection on first use, and if reading it fails, the interceptor just
 * proceeds normally. cancel sets a flag that is checked before each attempt, and cancels the
 * current allocation.
 */
package com.luojilab.netsupport.interceptors;

import com.luojilab.netsupport.utils.AuthHttpHeaderHelper;
import com.luojilab.netsupport.utils.NewGatewayTimeCorrection;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpRetryException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.UnrepeatableRequestBody;

public final class TimestampExpireRetryInterceptor implements Interceptor {
	/**
	 * The first 497 makes retryCount 1, which is not over the limit, so it retries. A second 497
	 * makes it 2 and throws, so at most two attempts are sent.
	 */
	private static final int MAX_RETRY_UPS = 1;

	private OkHttpClient mOkHttpClient;

	/**
	 * Replaced on every intercept call so that cancel can reach the latest allocation.
	 */
	private StreamAllocation streamAllocation;
	private volatile boolean canceled;
	/**
	 * Handed to each new StreamAllocation. It stays null unless setCallStackTrace is called.
	 */
	private Object callStackTrace;

	/**
	 * Cancels the current stream allocation, if any.
	 */
	public void cancel() {
		canceled = true;
		StreamAllocation allocation = streamAllocation;
		if (allocation != null) allocation.cancel();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCallStackTrace(Object callStackTrace) {
		this.callStackTrace = callStackTrace;
	}

	public StreamAllocation streamAllocation() {
		return streamAllocation;
	}

	@Override public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// The cast throws ClassCastException for any other Chain type. The real chain supplies the
		// call, the listener and the four-argument proceed.
		RealInterceptorChain realChain = (RealInterceptorChain) chain;
		Call call = realChain.call();
		EventListener eventListener = realChain.eventListener();

		//创建Interceptor的时候传入一个已经创建好的OkHttpClient将为好
		if(mOkHttpClient == null){
			getOkHttpClient(call);
		}
		// Reflection failed, so this falls back to a plain proceed with no 497 handling.
		if(mOkHttpClient == null){
			return chain.proceed(request);
		}

		StreamAllocation streamAllocation = new StreamAllocation(mOkHttpClient.connectionPool(),
				createAddress(request.url()), call, eventListener, callStackTrace);
		this.streamAllocation = streamAllocation;

		int retryCount = 0;
		while (!canceled) {
			// Passes this allocation downstream, with no codec or connection yet.
			Response response = realChain.proceed(request, streamAllocation, null, null);

			Request newRequest = timestampExpireRetryRequest(response);
			if (newRequest == null) {
				return response;
			}

			// The discarded 497 body is closed before another attempt is made.
			Util.closeQuietly(response.body());

			if (++retryCount > MAX_RETRY_UPS) {
				streamAllocation.release();
				throw new HttpRetryException("cannot revise client timestamp,retry count(" + retryCount + ")",
						response.code());
			}

			// A body that cannot be replayed cannot be sent twice, so the allocation is released
			// and retrying stops.
			if (newRequest.body() instanceof UnrepeatableRequestBody) {
				streamAllocation.release();
				throw new HttpRetryException("Cannot retry streamed HTTP body", response.code());
			}

			// Revised timestamp, retry.
			request = AuthHttpHeaderHelper.configureNewGatewayCommonHeaders(newRequest);
		}

		// Reached only when canceled was set before an attempt.
		streamAllocation.release();
		throw new IOException("Canceled");
	}

	private void getOkHttpClient(Call call){
		try {
			// Reads a field named client declared on the call's concrete class. Any exception is
			// printed and leaves mOkHttpClient null.
			Field field = call.getClass().getDeclaredField("client");
			field.setAccessible(true);
			mOkHttpClient = (OkHttpClient) field.get(call);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the client's settings into an Address. The TLS factory, verifier and pinner are
	 * supplied only for https and stay null for http.
	 */
	private Address createAddress(HttpUrl url) {
		SSLSocketFactory sslSocketFactory = null;
		HostnameVerifier hostnameVerifier = null;
		CertificatePinner certificatePinner = null;
		if (url.isHttps()) {
			sslSocketFactory = mOkHttpClient.sslSocketFactory();
			hostnameVerifier = mOkHttpClient.hostnameVerifier();
			certificatePinner = mOkHttpClient.certificatePinner();
		}

		return new Address(url.host(), url.port(), mOkHttpClient.dns(), mOkHttpClient.socketFactory(),
				sslSocketFactory, hostnameVerifier, certificatePinner, mOkHttpClient.proxyAuthenticator(),
				mOkHttpClient.proxy(), mOkHttpClient.protocols(), mOkHttpClient.connectionSpecs(),
				mOkHttpClient.proxySelector());
	}

	private Request timestampExpireRetryRequest(Response userResponse) throws IOException {
		if (userResponse == null) {
			throw new IllegalStateException();
		}

		if (userResponse.code() == 497) {
			HttpUrl url = userResponse.request().url();
			Request.Builder retryRequest = userResponse.request().newBuilder();
			// The offset is updated here, before intercept rebuilds the common headers for the
			// retry.
			NewGatewayTimeCorrection.updateTimeDiff(userResponse.headers());

			return retryRequest.url(url).build();
		}

		return null;
	}
}
