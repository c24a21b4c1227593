package com.luojilab.netsupport.bean;

import java.util.List;

/**
 * A path whose answers the gateway may cache, with the parameters that make up its cache key.
 */
public class ApiCacheBean {
    private String path;
    private List<String> params;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
