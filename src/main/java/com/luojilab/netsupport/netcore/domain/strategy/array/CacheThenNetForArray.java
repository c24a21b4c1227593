/*
 * Answers an array request from both sources when the cache has data: the cached items go to the
 * listener first, then the network request runs regardless. The constructor requires a data class
 * and a call and takes the shared memory storage that fetchData reads.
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

public class CacheThenNetForArray<T> extends ArrayGetStrategy<T> {

    private MemoryStorage mMemoryDataPool;

    public CacheThenNetForArray(Class<T> dataClass,
                                Call<JsonElement> call, ResponseListener<T[]> responseListener) {
        super(dataClass, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryDataPool = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        List dataCached = mMemoryDataPool.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (dataCached != null && dataCached.size() > 0) {
            // false tells the listener that more is coming, because the network call below always
            // follows; on a null or empty cache this step is simply skipped.
            notifyCacheSuccess((T[]) dataCached.toArray(CoreUtils.createGenericArray(mDataClass, dataCached.size())), false);
        }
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

}
