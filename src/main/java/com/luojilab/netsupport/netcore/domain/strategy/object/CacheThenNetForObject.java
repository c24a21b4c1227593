/*
 * Reports a cached object from memory storage first and then always issues the network request.
 * fetchData looks up the entry by data class, type suffix and the inherited id, and passes any hit
 * to onCacheResponse with the copy flag false. Hit or miss, it then calls preNetRequest and
 * invokeRetrofit, so one fetch can give the listener both a cache response and a network response.
 */
package com.luojilab.netsupport.netcore.domain.strategy.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ObjectGetStrategy;

import retrofit2.Call;

public class CacheThenNetForObject<T> extends ObjectGetStrategy<T> {

    private MemoryStorage mMemoryStorage;

    public CacheThenNetForObject(Class<T> dataClass, String typeSuffix, Call<JsonElement> call, ResponseListener<T> responseListener) {
        super(dataClass, typeSuffix, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(typeSuffix);
        Preconditions.checkNotNull(call);
        mMemoryStorage = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        T dataInMemory = mMemoryStorage.getObjectDataCached(mDataClass, mTypeSuffix, mId, true);
        if (dataInMemory != null) {
            // The false here differs from the true that the other cache strategies in this package
            // pass for a hit.
            notifyCacheSuccess(dataInMemory, false);
        }

        // This runs even after a cache hit, because no branch skips the request.
        if (mResponseListener != null) {
            mResponseListener.preNetRequest();
        }
        invokeRetrofit();
    }

    private void notifyCacheSuccess(T result, boolean copyInMemory) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(result, copyInMemory);
        }
    }
}
