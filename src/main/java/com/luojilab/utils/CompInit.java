/*
 * Starts the host component activator, then registers the account activator with Router by class
 * name.
 */
package com.luojilab.utils;

import com.luojilab.activator.HostActivator;
import com.luojilab.dedao.component.router.Router;

public class CompInit{

    public static void initComp(){

        new HostActivator().onCreate();
        Router.registerActivator("com.luojilab.bschool.utils.router.AccountActivator");

    }

}
