package com.luojilab.ddrncore.entity;

import com.google.gson.JsonObject;

/**
 * A request a package page wants made before it loads; values in params may hold
 * {{{__QUERY__.name}}} placeholders filled from the page link.
 */
public class PrefetchingBean {

    private String url;
    private String method;
    private JsonObject params;
    private String contentType;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public JsonObject getParams() {
        return params;
    }

    public String getContentType() {
        return contentType;
    }
}
