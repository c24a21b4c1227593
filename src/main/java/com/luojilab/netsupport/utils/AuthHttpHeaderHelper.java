/*
 * Signs outgoing gateway requests. configureNewGatewayCommonHeaders replaces a request's headers
 * with the common set and may add a ddcache query parameter from ApiCacheKey. It then signs the
 * path, method, query, timestamp, nonce and token, plus the content type and body for non-GET
 * requests. Finally it adds the auth, trace, A/B, risk and optional skip headers. init must set
 * the app id first, or checkInit throws. The mutable static fields are volatile, and the signature
 * builder is synchronized.
 */
package com.luojilab.netsupport.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.iget.baselib.BaseApi;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseservice.ab.ABManager;
import com.luojilab.ddlibrary.utils.RequestHeaderUtil;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.netsupport.bean.ApiCacheBean;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;
import com.luojilab.netsupport.riskmanager.RiskHeaderInfo;
import com.luojilab.netsupport.riskmanager.TDRiskManager;
import com.luojilab.utils.security.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class AuthHttpHeaderHelper {

    private static volatile String sAppId; // 服务端注册的appID
    private static volatile String sSkipAuthHeaderKey; // 如果想要跳过签名必须要提供key
    private static volatile String sSkipAuthHeaderValue; // 如果设置了sAuthHeaderKey，则这里需要对应的设置正确的值
    private static final Object sGetTimeLock = new Object(); // 获取时间戳时使用的锁
    public static final String B_SCHOOL_BGATE_APP_REFRESH = "b-school/bgate/v1/app/refresh";
    /**
     * Cache rules keyed by encoded path; ApiCacheKey reads this map to decide whether a request
     * gets a cache key.
     */
    public static Map<String, ApiCacheBean> list = new HashMap<>();

    public static final String REFRESH_TOKEN = "/user/refreshToken";
    public static final String GARDGARDEN_PATH = "cardgarden/v1/look_after/verify";

    public static void init(String appId) {
        Preconditions.checkNotNull(appId);
        sAppId = appId;
    }

    /**
     * Both values must be non-null for the extra header to be sent; passing null for either stops
     * it.
     */
    public static void setSkipAuthHeader(String key, String value) {
        sSkipAuthHeaderKey = key;
        sSkipAuthHeaderValue = value;
    }

    public static void checkInit() {
        Preconditions.checkNotNull(sAppId, "请正确初始化");
    }

    /**
     * Same as the two-argument form with an empty host, which adds no Host header.
     */
    public static Request configureNewGatewayCommonHeaders(Request request) {
       return  configureNewGatewayCommonHeaders(request,"") ;
    }

    /**
     * Entries are matched by suffix in checkIsLoginPath, so the entry without a leading slash also
     * matches paths ending in it.
     */
    public static final String[] LOGIN_PATH = {
            "/onepiece/v1/user/login",
            "/onepiece/v3/user/login",
            "/user/mobileregister",
            "/user/wechatauth",
            "/user/wechatbindmobile",
            "/user/smscodelogin",
            "/user/mobilelogin",
            "/guest/register",
            "/onepiece/v1/user/huaweiauth",
            "/onepiece/v1/user/huaweibindmobile",
            B_SCHOOL_BGATE_APP_REFRESH,
            "/ddab/v1/init",
            "/cardgarden/v1/look_after/verify"
    };

    public static Request configureNewGatewayCommonHeaders(Request request,String host) {
        checkInit();
        Application app = BaseApplication.getAppContext();

        long uid = AccountUtils.getInstance().getUserId();
        boolean isUserLogin = AccountUtils.getInstance().isUserLogined();
        String token = NetSupportConstants.getToken();
        // Without a positive uid the token is blanked, so guests sign with an empty secret and
        // send no G-Auth-Token.
        token = uid <= 0 ? "" : token;
        String thumb = LogConstant.d;
        // Nano time in the nonce makes it differ between calls, even for the same user and device.
        String nonce = MD5Util.makeMD5("android" + uid + thumb + getCurrentTimestamp());
        String ts = String.valueOf(NewGatewayTimeCorrection.getTimeSeconds());

        String traceId = BaseApi.generateTraceId(String.valueOf(uid), thumb, String.valueOf(BaseApi.getNanoTime()));//生成的traceId
        // Two separate calls with fresh nano times give two ids. The same pair goes to the header
        // builder and to the signature, where rootId becomes Xi-Trace-Id and traceId becomes
        // Xi-Parent-Id.
        String rootId = BaseApi.generateTraceId(String.valueOf(uid), thumb, String.valueOf(BaseApi.getNanoTime()));//根id
        ABManager abManager = ABManager.getInstance(app);
        String shadowToggleStrategy = abManager.getStrategy("shadow_toggle");

        Headers.Builder builder = RequestHeaderUtil.makeNewgateWayCommonHeaderBuilder(app, uid, traceId, rootId, true);

        // headers() replaces every header the incoming request had with the common set.
        Request.Builder newBuilder = request.newBuilder()
                .headers(builder.build());

        //拼接ddcache
        HttpUrl.Builder httpBuilder = request.url().newBuilder();
        // The cache parameter is added before signing, so the signed query string includes
        // ddcache. If building the key throws, the error is printed and the URL stays unchanged.
        try{
            String cacheKey = ApiCacheKey.getCacheKey(request);
            if(!TextUtils.isEmpty(cacheKey)){
                httpBuilder.addEncodedQueryParameter("ddcache", MD5Util.makeMD5(cacheKey));
                newBuilder.url(httpBuilder.build());
                request = newBuilder.build();
                Log.e("log-cache-key",cacheKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read after the possible rebuild, so the path and query reflect the ddcache change.
        HttpUrl httpUrl = request.url();

        // This default is used when there is no body or no content type; GET requests leave it out
        // of the signature anyway.
        String paramContentType = "text/plain";
        try {
            if (request.body() != null && request.body().contentType() != null) {
                paramContentType = request.body().contentType().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String paramMethod = request.method();
        String paramPath = httpUrl.encodedPath();
        String paramQueryString = httpUrl.encodedQuery();
        if (null == paramQueryString) {
            paramQueryString = "";
        }

        String sign = buildSignInfo(app, paramPath, paramMethod, paramQueryString, paramContentType, NetCoreUtil.bodyToString(request), ts, nonce, token, traceId, rootId, uid, true);
        // Removes any copies of these names from the common set, so each is present once with the
        // values computed here.
        newBuilder
                .removeHeader("G-Auth-Token")
                .removeHeader("G-Auth-Sign")
                .removeHeader("G-Auth-Nonce")
                .removeHeader("G-Auth-Ts")
                .removeHeader("G-Auth-Appid")
                .removeHeader("B-Edd-TD");

        newBuilder.addHeader("G-Auth-Sign", sign)
                .addHeader("G-Auth-Nonce", nonce)
                .addHeader("G-Auth-Ts", ts)
                .addHeader("G-Auth-Appid", sAppId);

        newBuilder.addHeader("Xi-App", "android");
        if (!TextUtils.isEmpty(host)) {
            newBuilder.addHeader("Host", host);
        }
        if (uid > 0)
            newBuilder.addHeader("G-Auth-Token", token);
        //ab实验
        if (isUserLogin && !TextUtils.isEmpty(shadowToggleStrategy)) {
            // Sent only for logged-in users with a non-empty strategy: "A" sends true, and any
            // other value sends false.
            newBuilder.addHeader("X-Shadow", shadowToggleStrategy.equals("A") ? "true" : "false");
        }
        //风险管控：仅对白名单中的url添加B-Edd-TD和B-Edd-Path
        List<RiskHeaderInfo> infoList = TDRiskManager.sRiskManager.getRiskHeaderInfo(httpUrl.encodedPath());
        // A risk header is added only when its value is non-empty and the full URL contains a
        // whitelist entry. Before the blackbox arrives, only B-Edd-Path can pass.
        for (RiskHeaderInfo headerInfo : infoList) {
            if (TextUtils.isEmpty(headerInfo.headerValue)) {
                continue;
            }
            if (TDRiskManager.sRiskManager.shouldManageRisk(httpUrl.url().toString())) {
                newBuilder.addHeader(headerInfo.headerKey, headerInfo.headerValue);
            }
        }

        // Refresh calls to either path are marked with G-Auth-Type only when a token is present.
        if (!TextUtils.isEmpty(token)&&(paramPath.contains(B_SCHOOL_BGATE_APP_REFRESH)|| paramPath.contains(GARDGARDEN_PATH))){
            newBuilder.addHeader("G-Auth-Type", "refreshToken");
        }



        //设置了跳过签名的header时一并带上，请不要删除！！！
        if (sSkipAuthHeaderKey != null && sSkipAuthHeaderValue != null) {
            // Added last; buildSignInfo never sees this header, so it is not part of the
            // signature.
            newBuilder.addHeader(sSkipAuthHeaderKey, sSkipAuthHeaderValue);
        }
        request = newBuilder.build();
        return request;
    }

    /**
     * This is a suffix test: "/api/user/mobilelogin" ends with an entry and returns true, while a
     * path with extra trailing segments does not.
     */
    public static boolean checkIsLoginPath(String path) {
        for (String url : LOGIN_PATH) {
            if (path.endsWith(url)) return true;
        }
        return false;
    }

    private static long getCurrentTimestamp() {
        // Reads BaseApi nano time under a dedicated lock; the value only feeds the nonce.
        synchronized (sGetTimeLock) {
            return BaseApi.getNanoTime();
        }
    }


    /**
     * Synchronized on the class, so concurrent requests compute signatures one at a time. Request
     * fields go into params and device fields into header, and BaseApi.calcSignature combines both
     * maps.
     */
    private static synchronized String buildSignInfo(Application app, String paramPath, String paramMethod, String paramQureyString, String paramContentType,
                                                     String paramBody, String paramTS, String paramNonce, String paramToken, String traceId, String rootId, long uid, boolean shouldTrace) {
        Map<String, byte[]> params = new HashMap<>();
        params.put("path", paramPath.getBytes());
        params.put("method", paramMethod.getBytes());
        params.put("query_string", paramQureyString.getBytes());
        params.put("timestamp", paramTS.getBytes());
        params.put("nonce", paramNonce.getBytes());
        params.put("secret", paramToken.getBytes());

        // The comparison is case-sensitive: only method "GET" omits content-type and body, and any
        // other method includes them.
        if (!TextUtils.equals("GET", paramMethod)) {
            params.put("content-type", paramContentType.getBytes());
            params.put("body", paramBody.getBytes());
        }

        Map<String, byte[]> header = new HashMap<>();
        header.put("Xi-App-Key", ("android-" + VersionUtils.getVersion(app)).getBytes());
        header.put("Xi-Uid", String.valueOf(uid).getBytes());

        header.put("Xi-Thumb", LogConstant.thumb.getBytes());
        header.put("Xi-Dt", LogConstant.dt.getBytes());
        header.put("Xi-Ov", LogConstant.ov.getBytes());
        header.put("Xi-Net", LogConstant.net.getBytes());
        header.put("Xi-Os", LogConstant.os.getBytes());
        header.put("Xi-D", LogConstant.d.getBytes());
        header.put("Xi-Dv", LogConstant.dv.getBytes());
        header.put("Xi-T", LogConstant.t.getBytes());
        header.put("Xi-Chil", LogConstant.chil.getBytes());
        header.put("Xi-V", LogConstant.v.getBytes());
        header.put("Xi-Av", LogConstant.av.getBytes());
        header.put("Xi-Scr", LogConstant.scr.getBytes());
        header.put("Xi-Scale", LogConstant.scale.getBytes());
        header.put("Xi-Adv", LogConstant.adv.getBytes());
        header.put("Xi-ddd-version", LogConstant.drmVersion.getBytes());
        header.put("Xi-Seid", LogConstant.seid.getBytes());

        // security id
        header.put("Xi-SSID", LogConstant.ssid.getBytes());
        header.put("Xi-App", "android".getBytes());

        // The only caller passes true, so the trace triple with span 0 is always signed.
        if (shouldTrace) {
            header.put("Xi-Span-Id", "0".getBytes());
            header.put("Xi-Trace-Id", rootId.getBytes());
            header.put("Xi-Parent-Id", traceId.getBytes());
        }

        return BaseApi.calcSignature(params, header);
    }


}
