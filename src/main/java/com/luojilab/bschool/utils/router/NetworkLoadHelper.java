/*
 * Turns a JSON request description into an ObjectRequest for the app's network library. getRequest
 * reads the fields, substitutes domain placeholders in the URL, and splits the URL into a base URL
 * and a path. It maps the method name to an int code and builds a request id from the URL plus
 * params. It then picks a data parser by proxyType and writes params and cache settings according
 * to the method code. Last it chooses the HTTP client and content type, and that client choice
 * replaces the one the PUT branch set. Bad input comes out as a RuntimeException.
 */
package com.luojilab.bschool.utils.router;

import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.common.handler.JssdkDataParser;
import com.luojilab.common.handler.WithHCDataParser;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequest;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.web.util.CommandUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 调用ddnetwork，获取请求入参对象
 */

public class NetworkLoadHelper {
    private static final String TAG = "NetworkLoadHelper";
    /**
     * Throws RuntimeException when params is missing or when the URL cannot be parsed after
     * substitution; callBackKey becomes the request tag. The key "cache" is read twice: as an int
     * of seconds for the old strategy, and as a mode name for the new one, which is used when
     * cacheType is "new".
     */
    public static ObjectRequest getRequest(JSONObject request, final String callBackKey) throws RuntimeException {
        //读取配置缓存
        int cache = CommandUtil.getInt(request, "cache");
        //get 请求入参url
        String url = CommandUtil.getString(request, "url");
        //请求方式
        String method = CommandUtil.getString(request, "method");
        //content-type
        String contentType = CommandUtil.getString(request, "contentType");
        //proxy-type
        String proxyType = CommandUtil.getString(request, "proxyType");
        //cacheType 缓存策略
        boolean isNewCache = "new".equals(CommandUtil.getString(request, "cacheType"));
        //有效时间
        long expire = CommandUtil.getLong(request, "expire");
        //缓存策略
        String cacheStr = CommandUtil.getString(request, "cache");
        //请求中携带的参数
        JSONObject params = CommandUtil.getJSONObject(request, "params");
        if (params == null) {
            throw new RuntimeException("params参数为空！");
        }
        // Must run before parsing, because a placeholder standing in for scheme and host would
        // make new URL fail.
        url = replaceDomain(url);
        //对url 解析
        URL aURL;
        try {
            aURL = new URL(url);
        } catch (MalformedURLException e) {
            throw new RuntimeException("url参数非法！");
        }
        //获取host
        String host = getHost(aURL);
        //获取path
        String path = getPath(aURL);
        //获取请求类型
        int methodType = getMethorType(method);
        //获取requestId
        String requestId = getRequestId(url, params);
        //配置网络请求
        ObjectRequestBuilder builder = DataRequestBuilder.asObjectRequest(path)
                .baseUrl(host)
                .dataClass(JsonObject.class)
                .httpMethod(methodType)
                .requestId(requestId)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .tag(callBackKey);
        // Substring match, so values such as "v3" or "new-gateway" get JssdkDataParser, while
        // every other value, "normal" included, gets WithHCDataParser.
        if(proxyType.contains("gateway")||proxyType.contains("v3")){
            builder.dataParser(new JssdkDataParser());
        }else{
            builder.dataParser(new WithHCDataParser());
        }
        //将参数和缓存策略写入请求中
        setParamsAndCacheByMethodType(builder, methodType, params, isNewCache, expire, cacheStr, cache);
        //将ContentType和http client 类型写入请求中
        setContenTypeAndClientType(url, builder, methodType, contentType, proxyType);
        //构造请求对象
        return builder.build();
    }

    /**
     * 将写死在h5中域名替换报我们自己的域名
     * @param url
     * @return
     */
    private static String replaceDomain(String url) {

        //支持自定义域名
        return url
                .replace("$_V3_DOMAIN_$/", ServerInstance.getInstance().getDedaoUrl().replace("/v3", ""))
                .replace("$_V3_DOMAIN_$", ServerInstance.getInstance().getDedaoUrl().replace("/v3", ""))
                .replace("$_ENTREE_DOMAIN_$/", ServerInstance.getInstance().getDedaoNewUrl())
                .replace("$_ENTREE_DOMAIN_$", ServerInstance.getInstance().getDedaoNewUrl())
                .replace("$_BSCHOOL_DOMAIN_$/", ServerInstance.getInstance().getDedaoNewUrl())
                .replace("$_BSCHOOL_DOMAIN_$", ServerInstance.getInstance().getDedaoNewUrl());

    }
    /**
     * 获取网络请求的Host
     *
     * @param aURL
     * @return
     */
    private static String getHost(URL aURL) {
        String host = aURL.getProtocol() + "://";
        host = host + aURL.getHost();
        host += aURL.getPort() > 0 ? ":" + aURL.getPort() : "";
        host += "/";
        return host;
    }

