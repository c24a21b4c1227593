/*
 * Tries the network first and reads the memory storage only after a net error. On failure the
 * error is first reported with the flag false. Then either the cached list is delivered with true
 * or, when the cache is null or empty, a second error carrying code 944 is reported with true. A
 * non-null listener thus gets two callbacks for each net failure.
 */
package com.luojilab.netsupport.netcore.domain.strategy.list;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ListGetStrategy;

import java.util.List;

import retrofit2.Call;

/**
 * 这个加载数据的时候优先走网络，如果网络请求失败，那么就走缓存
 */

public class NetElseCacheForList<T> extends ListGetStrategy<T> {

    private MemoryStorage mMemoryDataPool;

    public NetElseCacheForList(Class<T> dataClass, Call<JsonElement> call, ResponseListener<List<T>> listener) {
        super(dataClass, call, listener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryDataPool = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {

        // No cache lookup happens before the request, unlike the cache-first strategies.
        if (mResponseListener != null) {
            mResponseListener.preNetRequest();
        }

        invokeRetrofit();
    }

    private void notifyCacheSuccess(List<T> cacheData, boolean isCache) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(cacheData, isCache);
        }
    }

    /**
     * Behaves the same as the parent's version; only the error path differs.
     */
    @Override
    protected void notifyNetSuccess(JsonElement data) {
        if (mResponseListener != null) {
            mResponseListener.onNetResponse(data, true);
        }
    }

    @Override
    protected void notifyNetError(RequestErrorInfo requestErrorInfo) {
        // False here because a cache result or a final error still follows in this method.
        if (mResponseListener != null) {
            mResponseListener.onRequestError(requestErrorInfo, false);
        }
        List<T> cached = mMemoryDataPool.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (cached != null && !cached.isEmpty()) {
            notifyCacheSuccess(cached, true);
        } else { //本地也没有，只能报加载失败
            if (mResponseListener != null) {
                // Keeps the original URL and HTTP status but replaces the error code and message.
                mResponseListener.onRequestError(RequestErrorInfo.create(
                        requestErrorInfo.getErrorUrl(),
                        requestErrorInfo.getHttpStatusCode(),
                        944,
                        "数据加载失败"),
                        true);
            }
        }
    }
}
