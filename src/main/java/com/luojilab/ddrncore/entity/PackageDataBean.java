package com.luojilab.ddrncore.entity;

import java.util.List;

/**
 * One package in an update answer of the package server: whether a newer version exists, where to
 * download it (url, md5, full or patch type) and the meta a dynamic package registers.
 */
public class PackageDataBean {

    private String appId;
    private boolean hasNewVersion;
    private String url;
    private String md5;
    /**
     * "full" or "patch"
     */
    private String type;
    private int updateMode;
    private boolean dynamic;
    /**
     * 0: download at once; 1: only on Wi-Fi while no local package exists
     */
    private int appPriority;
    private MetaBean meta;

    public String getAppId() {
        return appId;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getType() {
        return type;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public int getAppPriority() {
        return appPriority;
    }

    public MetaBean getMeta() {
        return meta;
    }

    /**
     * type "config" (content "ddurl"), "resource" (mappingType) or "web" (routes, preload).
     */
    public static class MetaBean {
        private String type;
        private String content;
        private List<String> mappingType;
        private List<String> routes;
        private boolean preload;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public List<String> getMappingType() {
            return mappingType;
        }

        public List<String> getRoutes() {
            return routes;
        }

        public boolean isPreload() {
            return preload;
        }
    }
}
