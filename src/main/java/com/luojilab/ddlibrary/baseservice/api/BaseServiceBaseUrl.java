/*
 * Holds fixed base URLs for the tracking admin backend and for the RN push service in online, test
 * and debug setups.
 */
package com.luojilab.ddlibrary.baseservice.api;

public interface BaseServiceBaseUrl {
    String HIT_DOT_BASE_URL = "http://hitdotadmin.int.vpc.svc-a.example/";//埋点自动化后台

    String RN_PM_ONLINE = "https://seeder.svc-a.example/";//rn推送 线上
    String RN_PM_SIMULATION = "http://seeder-update.sim-c.svc-b.example/";//rn推送 测试
    String RN_PM_DEBUG = "http://seeder.dev.svc-c.example/";//rn推送 调试
}
