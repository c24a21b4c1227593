/*
 * Posts live-stream product tracking events through AutoPointer.postNLog. Each method builds a map
 * of live id and title plus a fixed page id and object label, then sends it under its own event
 * name.
 */
package com.luojilab.utils;

import com.luojilab.netsupport.autopoint.AutoPointer;

import java.util.HashMap;

public class LiveProductReport {

    public static void reportShowCartExpo(String live_id, String live_title) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("live_title", live_title);
        map.put("page_id", "live_interact_page");
        map.put("obj_name", "直播小黄车曝光");
        AutoPointer.postNLog("s_bc_live_product_button_expo", map);
    }

    /**
     * Hot-product exposure and click events also carry the product name; they differ only in label
     * and event name.
     */
    public static void reportShowHotProductExpo(String live_id, String live_title, String product_name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("live_title", live_title);
        map.put("page_id", "live_interact_page");
        map.put("obj_name", "直播热推商品曝光");
        map.put("product_name", product_name);
        AutoPointer.postNLog("s_bc_live_product_hot_expo", map);
    }

    public static void reportHotProductClick(String live_id, String live_title, String product_name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("live_title", live_title);
        map.put("page_id", "live_interact_page");
        map.put("obj_name", "直播热推商品点击购买");
        map.put("product_name", product_name);
        AutoPointer.postNLog("s_bc_live_product_hot_click", map);
    }

    /**
     * The product-list exposure is tagged with the list page id, not the interact page.
     */
    public static void reportShowListExpo(String live_id, String live_title) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("live_title", live_title);
        map.put("page_id", "live_interact_product_list_page");
        map.put("obj_name", "直播商品列表曝光");
        AutoPointer.postNLog("s_bc_live_product_list_expo", map);
    }

    /**
     * The interact-button click is tagged with the live detail page id.
     */
    public static void reportInteractClick(String live_id, String live_title) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("live_id", live_id);
        map.put("live_title", live_title);
        map.put("page_id", "live_detail");
        map.put("obj_name", "互动按钮点击");
        AutoPointer.postNLog("s_bc_live_interact_button_click", map);
    }
}
