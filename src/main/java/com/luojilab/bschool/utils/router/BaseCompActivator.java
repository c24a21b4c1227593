/*
 * Base for component activators. onCreate registers each host name with UIRouter and, if there is
 * a service interface, registers the object from createServiceImplObject under that interface's
 * simple name. onStop removes the same hosts and service in the same order. Subclasses supply the
 * three abstract hooks.
 */
package com.luojilab.bschool.utils.router;

import com.luojilab.dedao.component.activator.IActivator;
import com.luojilab.dedao.component.router.Router;
import com.luojilab.dedao.component.router.ui.UIRouter;

/**
 * 组件activator的基类
 */

public abstract class BaseCompActivator implements IActivator {

    UIRouter uiRouter = UIRouter.getInstance();
    Router router = Router.getInstance();

    @Override
    public void onCreate() {
        String [] hostNames = getCompHostNames();

        // A null host array returns at once, so no service is registered either, even if an
        // interface is given.
        if(hostNames == null){
            return;
        }

        for(String hostName : hostNames){
            uiRouter.registerUI(hostName);
        }

        // The service key is only the simple class name, so two interfaces with the same name in
        // different packages would share one entry.
        if(getServiceInterfaceClass() == null){
            return;
        }

        //注入service接口和其实现类
        router.addService(getServiceInterfaceClass().getSimpleName(),
                createServiceImplObject());

    }

    @Override
    public void onStop() {
        String [] hostNames = getCompHostNames();

        if(hostNames == null){
            return;
        }

        for(String hostName : hostNames){
            uiRouter.unregisterUI(hostName);
        }

        // Removal uses the same simple-name key that onCreate registered.
        if(getServiceInterfaceClass() == null){
            return;
        }

        //移除注册service
        router.removeService(getServiceInterfaceClass().getSimpleName());
    }

    /**
     * 不需要依赖service可以让这里返回null,只注册component的host
     * @return class
     */
    protected abstract Class getServiceInterfaceClass();

    /**
     * 返回组件对应的所有host
     * @return string数组
     */
    protected abstract String[] getCompHostNames();

    /**
     * 返回service实现
     * @return serviceimpl
     */
    protected abstract Object createServiceImplObject();


}
