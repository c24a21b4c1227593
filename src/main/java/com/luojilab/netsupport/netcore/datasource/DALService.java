package com.luojilab.netsupport.netcore.datasource;

import android.content.Context;

import com.luojilab.netsupport.netcore.datasource.base.LocalStorage;
import com.luojilab.netsupport.netcore.datasource.base.MemoryStorage;
import com.luojilab.netsupport.netcore.datasource.database.NoSqlDataBase;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;

/**
 * Entry to the data stores: the memory cache and the SQLite local storage.
 */
public class DALService {
    private static volatile LocalStorage sLocalStorage;

    private DALService() {
    }

    public static MemoryStorage getMemoryStorage() {
        return MemoryDataPool.getInstance();
    }

    /**
     * Null until NetCoreInitializer has an app context.
     */
    public static LocalStorage getLocalStorage() {
        if (sLocalStorage == null) {
            synchronized (DALService.class) {
                Context context = NetCoreInitializer.getInstance().getAppContext();
                if (sLocalStorage == null && context != null) {
                    sLocalStorage = new NoSqlDataBase(context);
                }
            }
        }
        return sLocalStorage;
    }
}
