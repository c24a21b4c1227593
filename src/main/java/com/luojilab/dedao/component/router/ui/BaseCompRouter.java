package com.luojilab.dedao.component.router.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.luojilab.dedao.component.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parent of the generated route tables ({@code com.luojilab.gen.router.<Host>UiRouter}). A
 * subclass fills routeMapper (route "host/path" to Activity class) and paramsMapper (query
 * parameter name to Type ordinal, per Activity) in initMap, which runs once before the first
 * lookup.
 */
public abstract class BaseCompRouter {
    private static final String TAG = "BaseCompRouter";

    protected HashMap<String, Class> routeMapper = new HashMap<>();
    protected HashMap<Class, Map<String, Integer>> paramsMapper = new HashMap<>();
    private boolean hasInitMap = false;

    public abstract String getHost();

    public void initMap() {
        hasInitMap = true;
    }

    private synchronized void ensureMap() {
        if (!hasInitMap) {
            initMap();
            hasInitMap = true;
        }
    }

    /**
     * The route of a link is its host and path without the leading "/": bschool://common/web?x=1
     * gives "common/web". The scheme is not part of it.
     */
    static String getRoute(Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        String route = (host == null ? "" : host) + (path == null ? "" : path);
        while (route.startsWith("/")) {
            route = route.substring(1);
        }
        return route;
    }

    public boolean verifyUri(Uri uri) {
        ensureMap();
        return uri != null && routeMapper.containsKey(getRoute(uri));
    }

    /**
     * Starts the Activity the link's route names, with the given bundle plus the query values
     * that paramsMapper types for that Activity. Returns false when no route matches or no
     * Activity answers the intent.
     */
    public boolean openUri(Context context, Uri uri, Bundle bundle) {
        if (context == null || uri == null) {
            return false;
        }
        ensureMap();
        Class target = routeMapper.get(getRoute(uri));
        if (target == null) {
            return false;
        }
        Bundle extras = new Bundle();
        if (bundle != null) {
            extras.putAll(bundle);
        }
        UriUtils.setBundleValue(extras, UriUtils.parseParams(uri), paramsMapper.get(target));
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openUri " + uri + " failed: " + e);
            return false;
        }
        return true;
    }
}
