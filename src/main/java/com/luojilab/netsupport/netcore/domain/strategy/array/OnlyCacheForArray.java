/*
 * Answers an array request purely from the in-memory cache; no network request is started here.
 * fetchData reports the cached items as the single final response, or a final error when the cache
 * is null or empty.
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

public class OnlyCacheForArray<T> extends ArrayGetStrategy<T> {

    private MemoryStorage mMemoryDataPool;

    public OnlyCacheForArray(Class<T> dataClass,
                             Call<JsonElement> call, ResponseListener<T[]> responseListener) {
        super(dataClass, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(call);
        mMemoryDataPool = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        List dataCached = mMemoryDataPool.getArrayDataCached(mDataClass, mTypeSuffix, true);
        if (dataCached != null && dataCached.size() >0) {
            // The raw list is copied into a T array made for mDataClass at the list's size, e.g. 2
            // cached items give a T[2].
            notifyCacheSuccess((T[]) dataCached.toArray(CoreUtils.createGenericArray(mDataClass, dataCached.size())), true);
        } else {
            if (mResponseListener != null) {
                // A miss is a final error with an empty URL, status 0, code 944 and a fixed
                // message, since no request exists to describe.
                mResponseListener.onRequestError(RequestErrorInfo.create("", 0, 944, "本地数据加载失败"), true);
            }
        }
    }

    private void notifyCacheSuccess(T[] response, boolean isJustOnceResponse) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(response, isJustOnceResponse);
        }
    }
}
