/*
 * Collects the settings for one HTTP request through chained calls and turns them into a request
 * object in build(). The constructor checks the API path and loads defaults, taking the base URL,
 * parser, OkHttp client and body generator from the NetCoreInitializer singleton. Setters then
 * overwrite those fields. build() checks the required values, asks the subclass's makeRequest for
 * the concrete request, and copies every field onto it. The self type T lets each setter return
 * the subclass, so chains can keep going into subclass-only methods.
 */
package com.luojilab.netsupport.netcore.builder;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;
import com.luojilab.netsupport.netcore.init.RequestBodyGenerator;
import com.luojilab.netsupport.netcore.utils.NetCoreChecker;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public abstract class AbsRequestBuilder<T extends AbsRequestBuilder<T>> {
    protected String mApiPath;
    protected String mBaseUrl;
    protected int mDefaultRequestStrategy;
    protected int mExpireRequestStrategy;
    protected int mHttpMethod;
    protected int mContentType;
    protected Object mTag;
    protected DataParser mDataParser;
    protected Class mDataClass;
    protected String mRequestId;
    protected LinkedHashMap<String, Object> mBodyParameters;
    protected LinkedHashMap<String, Object> mQueryParameters;
    protected List<String> mSegments;
    protected OkHttpClient mOkHttpClient;
    protected RequestBodyGenerator mRequestBodyGenerator;
    protected boolean mCache;
    protected String mTypeSuffix;
    protected long mRespExpire;

    /**
     * The maps and list are created before initDefaultValues runs, because that method may be
     * overridden. The raw path must not start with "/", since build() joins it directly after a
     * base URL that must end with "/". For example, "a/" plus "b/c" gives "a/b/c" with a single
     * slash.
     */
    AbsRequestBuilder(String path) {
        mSegments = new ArrayList<>();
        mBodyParameters = new LinkedHashMap<>();
        mQueryParameters = new LinkedHashMap<>();
        Preconditions.checkNotNull(path);
        NetCoreChecker.checkArgument(!path.startsWith("/"), "正确的path不能带有前置/,path:" + path);
        initDefaultValues();
        this.mApiPath = NetCoreUtil.validateRetrofitApiPath(path);
    }

    /**
     * This is called from the constructor, so an override runs before the subclass constructor
     * body and before any subclass field initializers. The builder starts with these values:
     * network-only strategy, POST, JSON body, caching off, and an expire strategy of -1, which
     * means none is set.
     */
    protected void initDefaultValues() {
        this.mBaseUrl = NetCoreInitializer.getInstance().getDefaultBaseUrl();
        this.mDataParser = NetCoreInitializer.getInstance().getDefaultDataParser();
        this.mOkHttpClient = NetCoreInitializer.getInstance().getDefaultOKHttpClient();
        this.mRequestBodyGenerator = NetCoreInitializer.getInstance().getDefaultRequestBodyGenerator();
        this.mCache = false;
        this.mDefaultRequestStrategy = BaseRequest.STRATEGY_ONLY_NET;
        this.mExpireRequestStrategy = -1;
        // 30 * 60 * 1000 = 1,800,000, which is thirty minutes if read as milliseconds.
        this.mRespExpire = 30 * 60 * 1000;
        this.mHttpMethod = BaseRequest.METHOD_POST;
        this.mContentType = BaseRequest.CONTENT_TYPE_JSON;
    }

    public T contentType(int contentType) {
        // The check reads the method currently set. Calling httpMethod with a non-POST value
        // before this call makes it fail, while calling it afterwards does not.
        Preconditions.checkArgument(this.mHttpMethod == BaseRequest.METHOD_POST, "只有post请求才需要配置Content-Type,默认请求方式为post");
        this.mContentType = contentType;
        return (T) this;
    }

    public T tag(Object tag) {
        Preconditions.checkNotNull(tag);
        this.mTag = tag;
        return (T) this;
    }

    public T okHttpClient(OkHttpClient client) {
        Preconditions.checkNotNull(client);
        this.mOkHttpClient = client;
        return (T) this;
    }

    /**
     * No check is made here, so switching away from POST after contentType leaves the earlier
     * content type in place.
     */
    public T httpMethod(int method) {
        this.mHttpMethod = method;
        return (T) this;
    }

    public T requestDefaultStrategy(int strategy) {
        this.mDefaultRequestStrategy = strategy;
        return (T) this;
    }

    public T requestExpireStrategy(int expireStrategy) {
        this.mExpireRequestStrategy = expireStrategy;
        return (T) this;
    }

    public T dataClass(Class dataClazz) {
        Preconditions.checkNotNull(dataClazz);
        this.mDataClass = dataClazz;
        return (T) this;
    }

    public T baseUrl(String baseUrl) {
        Preconditions.checkNotNull(baseUrl);
        NetCoreChecker.checkArgument(baseUrl.endsWith("/"), "正确的base url必须带有后置/,baseUrl:" + baseUrl);
        this.mBaseUrl = NetCoreUtil.validateRetrofitBaseUrl(baseUrl);
        return (T) this;
    }

    public T dataParser(DataParser parser) {
        Preconditions.checkNotNull(parser);
        this.mDataParser = parser;
        return (T) this;
    }

    public T requestId(String requestId) {
        Preconditions.checkNotNull(requestId);
        this.mRequestId = requestId;
        return (T) this;
    }

    /**
     * The map keeps insertion order. Putting a key twice replaces its value but keeps the key's
     * first position.
     */
    public T parameter(String key, Object value) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        this.mBodyParameters.put(key, value);
        return (T) this;
    }

    /**
     * Entries are merged into the existing body parameters, and a later value replaces an earlier
     * one for the same key.
     */
    public T parameter(Map<String, Object> parameters) {
        Preconditions.checkNotNull(parameters);
        mBodyParameters.putAll(parameters);
        return (T) this;
    }

    public T query(String key, Object value) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        mQueryParameters.put(key, value);
        return (T) this;
    }

    public T query(Map<String, Object> query) {
        Preconditions.checkNotNull(query);
        mQueryParameters.putAll(query);
        return (T) this;
    }


    /**
     * Keys are appended in call order across repeated calls, and duplicates are kept.
     */
    public T parseKey(String... keys) {
        Preconditions.checkNotNull(keys);
        mSegments.addAll(Arrays.asList(keys));
        return (T) this;
    }

    public T cache() {
        this.mCache = true;
        return (T) this;
    }

    public T typeSuffix(String typeSuffix) {
        Preconditions.checkNotNull(typeSuffix);
        this.mTypeSuffix = typeSuffix;
        return (T) this;
    }

    public T respExpire(long respExpire) {
        this.mRespExpire = respExpire;
        return (T) this;
    }

    public T requestBodyGenerator(RequestBodyGenerator requestBodyGenerator) {
        Preconditions.checkNotNull(requestBodyGenerator);
        this.mRequestBodyGenerator = requestBodyGenerator;
        return (T) this;
    }

    public String getTypeSuffix(){
        return mTypeSuffix;
    }

    public  Class getDataClass(){
        return mDataClass;
    }

    // Strategy 2 (CACHE_ELSE_NET) needs an expire strategy other than -1
    private void checkRequestStrategyValid() {
        // With the defaults (network-only, -1) this passes. It throws only if the cache-else-net
        // strategy is chosen and requestExpireStrategy was never called.
        if (mDefaultRequestStrategy == BaseRequest.STRATEGY_CACHE_ELSE_NET &&
                mExpireRequestStrategy == -1) {
            throw new RuntimeException("CACHE_ELSE_NET 策略需要对应的过期策略");
        }
    }

    public Request build() {
        // The data class has no default, so dataClass must be called before build.
        Preconditions.checkNotNull(mDataClass, "请求必须参数，用于json转换bean");
        Preconditions.checkNotNull(mApiPath, "请求必须参数");
        Preconditions.checkNotNull(mOkHttpClient, "请求需要传入业务OkHttpClient 实例");
        checkRequestStrategyValid();

        BaseRequest request = makeRequest(mDataClass);
        // The base URL and path are joined with plain concatenation, with no separator added.
        request.setUrl(mBaseUrl + mApiPath);
        request.setCache(mCache);
        request.setRespExpire(mRespExpire);
        request.setHttpMethod(mHttpMethod);
        request.setContentType(mContentType);
        request.setObjectParseKeys(mSegments);
        request.setDefaultRequestStrategy(mDefaultRequestStrategy);
        request.setExpireRequestStrategy(mExpireRequestStrategy);
        // The builder's own map and list objects are handed to the request, not fresh ones made
        // here.
        request.setBodyParameters(this.mBodyParameters);
        request.setQueryParameters(this.mQueryParameters);
        request.setTag(mTag);
        request.setOKHttpClient(mOkHttpClient);
        request.setDataParser(mDataParser);
        request.setRequestBodyGenerator(mRequestBodyGenerator);

        // The suffix is set only when it is non-null and non-empty. Otherwise the request keeps
        // whatever makeRequest gave it.
        if (!TextUtils.isEmpty(mTypeSuffix)) {
            request.setTypeSuffix(mTypeSuffix);
        }

        // An explicit non-empty id wins. Otherwise the validated API path becomes the id, so two
        // requests to the same path share an id unless one is given.
        if (!TextUtils.isEmpty(mRequestId)) {
            request.setRequestId(mRequestId);
        } else if (!TextUtils.isEmpty(mApiPath)) {
            request.setRequestId(mApiPath);
        }

        return request;
    }

    /**
     * The subclass builds the concrete request for the response class. build() then fills in the
     * common fields.
     */
    protected abstract BaseRequest makeRequest(Class data);
}
