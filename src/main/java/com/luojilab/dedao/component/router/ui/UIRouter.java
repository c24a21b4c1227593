package com.luojilab.dedao.component.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Opens links through the route tables of the registered UI hosts. registerUI("base") loads the
 * generated table com.luojilab.gen.router.BaseUiRouter.
 */
public class UIRouter {
    private static final String TAG = "UIRouter";
    private static final String ROUTER_PACKAGE = "com.luojilab.gen.router.";
    private static final String ROUTER_SUFFIX = "UiRouter";

    private static volatile UIRouter instance;

    private final LinkedHashMap<String, BaseCompRouter> uiRouters = new LinkedHashMap<>();
    private final List<String> interceptorRouters = new ArrayList<>();

    public static UIRouter getInstance() {
        if (instance == null) {
            synchronized (UIRouter.class) {
                if (instance == null) {
                    instance = new UIRouter();
                }
            }
        }
        return instance;
    }

    public boolean openUri(Context context, String url) {
        return openUri(context, url, null);
    }

    /**
     * Asks each registered host's table in turn; false when none opens the link. Links under an
     * interceptor route are not opened here.
     */
    public boolean openUri(Context context, String url, Bundle bundle) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        synchronized (this) {
            for (String interceptor : interceptorRouters) {
                if (url.startsWith(interceptor)) {
                    return false;
                }
            }
        }
        Uri uri = Uri.parse(url);
        List<BaseCompRouter> routers;
        synchronized (this) {
            routers = new ArrayList<>(uiRouters.values());
        }
        for (BaseCompRouter router : routers) {
            if (router.verifyUri(uri)) {
                return router.openUri(context, uri, bundle);
            }
        }
        return false;
    }

    public synchronized void addInterceptorRouter(String url) {
        if (!TextUtils.isEmpty(url) && !interceptorRouters.contains(url)) {
            interceptorRouters.add(url);
        }
    }

    /**
     * Loads com.luojilab.gen.router.<Host>UiRouter (first letter upper-cased). A host without a
     * generated table is logged and skipped.
     */
    public synchronized void registerUI(String host) {
        if (TextUtils.isEmpty(host) || uiRouters.containsKey(host)) {
            return;
        }
        String className = ROUTER_PACKAGE + host.substring(0, 1).toUpperCase(Locale.ROOT) + host.substring(1) + ROUTER_SUFFIX;
        try {
            BaseCompRouter router = (BaseCompRouter) Class.forName(className).newInstance();
            uiRouters.put(host, router);
        } catch (Exception e) {
            Log.w(TAG, "registerUI " + host + ": no route table " + className);
        }
    }

    public synchronized void unregisterUI(String host) {
        uiRouters.remove(host);
    }
}
