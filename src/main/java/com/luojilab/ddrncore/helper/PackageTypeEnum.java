/*
 * Lists three package kinds: DDURL, ROUTE and APPID.
 */
package com.luojilab.ddrncore.helper;

public enum PackageTypeEnum {
    DDURL, //DDUrl
    ROUTE, //路由
    APPID;
}
