/*
 * Each call builds a new map from server routes to local routes; both entries map to the same
 * local route.
 */
package com.luojilab.common;

import java.util.HashMap;

/**
 * 控制路由：给不同的serverrouter设置对应的localrouter，实现跳转。
 */

public class RouterPoet {
    public static HashMap<String, String> getLocalRouterMap() {
        HashMap<String,String> map = new HashMap<>();
        map.put("igetapp://message/detail", "igetapp://base/ddurlPackageWeb");
        map.put("igetapp://tab/home", "igetapp://base/ddurlPackageWeb");
        return map;
    }
}
