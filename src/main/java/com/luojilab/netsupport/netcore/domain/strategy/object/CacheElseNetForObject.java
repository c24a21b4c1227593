/*
 * Serves one cached object from memory storage when it is there, and goes to the network only when
 * it is not. fetchData looks up the entry by data class, type suffix and the inherited id. A hit
 * goes to onCacheResponse with the copy flag true, and no request is made. A miss calls
 * preNetRequest and then the inherited invokeRetrofit.
 */
package com.luojilab.netsupport.netcore.domain.strategy.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ObjectGetStrategy;

import retrofit2.Call;

public class CacheElseNetForObject<T> extends ObjectGetStrategy<T> {

    private MemoryStorage mMemoryStorage;

    public CacheElseNetForObject(Class<T> dataClass, String typeSuffix, Call<JsonElement> call, ResponseListener<T> responseListener) {
        super(dataClass, typeSuffix, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(typeSuffix);
        Preconditions.checkNotNull(call);
        // The storage reference is taken once per strategy instance, and every lookup in fetchData
        // goes through it.
        mMemoryStorage = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        T dataInMemory = mMemoryStorage.getObjectDataCached(mDataClass, mTypeSuffix, mId, true);
        if (dataInMemory != null) {
            // This branch skips invokeRetrofit, so a cache hit never refreshes from the network.
            notifyCacheSuccess(dataInMemory, true);
        } else {
            if (mResponseListener != null) {
                mResponseListener.preNetRequest();
            }
            invokeRetrofit();
        }
    }

    private void notifyCacheSuccess(T result, boolean copyInMemory) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(result, copyInMemory);
        }
    }
}
