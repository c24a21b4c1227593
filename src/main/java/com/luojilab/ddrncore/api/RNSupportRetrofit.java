/*
 * Builds one shared Retrofit client lazily, with Gson conversion, against the base URL that
 * RNSupportInitializer reports when the client is first used. getApiService creates
 * RNSupportApiService from that client.
 */
package com.luojilab.ddrncore.api;

import com.luojilab.ddrncore.RNSupportInitializer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RNSupportRetrofit {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built client. The base
     * URL is read only once, in the constructor.
     */
    private static volatile RNSupportRetrofit sRetrofit;

    private Retrofit mRetrofit;

    public static RNSupportRetrofit getInstance() {
        if (sRetrofit == null) {
            synchronized (RNSupportRetrofit.class) {
                if (sRetrofit == null) {
                    sRetrofit = new RNSupportRetrofit();
                }
            }
        }
        return sRetrofit;
    }

    private RNSupportRetrofit() {
        mRetrofit = new Retrofit.Builder()
            .baseUrl(RNSupportInitializer.getInstance().getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    }

    public RNSupportApiService getApiService() {
        return mRetrofit.create(RNSupportApiService.class);
    }
}
