/*
 * Posts store-rating popup tracking events through AutoPointer.postNLog, one for exposure and one
 * for clicks.
 */
package com.luojilab.utils;

import com.luojilab.netsupport.autopoint.AutoPointer;

import java.util.HashMap;

public class AppShopScoreReport {

    public static void reportExpo(String page_id){
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_id", page_id);
        map.put("obj_name", "商店评分弹窗埋点_曝光");
        AutoPointer.postNLog("s_bc_pop_store_rating_expo",map);
    }

    /**
     * The obj_name argument is stored under "button_name", while the "obj_name" key always gets
     * the fixed click label.
     */
    public static void reportClick(String page_id,String obj_name){
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_id", page_id);
        map.put("obj_name", "商店评分弹窗埋点_点击");
        map.put("button_name", obj_name);
        AutoPointer.postNLog("s_bc_pop_store_rating_click",map);
    }
}
