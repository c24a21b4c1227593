/*
 * Reads and deletes JSON items by type and id through the LocalStorage that a subclass supplies
 * via getLocalStorage, and turns the results into beans with CoreUtils.json2Bean. Reads either map
 * every item of a type to a list or take the first item found for one id. Deletes and the full
 * clear pass straight through to the storage. Each public method checks its arguments for null
 * before it touches the storage.
 */
package com.luojilab.netsupport.netcore.datasource.sync;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.netcore.datasource.base.LocalStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LocalStorageFacade {
    // -- public methods --

    //-- read --
    public <T> List<T> queryArrayData(Class<T> clazz, String type){
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(type);
        List<JsonElement> data = getLocalStorage().queryItemsByType(type);
        return makeBeanList(clazz, data);
    }

    /**
     * Expects the storage to return a list rather than null. When the id matches nothing, the
     * empty list makes this return null, and when several items match, only the first is
     * converted.
     */
    public <T> T queryObjectData(Class<T> clazz, String type, String id){
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(id);

        List<JsonElement> data = getLocalStorage().queryItemsByIds(type, id);
        if(data.size() > 0){
            JsonElement object = data.get(0);
            return CoreUtils.json2Bean(object, clazz);
        }
        return null;
    }

    //-- write --

    @SuppressWarnings("unused")
    public <T> void deleteObjectData(String type, String id){
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(id);
        getLocalStorage().deleteItemsById(type, id);
    }

    @SuppressWarnings("unused")
    public <T> void deleteArrayData(String type){
        Preconditions.checkNotNull(type);
        getLocalStorage().clearItemsOfType(type);
    }

    public void clearLocalStorage(){
        getLocalStorage().clearDataBase();
    }

    // -- private methods --

    private <T> List<T> makeBeanList(Class<T> clazz, List<JsonElement> jsonDatum) {
        Preconditions.checkNotNull(clazz);
        if(jsonDatum == null || jsonDatum.size() == 0){
            return Collections.emptyList();
        }

        List<T> beanList = new ArrayList<>();
        for(int i = 0; i < jsonDatum.size(); i++){
            JsonElement element = jsonDatum.get(i);
            if(null == element){
                continue;
            }
            T bean = CoreUtils.json2Bean(element, clazz);
            if(null != bean){
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * Called again on every operation, so each read or write goes to whatever storage the subclass
     * returns at that moment.
     */
    protected abstract LocalStorage getLocalStorage();
}
