/*
 * Serves an array request from the in-memory cache when it holds any items, and goes to the
 * network only otherwise. The constructor requires a data class and a call and takes the shared
 * memory storage. fetchData makes one choice, so a listener hears either one cache response or the
 * network flow, never both.
 */
package com.luojilab.netsupport.netcore.domain.strategy.array;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ArrayGetStrategy;

import java.util.List;

import retrofit2.Call;

public class CacheElseNetForArray<T> extends ArrayGetStrategy<T> {

    private MemoryStorage mMemoryStorage;

    public CacheElseNetForArray(Class<T> dataClass, Call<JsonElement> call,
                                ResponseListener<T[]> responseListener) {
        super(dataClass, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryStorage = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        List dataCached = mMemoryStorage.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (dataCached != null && dataCached.size() > 0) {
            // The raw list is copied into a T array built for mDataClass at the list's size, e.g.
            // 3 cached items give a T[3]; true marks this as the only response the listener will
            // get.
            notifyCacheSuccess((T[]) dataCached.toArray(CoreUtils.createGenericArray(mDataClass, dataCached.size())), true);
        } else {
            if (mResponseListener != null) {
                mResponseListener.preNetRequest();
            }
            invokeRetrofit();
        }
    }

    private void notifyCacheSuccess(T[] response, boolean isJustOnceResponse) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(response, isJustOnceResponse);
        }
    }

}
