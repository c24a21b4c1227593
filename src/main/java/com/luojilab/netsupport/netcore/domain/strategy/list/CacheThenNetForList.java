/*
 * Delivers any cached list first, then always signals preNetRequest and starts the Retrofit call.
 * A listener can therefore receive a cache callback followed by a net one in the same fetch.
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

public class CacheThenNetForList<T> extends ListGetStrategy<T> {

    private MemoryStorage mMemoryDataPool;

    public CacheThenNetForList(Class<T> dataClass, Call<JsonElement> call, ResponseListener<List<T>> listener) {
        super(dataClass, call, listener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryDataPool = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        List<T> cached = mMemoryDataPool.getArrayDataCached(mDataClass, mTypeSuffix, true);

        // A null or empty cached list is skipped silently, and the network request still runs.
        if (cached != null && cached.size() > 0) {
            // Passes false, unlike the other cache-first strategies, because a network result
            // still follows this callback.
            notifyCacheSuccess(cached, false);
        }

        if (mResponseListener != null) {
            mResponseListener.preNetRequest();
        }

        // Runs regardless of the cache outcome.
        invokeRetrofit();
    }

    private void notifyCacheSuccess(List<T> cacheData, boolean isCache) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(cacheData, isCache);
        }
    }

}
