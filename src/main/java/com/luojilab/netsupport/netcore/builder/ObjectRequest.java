package com.luojilab.netsupport.netcore.builder;

import com.google.gson.JsonElement;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ObjectGetStrategy;
import com.luojilab.netsupport.netcore.domain.strategy.object.CacheElseNetForObject;
import com.luojilab.netsupport.netcore.domain.strategy.object.CacheThenNetForObject;
import com.luojilab.netsupport.netcore.domain.strategy.object.NetElseCacheForObject;
import com.luojilab.netsupport.netcore.domain.strategy.object.OnlyCacheForObject;
import com.luojilab.netsupport.netcore.domain.strategy.object.OnlyNetForObject;

import retrofit2.Call;

/**
 * A request whose answer is one object of the data class (a JsonElement class keeps the JSON).
 * Its result is cached under its URL and parameters.
 */
public class ObjectRequest<T> extends BaseRequest<T> {

    public ObjectRequest(Class<T> dataClass) {
        super(dataClass);
    }

    @Override
    public String getCacheId() {
        return getUrl() + "?" + getFlatParameters();
    }

    @Override
    protected void runStrategy(int strategy, Call<JsonElement> call, ResponseListener<T> listener) {
        ObjectGetStrategy<T> getStrategy;
        switch (strategy) {
            case STRATEGY_CACHE_THEN_NET:
                getStrategy = new CacheThenNetForObject<T>(mDataClass, mTypeSuffix, call, listener);
                break;
            case STRATEGY_CACHE_ELSE_NET:
                getStrategy = new CacheElseNetForObject<T>(mDataClass, mTypeSuffix, call, listener);
                break;
            case STRATEGY_NET_ELSE_CACHE:
                getStrategy = new NetElseCacheForObject<T>(mDataClass, mTypeSuffix, call, listener);
                break;
            case STRATEGY_ONLY_CACHE:
                getStrategy = new OnlyCacheForObject<T>(mDataClass, mTypeSuffix, call, listener);
                break;
            case STRATEGY_ONLY_NET:
            default:
                getStrategy = new OnlyNetForObject<T>(call, listener);
                break;
        }
        getStrategy.setId(getCacheId());
        getStrategy.fetchData();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T convertContent(JsonElement content) {
        if (content == null || content.isJsonNull()) {
            return null;
        }
        if (JsonElement.class.isAssignableFrom(mDataClass)) {
            // JsonObject.class and its kin take the JSON as it is, and fail if its kind differs.
            return (T) mDataClass.cast(content);
        }
        return (T) CoreUtils.getGson().fromJson(content, mDataClass);
    }

    @Override
    protected void saveToCache(JsonElement content, T result) {
        if (result == null) {
            return;
        }
        getMemoryStorage().cacheObjectData(mDataClass, mTypeSuffix, getCacheId(), content, mRespExpire);
    }

    @Override
    protected boolean isCachedDataExpired() {
        return getMemoryStorage().isObjectDataExpired(mDataClass, mTypeSuffix, getCacheId());
    }
}
