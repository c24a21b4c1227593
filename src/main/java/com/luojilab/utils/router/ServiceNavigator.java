/*
 * Looks up services registered by name in the Router singleton and casts them to the local service
 * interfaces.
 */
package com.luojilab.utils.router;

import com.luojilab.dedao.component.router.Router;
import com.luojilab.utils.ServiceProxy;

public class ServiceNavigator {
    public static AccountService getAccountService(){
        Router router = Router.getInstance();
        if (null != router.getService("AccountService") ){
            return (AccountService)router.getService("AccountService");
        }
        // Null when no AccountService is registered, so callers must check the result.
        return null;
    }

    /**
     * 未注册WebService时返回代理实现
     */
    public static WebService getWebService(){
        Router router = Router.getInstance();
        if (null != router.getService("WebService")){
            return (WebService)router.getService("WebService");
        }
        // Instead of returning null, falls back to a proxy built from WebServiceProxy, whose
        // methods do nothing.
        return (WebService) new ServiceProxy().newProxyInstance(new WebServiceProxy());
    }
}
