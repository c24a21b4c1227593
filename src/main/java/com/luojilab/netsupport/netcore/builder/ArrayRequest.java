package com.luojilab.netsupport.netcore.builder;

import com.google.common.base.Strings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.domain.ResponseListener;
import com.luojilab.netsupport.netcore.domain.strategy.base.ArrayGetStrategy;
import com.luojilab.netsupport.netcore.domain.strategy.array.CacheElseNetForArray;
import com.luojilab.netsupport.netcore.domain.strategy.array.CacheThenNetForArray;
import com.luojilab.netsupport.netcore.domain.strategy.array.NetElseCacheForArray;
import com.luojilab.netsupport.netcore.domain.strategy.array.OnlyCacheForArray;
import com.luojilab.netsupport.netcore.domain.strategy.array.OnlyNetForArray;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A request whose answer is a JSON array, given as an array of the data class. Its items are
 * cached, each under the value of its id key, in a list of their own for this request's path and
 * parameters (the extra result cache id).
 */
public class ArrayRequest<T> extends BaseRequest<T[]> {
    private String mExtraResultCacheId = "";
    private String mIdKey = "id";

    public ArrayRequest(Class<T> dataClass) {
        super(dataClass);
    }

    public void setExtraResultCacheId(String extraResultCacheId) {
        mExtraResultCacheId = Strings.nullToEmpty(extraResultCacheId);
    }

    public String getExtraResultCacheId() {
        return mExtraResultCacheId;
    }

    public void setIdKey(String idKey) {
        mIdKey = idKey;
    }

    public String getIdKey() {
        return mIdKey;
    }

    @Override
    public String getCacheId() {
        return mExtraResultCacheId;
    }

    /**
     * The cache list of this request: its type suffix joined with its extra result cache id.
     */
    private String getCacheSuffix() {
        return mTypeSuffix + mExtraResultCacheId;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void runStrategy(int strategy, Call<JsonElement> call, ResponseListener<T[]> listener) {
        ArrayGetStrategy<T> getStrategy;
        Class<T> dataClass = mDataClass;
        switch (strategy) {
            case STRATEGY_CACHE_THEN_NET:
                getStrategy = new CacheThenNetForArray<T>(dataClass, call, listener);
                break;
            case STRATEGY_CACHE_ELSE_NET:
                getStrategy = new CacheElseNetForArray<T>(dataClass, call, listener);
                break;
            case STRATEGY_NET_ELSE_CACHE:
                getStrategy = new NetElseCacheForArray<T>(dataClass, call, listener);
                break;
            case STRATEGY_ONLY_CACHE:
                getStrategy = new OnlyCacheForArray<T>(dataClass, call, listener);
                break;
            case STRATEGY_ONLY_NET:
            default:
                getStrategy = new OnlyNetForArray<T>(call, listener);
                break;
        }
        getStrategy.setTypeSuffix(getCacheSuffix());
        getStrategy.fetchData();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T[] convertContent(JsonElement content) {
        Class<T> dataClass = mDataClass;
        if (content == null || content.isJsonNull()) {
            return (T[]) CoreUtils.createGenericArray(dataClass, 0);
        }
        if (!content.isJsonArray()) {
            throw new JsonParseException("array expected: " + content);
        }
        JsonArray array = content.getAsJsonArray();
        T[] result = (T[]) CoreUtils.createGenericArray(dataClass, array.size());
        for (int i = 0; i < array.size(); i++) {
            result[i] = CoreUtils.getGson().fromJson(array.get(i), dataClass);
        }
        return result;
    }

    @Override
    protected void saveToCache(JsonElement content, T[] result) {
        if (content == null || !content.isJsonArray()) {
            return;
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement item : content.getAsJsonArray()) {
            items.add(item);
        }
        getMemoryStorage().cacheArrayData(mDataClass, getCacheSuffix(), mIdKey, items, mRespExpire);
    }

    @Override
    protected boolean isCachedDataExpired() {
        return getMemoryStorage().isArrayDataExpired(mDataClass, getCacheSuffix());
    }
}
