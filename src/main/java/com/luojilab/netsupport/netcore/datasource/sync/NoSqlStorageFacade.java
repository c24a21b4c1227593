/*
 * Single shared facade, reachable only through instance, that asks DALService for the current
 * LocalStorage on each call.
 */
package com.luojilab.netsupport.netcore.datasource.sync;

import com.luojilab.netsupport.netcore.datasource.DALService;
import com.luojilab.netsupport.netcore.datasource.base.LocalStorage;

public class NoSqlStorageFacade extends LocalStorageFacade {
    public static final LocalStorageFacade instance = new NoSqlStorageFacade();

    private NoSqlStorageFacade(){
    }

    @Override
    protected LocalStorage getLocalStorage() {
        return DALService.getLocalStorage();
    }
}
