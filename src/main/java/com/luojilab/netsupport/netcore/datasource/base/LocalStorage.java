package com.luojilab.netsupport.netcore.datasource.base;

import android.util.Pair;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * Persistent store of JSON items, each under a type and an id. Items past their expire time are
 * not returned.
 */
public interface LocalStorage {

    /**
     * All items of the type, in the order they were stored.
     */
    List<JsonElement> queryItemsByType(String type);

    List<JsonElement> queryItemsByIds(String type, String... ids);

    /**
     * Stores the items (id, content) of the type, replacing those with the same id.
     *
     * @param expireTime the time in milliseconds they expire at; 0 never
     */
    void saveItems(String type, List<Pair<String, JsonElement>> items, long expireTime);

    void deleteItemsById(String type, String... ids);

    void clearItemsOfType(String type);

    void clearDataBase();
}
