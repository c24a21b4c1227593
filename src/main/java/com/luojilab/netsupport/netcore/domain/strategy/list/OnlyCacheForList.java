/*
 * Reads the list only from the memory storage and never starts the Retrofit call it is given. A
 * non-empty result goes to onCacheResponse, and anything else goes to onRequestError.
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
 * 完全从本地缓存中读数据
 */

public class OnlyCacheForList<T> extends ListGetStrategy<T> {

    private MemoryStorage mMemoryDataPool;

    public OnlyCacheForList(Class<T> dataClass, Call<JsonElement> call, ResponseListener<List<T>> listener) {
        super(dataClass, call, listener);
        Preconditions.checkNotNull(dataClass);
        // The call must still be non-null even though this strategy never uses it.
        Preconditions.checkNotNull(call);
        mMemoryDataPool = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        // Null and empty both count as a miss.
        List<T> cached = mMemoryDataPool.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (cached != null && cached.size() > 0) {
            notifyCacheSuccess(cached, true);
        } else {
            if (mResponseListener != null) {
                // Since no request is made, the error is built with an empty URL and HTTP status
                // 0, plus code 944 and a local-load failure message. The flag is true because no
                // other callback follows.
                mResponseListener.onRequestError(RequestErrorInfo.create(
                        "",
                        0,
                        944,
                        "本地数据加载失败"),
                        true);
            }
        }
    }
    private void notifyCacheSuccess(List<T> cacheData, boolean isCache) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(cacheData, isCache);
        }
    }
}
