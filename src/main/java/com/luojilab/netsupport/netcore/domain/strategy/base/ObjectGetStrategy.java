package com.luojilab.netsupport.netcore.domain.strategy.base;

import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.ResponseListener;

import retrofit2.Call;

/**
 * Base of the strategies that fetch one object. The cached copy is found by data class, type
 * suffix and id.
 */
public abstract class ObjectGetStrategy<T> extends RetrofitStrategy {
    protected Class<T> mDataClass;
    protected String mTypeSuffix;
    protected String mId;
    /**
     * May be null; every callback checks for it.
     */
    protected ResponseListener<T> mResponseListener;

    public ObjectGetStrategy(Class<T> dataClass, String typeSuffix, Call<JsonElement> call, ResponseListener<T> responseListener) {
        super(call);
        this.mDataClass = dataClass;
        this.mTypeSuffix = typeSuffix;
        this.mResponseListener = responseListener;
    }

    public abstract void fetchData();

    public void setId(String id) {
        mId = id;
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
