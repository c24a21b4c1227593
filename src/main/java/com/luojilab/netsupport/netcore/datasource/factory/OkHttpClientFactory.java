package com.luojilab.netsupport.netcore.datasource.factory;

import okhttp3.OkHttpClient;

/**
 * Makes an OkHttpClient set up for one kind of gateway.
 */
public interface OkHttpClientFactory {
    OkHttpClient makeOkHttpClient();
}
