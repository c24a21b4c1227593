package com.luojilab.baselibrary.retrofit;

import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Retrofit services over a given OkHttpClient, made once per client and service type.
 */
public class ApiServiceFactory {
    private static final Map<OkHttpClient, Map<Class<?>, Object>> sServices = new ConcurrentHashMap<>();

    private ApiServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getApiService(OkHttpClient client, Class<T> serviceClass) {
        Preconditions.checkNotNull(client);
        Preconditions.checkNotNull(serviceClass);
        Map<Class<?>, Object> services = sServices.get(client);
        if (services == null) {
            services = new ConcurrentHashMap<>();
            sServices.put(client, services);
        }
        Object service = services.get(serviceClass);
        if (service == null) {
            service = RetrofitManager.getRetrofit(client).create(serviceClass);
            services.put(serviceClass, service);
        }
        return (T) service;
    }
}
