package com.luojilab.ddrncore.packageinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App ids of the offline packages the app knows: the built-in ones a subclass adds from its four
 * init hooks (run by this constructor), and those downloaded packages register later.
 */
public abstract class PackageManagerAppid {
    private final List<String> packageAppIdList = new ArrayList<>();
    private final HashMap<String, String> packageAppIdRouterMap = new HashMap<>();
    private final List<String> needResourceWebAppIdList = new ArrayList<>();
    private final List<String> webResourceAppIdList = new ArrayList<>();

    public PackageManagerAppid() {
        initAddLocalAppId();
        initAddLocalAppIdRouterMap();
        initNeedResourceWebAppId();
        initWebResourceAppIds();
    }

    public abstract void initAddLocalAppId();

    public abstract void initAddLocalAppIdRouterMap();

    public abstract void initNeedResourceWebAppId();

    public abstract void initWebResourceAppIds();

    protected synchronized void addLocalAppIds(List<String> appIds) {
        if (appIds == null) {
            return;
        }
        for (String appId : appIds) {
            addPackageAppId(appId);
        }
    }

    protected synchronized void putLocalAppIdRouterMaps(Map<String, String> routerMap) {
        if (routerMap != null) {
            packageAppIdRouterMap.putAll(routerMap);
        }
    }

    protected synchronized void addNeedResourceWebAppIds(List<String> appIds) {
        if (appIds != null) {
            needResourceWebAppIdList.addAll(appIds);
        }
    }

    protected synchronized void addWebResourceAppIds(List<String> appIds) {
        if (appIds == null) {
            return;
        }
        for (String appId : appIds) {
            addWebResourceAppId(appId);
        }
    }

    public synchronized List<String> getPackageAppIdList() {
        return new ArrayList<>(packageAppIdList);
    }

    public synchronized HashMap<String, String> getPackageAppIdRouterMap() {
        return new HashMap<>(packageAppIdRouterMap);
    }

    public synchronized void addPackageAppId(String appId) {
        if (appId != null && !packageAppIdList.contains(appId)) {
            packageAppIdList.add(appId);
        }
    }

    public synchronized void putPackageAppIdRouterMap(String route, String appId) {
        packageAppIdRouterMap.put(route, appId);
    }

    public synchronized void addWebResourceAppId(String appId) {
        if (appId != null && !webResourceAppIdList.contains(appId)) {
            webResourceAppIdList.add(appId);
        }
    }

    public synchronized List<String> getWebResourceAppIdList() {
        return new ArrayList<>(webResourceAppIdList);
    }
}
