package com.luojilab.ddrncore.entity;

import java.util.List;

/**
 * ddurlConfig.json of a package: each route with the link Android opens for it.
 */
public class DDUrlManangeBean {

    private List<ConfigBean> config;

    public List<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean {
        private String route;
        private RouteConfigBean config;

        public String getRoute() {
            return route;
        }

        public RouteConfigBean getConfig() {
            return config;
        }
    }

    public static class RouteConfigBean {
        private DDUrlBean androidDDurl;

        public DDUrlBean getAndroidDDurl() {
            return androidDDurl;
        }
    }

    public static class DDUrlBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
