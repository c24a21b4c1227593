/*
 * Registers a callback on the ABManager singleton, then starts it. On success,
 * NetConnectivityManager's AB-dependent setup runs; a failure is ignored.
 */
package com.luojilab.utils;

import android.app.Application;

import com.luojilab.ddlibrary.baseservice.ab.ABManager;
import com.luojilab.ddlibrary.baseservice.connectivity.NetConnectivityManager;

public class ABInit {

    public static void initAb(Application app){

        ABManager.getInstance(app).setCallback(new ABManager.Callback() {
            @Override
            public void success() {
                NetConnectivityManager.abNetConnectivityInit();
            }

            @Override
            public void failed() {

            }
        });

        ABManager.getInstance(app).init();

    }

}
