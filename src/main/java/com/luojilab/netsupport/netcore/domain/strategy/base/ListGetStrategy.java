/*
 * Base for list-loading strategies. It holds the listener, element class and type suffix, and
 * leaves fetchData to each subclass. It forwards the parent's net success and error hooks to the
 * listener, always with the flag set to true.
 */
package com.luojilab.netsupport.netcore.domain.strategy.base;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.ResponseListener;

import java.util.List;

import retrofit2.Call;

/**
 * 加载列表模式的策略基类
 */

public abstract class ListGetStrategy<T> extends RetrofitStrategy {
    protected ResponseListener<List<T>> mResponseListener;

    protected Class<T> mDataClass;

    /**
     * Null until setTypeSuffix is called. Subclasses pass it to the memory storage lookup, so it
     * must be set before fetchData for it to have any effect.
     */
    protected String mTypeSuffix;

    /**
     * Throws NullPointerException for a null call, but only after the parent constructor has
     * already received it.
     */
    public ListGetStrategy(Class<T> dataClass, Call<JsonElement> call, ResponseListener<List<T>> listener) {
        super(call);
        Preconditions.checkNotNull(call);
        this.mResponseListener = listener;
        this.mDataClass = dataClass;
    }

    public abstract void fetchData();

    /**
     * 适当的时候调用这个函数设置
     * @param typeSuffix 类型
     */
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
