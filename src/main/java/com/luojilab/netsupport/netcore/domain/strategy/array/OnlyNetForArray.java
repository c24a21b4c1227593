/*
 * Runs an array request over the network only, never looking at the memory cache. It hands null as
 * the data class to the base class, and fetchData just signals preNetRequest before invoking the
 * call.
 */
package com.luojilab.netsupport.netcore.domain.strategy.array;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ArrayGetStrategy;

import retrofit2.Call;

public class OnlyNetForArray<T> extends ArrayGetStrategy<T> {

    public OnlyNetForArray(Call<JsonElement> call,
                           ResponseListener<T[]> responseListener) {
        super(null, call, responseListener);
        Preconditions.checkNotNull(call);
    }

    @Override
    public void fetchData() {
        if (mResponseListener != null) {
            mResponseListener.preNetRequest();
        }
        invokeRetrofit();
    }

}
