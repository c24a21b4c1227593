package com.luojilab.dedao.component.router;

import android.util.Log;

import com.luojilab.dedao.component.activator.IActivator;

import java.util.HashMap;

/**
 * Service registry of the components. Services are stored under a name (the simple name of their
 * interface) and looked up by it; activators named by class are created and started here.
 */
public class Router {
    private static final String TAG = "Router";
    private static volatile Router instance;

    private final HashMap<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        if (serviceName == null || serviceImpl == null) {
            return;
        }
        services.put(serviceName, serviceImpl);
    }

    public synchronized Object getService(String serviceName) {
        if (serviceName == null) {
            return null;
        }
        return services.get(serviceName);
    }

    public synchronized void removeService(String serviceName) {
        if (serviceName == null) {
            return;
        }
        services.remove(serviceName);
    }

    /**
     * Creates the IActivator named by className and calls its onCreate. A class that cannot be
     * loaded or created is logged and skipped.
     */
    public static void registerActivator(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            IActivator activator = (IActivator) clazz.newInstance();
            activator.onCreate();
        } catch (Exception e) {
            Log.e(TAG, "registerActivator " + className + " failed: " + e);
        }
    }
}
