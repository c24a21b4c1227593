/*
 * Fetches over the network with no cache lookup: fetchData notifies preNetRequest and then starts
 * the inherited invokeRetrofit.
 */
package com.luojilab.netsupport.netcore.domain.strategy.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ObjectGetStrategy;

import retrofit2.Call;

public class OnlyNetForObject<T> extends ObjectGetStrategy<T> {

    public OnlyNetForObject(Call<JsonElement> call, ResponseListener<T> responseListener) {
        // Data class and type suffix are passed as null because this strategy never builds a cache
        // key; only the Call is checked.
        super(null, null, call, responseListener);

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
