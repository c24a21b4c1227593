package com.luojilab.ddrncore.packageinterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the offline packages: a bschool:// route mapped to the link that opens it. The
 * app's subclass adds its built-in routes in initAddLocalRouter; downloaded packages add theirs
 * through addRouterMapping.
 */
public abstract class PackageManagerRouter {
    protected static final Map<String, String> routerMapping = Collections.synchronizedMap(new HashMap<String, String>());

    public PackageManagerRouter() {
        initAddLocalRouter();
    }

    public abstract void initAddLocalRouter();

    public void addRouterMapping(String route, String ddurl) {
        routerMapping.put(route, ddurl);
    }
}
