package com.luojilab.bschool.data.config;

/**
 * description app相关的配置文件
 *
 */

public interface AppConfigs {

    //访问url的key key为url_key时 访问url
    String URL_KEY = "URL_KEY";
}
