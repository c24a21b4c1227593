/*
 * Serves a list from the memory storage when it holds at least one element. Only otherwise does it
 * signal preNetRequest and start the Retrofit call, so a cache hit never reaches the network.
 */
package com.luojilab.netsupport.netcore.domain.strategy.list;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ListGetStrategy;

import java.util.List;

import retrofit2.Call;

/**
 * 先看本地缓存有没有,如果没有再请求网络
 */

public class CacheElseNetForList<T> extends ListGetStrategy<T> {

    private MemoryStorage mMemoryStorage;

    public CacheElseNetForList(Class<T> dataClass, Call<JsonElement> call, ResponseListener<List<T>> listener) {
        super(dataClass, call, listener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryStorage = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        // The lookup counts as a hit only when the result is non-null and non-empty; an empty list
        // falls through to the network just like a miss.
        List<T> cached = mMemoryStorage.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (cached != null && cached.size() > 0) {
            // Passes true here because no net callback follows a cache hit.
            notifyCacheSuccess(cached, true);
        } else {
            if (mResponseListener != null) {
                mResponseListener.preNetRequest();
            }
            invokeRetrofit();
        }
    }

    private void notifyCacheSuccess(List<T> cacheData, boolean isCache) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(cacheData, isCache);
        }
    }

}
