/*
 * Holds the process-wide network configuration in a lazily created singleton. Callers set it up
 * through chained setters, and other code reads it back through getters. Each setter, except
 * enableLog, rejects null, and each one stores its value and returns the same instance, so calls
 * can be chained in any order. The constructor installs pass-through defaults for the parser and
 * the request-body generator, so both work without setup. Context, swapper, client, base URL and
 * responder stay null, and logging stays off, until they are set.
 */
package com.luojilab.netsupport.netcore.init;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.retrofit.RetrofitManager;
import com.luojilab.netsupport.netcore.domain.DomainSwapper;
import com.luojilab.netsupport.netcore.domain.RequestRespondable;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;

import okhttp3.OkHttpClient;

public class NetCoreInitializer {
    private Context mAppContext;
    private DomainSwapper mDomainSwapper;//域名交换这里用户自己实现

    private DataParser mDefaultDataParser;
    private RequestBodyGenerator mDefaultRequestBodyGenerator;

    private OkHttpClient mDefaultOKHttpClient;

    private boolean mLogEnable = false;//日志开关
    private String mDefaultBaseUrl;

    /**
     * @see RequestRespondable
     */
    private RequestRespondable mGlobalRequestResponder;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile NetCoreInitializer sNetCoreInitializer;

    private NetCoreInitializer() {
        mDefaultDataParser = new DefaultDataParser();
        mDefaultRequestBodyGenerator = new DefaultRequestBodyGenerator();
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static NetCoreInitializer getInstance() {
        if (sNetCoreInitializer == null) {
            synchronized (NetCoreInitializer.class) {
                if (sNetCoreInitializer == null) {
                    sNetCoreInitializer = new NetCoreInitializer();
                }
            }
        }

        return sNetCoreInitializer;
    }

    public NetCoreInitializer domainSwapper(DomainSwapper domainSwapper) {
        Preconditions.checkNotNull(domainSwapper);
        this.mDomainSwapper = domainSwapper;
        return this;
    }

    public NetCoreInitializer appContext(Context appContext) {
        Preconditions.checkNotNull(appContext);
        // Stores the application context rather than the argument, so the singleton does not hold
        // a short-lived context such as an Activity.
        this.mAppContext = appContext.getApplicationContext();
        return this;
    }

    public NetCoreInitializer enableLog(boolean logEnable) {
        this.mLogEnable = logEnable;
        return this;
    }

    public NetCoreInitializer defaultRequestBodyGenerator(RequestBodyGenerator defaultBodyGenerator) {
        Preconditions.checkNotNull(defaultBodyGenerator);
        this.mDefaultRequestBodyGenerator = defaultBodyGenerator;
        return this;
    }

    public NetCoreInitializer defaultBaseUrl(String baseUrl) {
        Preconditions.checkNotNull(baseUrl);
        this.mDefaultBaseUrl = baseUrl;
        // The URL is forwarded at the moment of this call, so RetrofitManager gets it now rather
        // than when getDefaultBaseUrl is read later.
        RetrofitManager.setDefaultBaseUrl(baseUrl);
        return this;
    }

    public NetCoreInitializer defaultDataParser(DataParser defaultDataParser) {
        Preconditions.checkNotNull(defaultDataParser);
        this.mDefaultDataParser = defaultDataParser;
        return this;
    }

    /**
     * No default client is created, so getDefaultOKHttpClient returns null until this setter has
     * been called.
     */
    public NetCoreInitializer defaultOKHttpClient(OkHttpClient defaultOKHttpClient) {
        Preconditions.checkNotNull(defaultOKHttpClient);
        mDefaultOKHttpClient = defaultOKHttpClient;
        return this;
    }

    public NetCoreInitializer globalRequestResponder(RequestRespondable globalRequestResponder) {
        Preconditions.checkNotNull(globalRequestResponder);
        mGlobalRequestResponder = globalRequestResponder;
        return this;
    }


    public RequestRespondable getGlobalRequestResponder() {
        return mGlobalRequestResponder;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public boolean isLogEnable() {
        return mLogEnable;
    }

    public String getDefaultBaseUrl() {
        return mDefaultBaseUrl;
    }

    public RequestBodyGenerator getDefaultRequestBodyGenerator() {
        return mDefaultRequestBodyGenerator;
    }

    public DataParser getDefaultDataParser() {
        return mDefaultDataParser;
    }

    public OkHttpClient getDefaultOKHttpClient() {
        return mDefaultOKHttpClient;
    }

    public DomainSwapper getDomainSwapper() {
        return mDomainSwapper;
    }

    public static class DefaultDataParser implements DataParser{

        @Override
        public boolean apply(JsonElement responseBody, ParserResult result) {
            // Passes the whole body unchanged to result.reset with true, 0 and an empty string,
            // and returns true for every input, so no response is ever rejected.
            result.reset(responseBody, true, 0, "");
            return true;
        }
    }

    public static class DefaultRequestBodyGenerator implements RequestBodyGenerator{

        @Override
        public JsonObject generateRequestBody(int methodType, String url, JsonObject jsonObject) {
            return jsonObject;
        }
    }
}
