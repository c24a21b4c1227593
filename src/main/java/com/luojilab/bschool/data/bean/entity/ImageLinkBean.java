package com.luojilab.bschool.data.bean.entity;

/**
 * Where a speaker's picture leads when tapped: app_type "weapp" with app_schema opens that WeChat
 * mini-program page.
 */
public class ImageLinkBean {
    private String app_type;
    private String app_schema;

    public String getApp_type() {
        return app_type;
    }

    public String getApp_schema() {
        return app_schema;
    }
}
