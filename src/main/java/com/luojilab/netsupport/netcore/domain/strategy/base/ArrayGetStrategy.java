package com.luojilab.netsupport.netcore.domain.strategy.base;

import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.ResponseListener;

import retrofit2.Call;

/**
 * Base of the strategies that fetch an array. The cached list is found by data class and type
 * suffix.
 */
public abstract class ArrayGetStrategy<T> extends RetrofitStrategy {
    protected Class<T> mDataClass;
    protected String mTypeSuffix;
    /**
     * May be null; every callback checks for it.
     */
    protected ResponseListener<T[]> mResponseListener;

    public ArrayGetStrategy(Class<T> dataClass, Call<JsonElement> call, ResponseListener<T[]> responseListener) {
        super(call);
        this.mDataClass = dataClass;
        this.mResponseListener = responseListener;
    }

    public abstract void fetchData();

    public void setTypeSuffix(String typeSuffix) {
        mTypeSuffix = typeSuffix;
    }

    @Override
    protected void notifyNetSuccess(JsonElement data) {
        if (mResponseListener != null) {
            mResponseListener.onNetResponse(data, true);
        }
    }

    @Override
    protected void notifyNetError(RequestErrorInfo requestErrorInfo) {
        if (mResponseListener != null) {
            mResponseListener.onRequestError(requestErrorInfo, true);
        }
    }
}
