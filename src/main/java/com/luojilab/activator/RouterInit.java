package com.luojilab.activator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.dedao.component.router.ISyringe;

/**
 * Runs the generated {@code <Activity>$$Router$$Autowired} injector of each Activity as it is
 * created, so the fields it fills from the intent's extras are set before the screen uses them.
 */
public class RouterInit {
    private static final String AUTOWIRED_SUFFIX = "$$Router$$Autowired";
    private static boolean inited;

    public static synchronized void initRouter() {
        Application app = BaseApplication.getAppContext();
        if (inited || app == null) {
            return;
        }
        inited = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                inject(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Does nothing for a target without a generated injector.
     */
    static void inject(Object target) {
        ISyringe syringe;
        try {
            syringe = (ISyringe) Class.forName(target.getClass().getName() + AUTOWIRED_SUFFIX).newInstance();
        } catch (ReflectiveOperationException e) {
            return;
        }
        syringe.inject(target);
    }
}
