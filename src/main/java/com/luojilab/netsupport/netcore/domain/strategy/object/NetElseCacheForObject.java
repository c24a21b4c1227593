/*
 * Tries the network first and falls back to memory storage only when the request fails. fetchData
 * never reads the cache; it signals preNetRequest and starts the inherited invokeRetrofit.
 * notifyNetSuccess forwards the raw JSON with a true flag. notifyNetError reports the error with a
 * false flag, then looks up the cached object by data class, type suffix and the inherited id. A
 * hit goes to onCacheResponse, and a miss produces a second error that keeps the original URL and
 * HTTP status.
 */
package com.luojilab.netsupport.netcore.domain.strategy.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ObjectGetStrategy;

import retrofit2.Call;

public class NetElseCacheForObject<T> extends ObjectGetStrategy<T> {

    private MemoryStorage mMemoryStorage;

    public NetElseCacheForObject(Class<T> dataClass, String typeSuffix, Call<JsonElement> call, ResponseListener<T> responseListener) {
        super(dataClass, typeSuffix, call, responseListener);
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(typeSuffix);
        Preconditions.checkNotNull(call);
        mMemoryStorage = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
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

    @Override
    protected void notifyNetSuccess(JsonElement jsonElement) {
        if (mResponseListener != null) {
            mResponseListener.onNetResponse(jsonElement, true);
        }
    }

    @Override
    protected void notifyNetError(RequestErrorInfo errorInfo) {
        if (mResponseListener != null) {
            //通知网络请求错误
            mResponseListener.onRequestError(errorInfo, false);
        }

        //联网请求失败，获取本地数据
        T dataLocal = mMemoryStorage.getObjectDataCached(mDataClass, mTypeSuffix, mId, true);
        //判断是否有本地缓存的数据
        if (dataLocal == null) {
            if (mResponseListener != null) {
                // Only the code and message change here; the URL and status are carried over from
                // the first failure, so the listener can still tell which request failed.
                mResponseListener.onRequestError(RequestErrorInfo.create(errorInfo.getErrorUrl(), errorInfo.getHttpStatusCode(), 944, "数据加载失败"), true);
            }
        } else {
            notifyCacheSuccess(dataLocal, true);
        }
    }
}
