package com.luojilab.netsupport.netcore.datasource;

import android.util.Pair;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.datasource.base.LocalStorage;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The memory cache, written through to the local storage. Entries are kept as JSON and turned
 * into new beans on each read, so callers never share a cached bean.
 */
public class MemoryDataPool implements MemoryStorage {
    private static final String ARRAY_ID_PREFIX = "__array_item_";

    private static final MemoryDataPool sInstance = new MemoryDataPool();

    private final Map<String, Map<String, Entry>> mObjects = new ConcurrentHashMap<>();
    private final Map<String, ArrayEntry> mArrays = new ConcurrentHashMap<>();

    private MemoryDataPool() {
    }

    public static MemoryDataPool getInstance() {
        return sInstance;
    }

    private static class Entry {
        final JsonElement content;
        final long expireAt;

        Entry(JsonElement content, long expireAt) {
            this.content = content;
            this.expireAt = expireAt;
        }

        boolean isExpired() {
            return expireAt != 0 && expireAt <= System.currentTimeMillis();
        }
    }

    private static class ArrayEntry {
        final List<JsonElement> items;
        final long expireAt;

        ArrayEntry(List<JsonElement> items, long expireAt) {
            this.items = items;
            this.expireAt = expireAt;
        }

        boolean isExpired() {
            return expireAt != 0 && expireAt <= System.currentTimeMillis();
        }
    }

    private static long expireAt(long expire) {
        return expire > 0 ? System.currentTimeMillis() + expire : 0;
    }

    @SuppressWarnings("unchecked")
    private static <T> T toBean(JsonElement element, Class<T> dataClass) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (JsonElement.class.isAssignableFrom(dataClass)) {
            return dataClass.isInstance(element) ? (T) element.deepCopy() : null;
        }
        try {
            return CoreUtils.getGson().fromJson(element, dataClass);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public <T> T getObjectDataCached(Class<T> dataClass, String typeSuffix, String id, boolean loadLocal) {
        if (dataClass == null || id == null) {
            return null;
        }
        String type = NetCoreUtil.getDataTable(dataClass, typeSuffix);
        Map<String, Entry> table = mObjects.get(type);
        Entry entry = table == null ? null : table.get(id);
        if (entry != null && !entry.isExpired()) {
            return toBean(entry.content, dataClass);
        }
        if (entry == null && loadLocal) {
            LocalStorage localStorage = DALService.getLocalStorage();
            if (localStorage != null) {
                List<JsonElement> local = localStorage.queryItemsByIds(type, id);
                if (!local.isEmpty()) {
                    return toBean(local.get(0), dataClass);
                }
            }
        }
        return null;
    }

    @Override
    public <T> List<T> getArrayDataCached(Class<T> dataClass, String typeSuffix, boolean loadLocal) {
        if (dataClass == null) {
            return Collections.emptyList();
        }
        String type = NetCoreUtil.getDataTable(dataClass, typeSuffix);
        ArrayEntry entry = mArrays.get(type);
        List<JsonElement> items = null;
        if (entry != null) {
            items = entry.isExpired() ? null : entry.items;
        } else if (loadLocal) {
            LocalStorage localStorage = DALService.getLocalStorage();
            if (localStorage != null) {
                items = localStorage.queryItemsByType(type);
            }
        }
        if (items == null) {
            return Collections.emptyList();
        }
        List<T> result = new ArrayList<>();
        for (JsonElement item : items) {
            T bean = toBean(item, dataClass);
            if (bean != null) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public void cacheObjectData(Class dataClass, String typeSuffix, String id, JsonElement content, long expire) {
        String type = NetCoreUtil.getDataTable(dataClass, typeSuffix);
        long expireAt = expireAt(expire);
        Map<String, Entry> table;
        synchronized (mObjects) {
            table = mObjects.get(type);
            if (table == null) {
                table = new ConcurrentHashMap<>();
                mObjects.put(type, table);
            }
        }
        table.put(id, new Entry(content.deepCopy(), expireAt));
        LocalStorage localStorage = DALService.getLocalStorage();
        if (localStorage != null) {
            localStorage.saveItems(type, Collections.singletonList(new Pair<>(id, content)), expireAt);
        }
    }

    @Override
    public void cacheArrayData(Class dataClass, String typeSuffix, String idKey, List<JsonElement> items, long expire) {
        String type = NetCoreUtil.getDataTable(dataClass, typeSuffix);
        long expireAt = expireAt(expire);
        List<JsonElement> copies = new ArrayList<>();
        List<Pair<String, JsonElement>> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JsonElement item = items.get(i);
            copies.add(item.deepCopy());
            String id = null;
            if (item.isJsonObject() && !Strings.isNullOrEmpty(idKey) && item.getAsJsonObject().has(idKey)) {
                JsonElement idElement = item.getAsJsonObject().get(idKey);
                id = idElement.isJsonPrimitive() ? idElement.getAsString() : idElement.toString();
            }
            rows.add(new Pair<>(id != null ? id : ARRAY_ID_PREFIX + i, item));
        }
        mArrays.put(type, new ArrayEntry(Collections.unmodifiableList(copies), expireAt));
        LocalStorage localStorage = DALService.getLocalStorage();
        if (localStorage != null) {
            localStorage.clearItemsOfType(type);
            localStorage.saveItems(type, rows, expireAt);
        }
    }

    @Override
    public boolean isObjectDataExpired(Class dataClass, String typeSuffix, String id) {
        Map<String, Entry> table = mObjects.get(NetCoreUtil.getDataTable(dataClass, typeSuffix));
        Entry entry = table == null ? null : table.get(id);
        return entry != null && entry.isExpired();
    }

    @Override
    public boolean isArrayDataExpired(Class dataClass, String typeSuffix) {
        ArrayEntry entry = mArrays.get(NetCoreUtil.getDataTable(dataClass, typeSuffix));
        return entry != null && entry.isExpired();
    }

    @Override
    public void clearAllDataCached(boolean clearLocal) {
        mObjects.clear();
        mArrays.clear();
        if (clearLocal) {
            LocalStorage localStorage = DALService.getLocalStorage();
            if (localStorage != null) {
                localStorage.clearDataBase();
            }
        }
    }
}
