package com.luojilab.ddrncore.callback;

/**
 * Told when a package registers a route (route and the link it maps to).
 */
public interface UpdataRouter {

    void onUpdatarouterListener(String id, String version);
}