    /**
     * 获取网络请求的 Path
     *
     * @param aURL
     * @return
     */
    private static String getPath(URL aURL) {
        // URL.getPath excludes query and fragment. Leading slashes are stripped so the path is
        // relative to baseUrl: "/a/b" becomes "a/b", and "//a" becomes "a".
        String path = aURL.getPath();
        if (path.startsWith("//")) {
            path = path.replaceFirst("//", "");
        }
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        return path;
    }

    /**
     * 获取请求的类型：GET 为 1，PUT 为 2，其余为 0
     *
     * @param requestMethod
     * @return
     */
    private static int getMethorType(String requestMethod) {
        // toUpperCase makes the match case-insensitive, so "get" gives 1. POST and any other
        // method, such as DELETE, share 0 and so take the typed-parameter path later.
        if ("GET".equals(requestMethod.toUpperCase())) {
            return 1;
        } else if ("POST".equals(requestMethod.toUpperCase())) {
            return 0;
        } else if ("PUT".equals(requestMethod.toUpperCase())) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 生成请求唯一id，不同请求id去重复
     *
     * @param url for example:https://api.example/data
     * @param params for example:{"key":"value","key":"value"}
     * @return "https://api.example/data&key=value&key=value"
     */
    private static String getRequestId(String url, JSONObject params) {
        // Uses the substituted url and keys() iteration order. StringBuilder.append writes a null
        // value as "null", so {"a":null} adds &a=null. The same entries met in a different order
        // give a different id.
        Iterator<String> keysItr = params.keys();
        StringBuilder requestIdSb = new StringBuilder();
        requestIdSb.append(url);
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = CommandUtil.get(params, key);
            requestIdSb.append("&");
            requestIdSb.append(key);
            requestIdSb.append("=");
            requestIdSb.append(value);
        }
        return requestIdSb.toString();
    }

