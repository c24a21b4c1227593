/*
 * Shared constants for the tracking library: map keys for point data, default event ids,
 * preference keys, and a table of base addresses per environment that the relative API paths below
 * are appended to.
 */
package com.luojilab.netsupport.autopoint.library;

public class AutoPointerConstants {

    public static final String LOG_TYPE = "log_type";
    public static final String LOG_NAME = "log_name";
    public static final String LOG_ID = "log_id";
    public static final String LOG_CTR_ID = "log_ctr_id";
    public static final String LOG_CTR_POS = "log_ctr_pos";
    public static final String DEFAULT_CIRCLE_POINT_EV = "s_ev_circle_point";
    public static final String SP_KEY_CIRCLE_POINT_EVENT_ID = "sp_key_circle_point_event_id";
    public static final String DEFAULT_ALL_POINT_EV = "s_ev_all_point";
    public static final String SP_KEY_OPEN_ALL_POINT = "sp_key_open_all_point";
    public static final String SP_KEY_ALL_POINT_EVENT_ID = "sp_key_all_point_event_id";

    private static final String DEBUG_POINTER_ADDRESS = "http://203.0.113.10:8080/";
    private static final String DEBUG_PULL_CONFIG_ADDRESS = "http://203.0.113.10:8080/";
    private static final String SIMULATION_POINTER_ADDRESS = "http://log.staging.example/";
    private static final String SIMULATION_PULL_CONFIG_ADDRESS = "http://config.staging.example/";
    private static final String ONLINE_POINTER_ADDRESS = "https://logs.prod.example/";
    private static final String ONLINE_PULL_CONFIG_ADDRESS = "https://config.prod.example/";

    /**
     * Column indexes into each sDomains row: 0 selects the tracking address and 1 the config-pull
     * address.
     */
    public static final int POINTER_DOMAIN_INDEX = 0;
    public static final int PULL_CONFIG_DOMAIN_INDEX = 1;
    /**
     * Rows are environments in the order debug, simulation, online. For example,
     * sDomains[2][PULL_CONFIG_DOMAIN_INDEX] is the online config-pull address. The array is public
     * and mutable, so its entries can be overwritten at runtime.
     */
    public static final String[][] sDomains = {
            {DEBUG_POINTER_ADDRESS, DEBUG_PULL_CONFIG_ADDRESS},
            {SIMULATION_POINTER_ADDRESS, SIMULATION_PULL_CONFIG_ADDRESS},
            {ONLINE_POINTER_ADDRESS, ONLINE_PULL_CONFIG_ADDRESS}
    };

    /**
     * These paths are public non-final statics, so they can be reassigned. Each is relative with
     * no leading slash, matching base addresses that end with one.
     */
    public static String POINT_DEBUG = "dasdk/hitdot/api/v1/Android/debug/ctr.do";

    public static String PULL_POINT_CONFIGS = "dasdk/cfg/api/v1/Android/dacfg.do";

    public static String ONLINE_NLOG_PATH = "logsSdk.do";

    public static String OFFLINE_NLOG_PATH = "log/logsSdk.do";
}
