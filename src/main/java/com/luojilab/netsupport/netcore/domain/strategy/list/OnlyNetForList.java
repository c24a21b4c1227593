/*
 * Goes straight to the network: it signals preNetRequest, then starts the Retrofit call, and
 * results reach the listener through the parent's forwarding.
 */
package com.luojilab.netsupport.netcore.domain.strategy.list;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ListGetStrategy;

import java.util.List;

import retrofit2.Call;

/**
 * 只是单纯的调用网络加载
 */

public class OnlyNetForList<T> extends ListGetStrategy<T> {

    public OnlyNetForList(Call<JsonElement> call, ResponseListener<List<T>> listener) {
        // No element class is passed because this strategy never reads the memory storage, so
        // mDataClass stays null.
        super(null, call, listener);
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
