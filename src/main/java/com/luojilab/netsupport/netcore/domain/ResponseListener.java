/*
 * Receives a request's stages: before the network call, cached data of type T, raw network JSON, a
 * cancel and an error; each callback except the first carries an isLast flag.
 */
package com.luojilab.netsupport.netcore.domain;

import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;

public interface ResponseListener<T> {
    void preNetRequest();

    void onCacheResponse(T data, boolean isLast);

    void onNetResponse(JsonElement data, boolean isLast);

    void onRequestCanceled(boolean isLast);

    void onRequestError(RequestErrorInfo error, boolean isLast);
}
