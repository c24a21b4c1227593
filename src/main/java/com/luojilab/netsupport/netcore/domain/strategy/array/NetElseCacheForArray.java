/*
 * Goes to the network first for an array request and falls back to the in-memory cache only when
 * that request fails. fetchData just starts the call, and the two overridden notify hooks shape
 * the outcome: success passes the raw JSON through as final, failure tries the cache before giving
 * up.
 */
package com.luojilab.netsupport.netcore.domain.strategy.array;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ArrayGetStrategy;

import java.util.List;

import retrofit2.Call;

public class NetElseCacheForArray<T> extends ArrayGetStrategy<T> {

    private MemoryStorage mMemoryDataPool;
    public NetElseCacheForArray(Class<T> dataClass, Call<JsonElement> call,
                                ResponseListener<T[]> responseListener) {
        super(dataClass, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryDataPool = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        if (mResponseListener != null) {
            mResponseListener.preNetRequest();
        }
        invokeRetrofit();
    }

    private void notifyCacheSuccess(T[] response, boolean isJustOnceResponse) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(response, isJustOnceResponse);
        }
    }

    @Override
    protected void notifyNetSuccess(JsonElement response) {
        if (mResponseListener != null) {
            mResponseListener.onNetResponse(response, true);
        }
    }

    @Override
    protected void notifyNetError(RequestErrorInfo errorInfo) {
        // This first error report carries false, so the listener knows cached data or a final
        // error may still follow.
        if (mResponseListener != null) {
            mResponseListener.onRequestError(errorInfo, false);
        }
        List dataCached = mMemoryDataPool.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (dataCached != null && !dataCached.isEmpty()) {
            notifyCacheSuccess((T[]) dataCached.toArray(CoreUtils.createGenericArray(mDataClass, dataCached.size())), true);
        } else {
            // With an empty cache the listener gets a second, final error that keeps the original
            // URL and HTTP status but replaces the code with 944 and a fixed message.
            if (mResponseListener != null) {
                mResponseListener.onRequestError(RequestErrorInfo.create(errorInfo.getErrorUrl(), errorInfo.getHttpStatusCode(), 944, "数据加载失败"), true);
            }
        }
    }
}
