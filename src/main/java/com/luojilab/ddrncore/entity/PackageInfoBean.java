package com.luojilab.ddrncore.entity;

import java.util.List;

/**
 * info.json of a package: its version, every file with its MD5, the container version it needs
 * and the route config (prefetching) of its pages.
 */
public class PackageInfoBean {

    private String version;
    private List<FilesBean> files;
    private DependBean depend;
    private MetaBean meta;

    public String getVersion() {
        return version;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public DependBean getDepend() {
        return depend;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class FilesBean {
        private String path;
        private String md5;

        public String getPath() {
            return path;
        }

        public String getMd5() {
            return md5;
        }
    }

    public static class DependBean {
        private String containerVersion;

        public String getContainerVersion() {
            return containerVersion;
        }
    }

    public static class MetaBean {
        private List<RoutesConfig> routeConfig;

        public List<RoutesConfig> getRouteConfig() {
            return routeConfig;
        }
    }

    public static class RoutesConfig {
        private String route;
        private ConfigBean config;

        public String getRoute() {
            return route;
        }

        public ConfigBean getConfig() {
            return config;
        }
    }

    public static class ConfigBean {
        private List<PrefetchingBean> prefetching;

        public List<PrefetchingBean> getPrefetching() {
            return prefetching;
        }
    }
}
