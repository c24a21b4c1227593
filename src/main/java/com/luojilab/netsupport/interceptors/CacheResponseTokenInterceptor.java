/*
 * Post-processes each response after the rest of the OkHttp chain has run, and returns it
 * unchanged. A successful response refreshes the gateway clock offset from its headers and, for
 * login paths, stores the returned token and uid and posts a diagnostic log. A 401 posts
 * GlobalNetCoreError on EventBus, then clears the stored token and the account. A 429 only posts
 * GlobalNetTroublesError. All effects land in shared static stores (NetSupportConstants,
 * AccountUtils), not in the response.
 */
package com.luojilab.netsupport.interceptors;

import android.text.TextUtils;
import android.util.Log;

import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.parser.GlobalNetCoreError;
import com.luojilab.netsupport.parser.GlobalNetTroublesError;
import com.luojilab.netsupport.utils.AuthHttpHeaderHelper;
import com.luojilab.netsupport.utils.NetSupportConstants;
import com.luojilab.netsupport.utils.NewGatewayTimeCorrection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Response token 的缓存，
 * 同时出现错误时，需发消息
 */
public class CacheResponseTokenInterceptor implements Interceptor {

	@Override
	public Response intercept(Interceptor.Chain chain)
			throws IOException {
		Request request = chain.request();
		Response response = chain.proceed(request);
		Headers headers = response.headers();
		if(response.isSuccessful()) {
			NewGatewayTimeCorrection.updateTimeDiff(headers);
			cacheResponseToken(headers, request.url().encodedPath());
		} else {
			// local_token 异常在此统一处理
			if (response.code() == 401){
				// Only an exact 401 takes the logout path. Every other error code except 429
				// passes through with no side effect.
				EventBus.getDefault().post(new GlobalNetCoreError());
				clearLocalToken();
				AccountUtils.getInstance().clear();
			}
			// qps 超限 埋点
			if (response.code() == 429) {
				EventBus.getDefault().post(new GlobalNetTroublesError());
			}
		}
		return response;
	}


	private void clearLocalToken(){
		NetSupportConstants.clear();
	}

	/**
	 * Synchronized so that calls on this interceptor instance cannot interleave the read, store,
	 * read sequence on the shared token. Paths that checkIsLoginPath rejects do nothing.
	 */
	private synchronized void cacheResponseToken(Headers headers, String requestPath) {
		if(AuthHttpHeaderHelper.checkIsLoginPath(requestPath)) {
			String token = headers.get("G-Auth-Token");
			String uid = headers.get("Xi-Uid");
			Log.e("cacheResponseToken", "P:" + requestPath);
			Log.e("cacheResponseToken", "U:" + uid);
			Log.e("cacheResponseToken", "T:" + !TextUtils.isEmpty(token));
			Log.e("cacheResponseToken", "LU:" + AccountUtils.getInstance().getUserId());
			Log.e("cacheResponseToken", "LT:" + !TextUtils.isEmpty(NetSupportConstants.getToken()));
			Map<String, Object> map = new HashMap<>();
			// A missing or empty G-Auth-Token header leaves the stored token as it was. Only the
			// log is sent in that case.
			if (!TextUtils.isEmpty(token)){
				// This is always true here, because the branch is entered only with a non-empty
				// token.
				map.put("server-token", !TextUtils.isEmpty(token));
				map.put("localUid", AccountUtils.getInstance().getUserId());
				map.put("headerUid", uid);
				map.put("path", requestPath);
				// The stored token is read before setTokenInfo and again after it, so the log
				// records whether a token was present both before and after.
				map.put("local-token",!TextUtils.isEmpty(NetSupportConstants.getToken()));

				NetSupportConstants.setTokenInfo(uid, token);

				map.put("result-token",!TextUtils.isEmpty(NetSupportConstants.getToken()));
			}else {
				map.put("path", requestPath);
				map.put("token", "token is empty...");
				map.put("local-token",!TextUtils.isEmpty(NetSupportConstants.getToken()));
				map.put("localUid", AccountUtils.getInstance().getUserId());
				map.put("headerUid", uid);
			}
			// Each handled login response posts exactly one event, from whichever branch ran.
			AutoPointer.postNLog("dev_jwt_token_log", map);
		}
	}
}
