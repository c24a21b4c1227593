/*
 * Holds a version string and three string-keyed maps of PointConfig: one for click points, one for
 * page exposure points and one for view exposure points.
 */
package com.luojilab.netsupport.autopoint.bean;

import java.util.HashMap;
import java.util.Map;

public class PointConfigs {

    /**
     * 版本
     */
    public volatile String PointConfigsVersion = "";

    /**
     * 配置点
     */
    public volatile Map<String, PointConfig> pointConfigs;

    /**
     * 页面曝光点配置
     */
    public volatile Map<String, PointConfig> pageExpoPointConfigs;

    /**
     * 视图曝光点配置
     */
    public volatile Map<String, PointConfig> viewExpoPointConfigs;

    /**
     * default capacity
     */
    public PointConfigs() {
        // All three maps start empty rather than null, so they can be read right after
        // construction; volatile covers only swapping a whole map reference, not puts into a
        // HashMap.
        pointConfigs = new HashMap<>();
        pageExpoPointConfigs = new HashMap<>();
        viewExpoPointConfigs = new HashMap<>();
    }

    /**
     * specify capacity
     *
     * @param capacityOfPointConfig     点击点   默认容量
     * @param capacityOfPageExpoConfig  页面的曝光点      默认容量
     * @param capacityOfViewExpoConfigs 视图的曝光点      默认容量
     */
    public PointConfigs(int capacityOfPointConfig, int capacityOfPageExpoConfig, int capacityOfViewExpoConfigs) {
        // Each capacity is passed to HashMap as its initial size; a negative value makes HashMap
        // throw IllegalArgumentException.
        pointConfigs = new HashMap<>(capacityOfPointConfig);
        pageExpoPointConfigs = new HashMap<>(capacityOfPageExpoConfig);
        viewExpoPointConfigs = new HashMap<>(capacityOfViewExpoConfigs);
    }
}