    /**
     * 将缓存策略写入请求中（当前仅适用于新缓存策略）
     *
     * @param expire
     * @param builder
     * @param cacheStr
     */
    private static void setCacheStrategy(long expire, ObjectRequestBuilder builder, String cacheStr) {
        // Zero or negative falls back to 5 * 60 * 1000 = 300000, five minutes in milliseconds, the
        // unit respExpire also gets from setOldCacheStrategy.
        if (expire <= 0) {
            expire = 5 * 60 * 1000;
        }
        // Any other cacheStr configures nothing here, so the STRATEGY_ONLY_NET default set in
        // getRequest stays in force.
        switch (cacheStr) {
            // Cache first while fresh, otherwise network; once expired, network only.
            case "default":
                builder
                        .cache()
                        .respExpire(expire)
                        .requestDefaultStrategy(BaseRequest.STRATEGY_CACHE_ELSE_NET)
                        .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET);
                break;
            // Network first, falling back to cache.
            case "reload":
                builder
                        .cache()
                        .respExpire(expire)
                        .requestDefaultStrategy(BaseRequest.STRATEGY_NET_ELSE_CACHE)
                        .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET);
                break;
            // cache() is not called on this path.
            case "no-store":
                builder
                        .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET);
                break;
        }
    }

    /**
     * 将缓存策略写入请求中（仅适用于旧缓存策略）
     *
     * @param cacheSeconds
     * @param builder
     */
    private static void setOldCacheStrategy(int cacheSeconds, ObjectRequestBuilder builder) {
        // Seconds are converted to milliseconds, so 60 gives respExpire(60000) with cache first.
        // Zero or negative still enables caching, but network first with a five-minute expiry.
        if (cacheSeconds > 0) {
            builder
                    .cache()
                    .respExpire(cacheSeconds * 1000)
                    .requestDefaultStrategy(BaseRequest.STRATEGY_CACHE_ELSE_NET)
                    .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET);
        } else {
            builder
                    .cache()
                    .respExpire(5 * 60 * 1000)
                    .requestDefaultStrategy(BaseRequest.STRATEGY_NET_ELSE_CACHE)
                    .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET);
        }
    }

    /**
     * 将参数和缓存策略写入请求中
     *
     * @param builder
     * @param methodType
     * @param params
     * @param isNewCache
     * @param expire
     * @param cacheStr
     * @param cache
     */
    private static void setParamsAndCacheByMethodType(ObjectRequestBuilder builder, int methodType, JSONObject params, boolean isNewCache, long expire, String cacheStr, int cache) {
        Iterator<String> keysItr = params.keys();
        switch (methodType) {
            // GET: every value becomes a query string, with null sent as "".
            case 1:
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    Object value = CommandUtil.get(params, key);
                    builder.query(key, value != null ? value.toString() : "");
                }
                if (isNewCache) {
                    setCacheStrategy(expire, builder, cacheStr);
                } else {
                    setOldCacheStrategy(cache, builder);
                }
                break;
            // POST and every unrecognised method. JSON objects and arrays are re-parsed through
            // CoreUtils so they are sent as structured values, and a null parse result becomes "".
            // Numbers and booleans keep their type, and anything else, null included, is sent as a
            // string.
            case 0:
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    Object value = CommandUtil.get(params, key);
                    if (value instanceof JSONObject) {
                        Object valueModel = CoreUtils.parseJsonObject(value.toString());
                        valueModel = (valueModel == null) ? "" : valueModel;
                        builder.parameter(key, valueModel);
                    } else if (value instanceof JSONArray) {
                        Object valueModel = CoreUtils.parseJsonArray(value.toString());
                        valueModel = (valueModel == null) ? "" : valueModel;
                        builder.parameter(key, valueModel);
                    } else if (value instanceof Integer
                            || value instanceof Float
                            || value instanceof Double
                            || value instanceof Long
                            || value instanceof Boolean) {
                        builder.parameter(key, value);
                    } else {
                        builder.parameter(key, value != null ? value.toString() : "");
                    }
                }
                if (isNewCache) {
                    setCacheStrategy(expire, builder, cacheStr);
                } else {
                    setOldCacheStrategy(cache, builder);
                }
                break;
            // PUT: values are flattened to strings and no cache strategy is applied, so the
            // request stays network-only. The NEW_GATE_WAY client set here becomes PURE if
            // setContenTypeAndClientType takes its "normal" branch.
            case 2:
                builder.okHttpClient(OKHttpClientEnum.NEW_GATE_WAY);
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    Object value = CommandUtil.get(params, key);
                    builder.parameter(key, value != null ? value.toString() : "");
                }
                break;
        }
    }

    /**
     * 将contectype 和 http client 写入请求中
     *
     * @param url
     * @param builder
     * @param methodType
     * @param contentType
     * @param proxyType
     */
    private static void setContenTypeAndClientType(String url, ObjectRequestBuilder builder, int methodType, String contentType, String proxyType) {
        // Matches on the replaced URL text, the configured gateway host included. Content type is
        // set only for methodType 0: 0 for "application/json", 1 otherwise.
        if (url.contains("entree.") || url.contains("bschool.") || url.startsWith(ServerInstance.getInstance().getDedaoNewUrl())) {
            // Gateway hosts use NEW_GATE_WAY whatever proxyType says.
            builder.okHttpClient(OKHttpClientEnum.NEW_GATE_WAY);
            if (methodType == 0) {
                if ("application/json".equals(contentType)) {
                    builder.contentType(BaseRequest.CONTENT_TYPE_JSON);
                } else {
                    builder.contentType(BaseRequest.CONTENT_TYPE_FORM);
                }
            }
        } else if ("normal".equals(proxyType)) {
            // For the other hosts, a client is chosen only for proxyType "normal", and only JSON
            // content type is set explicitly. When neither branch matches, client and content type
            // are left as they were.
            builder.okHttpClient(OKHttpClientEnum.PURE);
            if (methodType == 0 && "application/json".equals(contentType)) {
                builder.contentType(BaseRequest.CONTENT_TYPE_JSON);
            }
        }
    }

}
