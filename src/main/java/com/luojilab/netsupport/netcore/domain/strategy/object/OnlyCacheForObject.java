/*
 * Answers from memory storage alone and never starts a network request. fetchData looks up the
 * object by data class, type suffix and the inherited id. A hit goes to onCacheResponse with the
 * copy flag true. A miss is reported through onRequestError with true, the same flag the
 * network-first strategy uses for its fallback error.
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

public class OnlyCacheForObject<T> extends ObjectGetStrategy<T> {

    private MemoryStorage mMemoryStorage;

    public OnlyCacheForObject(Class<T> dataClass, String typeSuffix, Call<JsonElement> call, ResponseListener<T> responseListener) {
        super(dataClass, typeSuffix, call, responseListener);

        // These checks run after super, so the base constructor has already received the arguments
        // when one of them is null.
        Preconditions.checkNotNull(dataClass);
        Preconditions.checkNotNull(typeSuffix);
        Preconditions.checkNotNull(call);
        mMemoryStorage = DALService.getMemoryStorage();
    }

    @Override
    public void fetchData() {
        T dataLocal = mMemoryStorage.getObjectDataCached(mDataClass, mTypeSuffix, mId, true);
        if (dataLocal != null) {
            notifyCacheSuccess(dataLocal, true);
        } else {
            if (mResponseListener != null) {
                // No request was made, so there is no URL or HTTP status; an empty string and 0
                // fill those fields.
                mResponseListener.onRequestError(RequestErrorInfo.create("", 0, 944, "本地数据加载失败"), true);
            }
        }
    }

    private void notifyCacheSuccess(T result, boolean copyInMemory) {
        if (mResponseListener != null) {
            mResponseListener.onCacheResponse(result, copyInMemory);
        }
    }
}
