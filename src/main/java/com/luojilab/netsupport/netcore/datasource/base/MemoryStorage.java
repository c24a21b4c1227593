package com.luojilab.netsupport.netcore.datasource.base;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * The cache the fetch strategies read: objects by data class, type suffix and id, and lists by
 * data class and type suffix. Data past its expiry is not returned.
 */
public interface MemoryStorage {

    /**
     * @param loadLocal on a memory miss, also look in the local storage
     */
    <T> T getObjectDataCached(Class<T> dataClass, String typeSuffix, String id, boolean loadLocal);

    /**
     * @param loadLocal on a memory miss, also look in the local storage
     */
    <T> List<T> getArrayDataCached(Class<T> dataClass, String typeSuffix, boolean loadLocal);

    /**
     * @param expire milliseconds the data stays valid; 0 or less never expires
     */
    void cacheObjectData(Class dataClass, String typeSuffix, String id, JsonElement content, long expire);

    /**
     * Replaces the list; each item is also stored under the value of its {@code idKey} field.
     */
    void cacheArrayData(Class dataClass, String typeSuffix, String idKey, List<JsonElement> items, long expire);

    boolean isObjectDataExpired(Class dataClass, String typeSuffix, String id);

    boolean isArrayDataExpired(Class dataClass, String typeSuffix);

    /**
     * @param clearLocal also empty the local storage
     */
    void clearAllDataCached(boolean clearLocal);
}
