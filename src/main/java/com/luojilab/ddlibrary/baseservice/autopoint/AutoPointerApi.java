/*
 * Holds path and host constants for auto tracking and config pulling, and picks a server
 * environment once when the class loads. The static block reads SYB_Config.server and stores the
 * matching SERVER_ENV, which getServerEnv then returns. The domain table pairs a tracking host
 * with a config host for each environment.
 */
package com.luojilab.ddlibrary.baseservice.autopoint;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;

public class AutoPointerApi {

    public static String DEV_POINT_CTR_INFO = "api/v1/dedao/Android/debug/ctr";
    public static String DEV_NLOG_PATH = "log/logsSdk.do";

    public static String OFFLINE_NLOG_PATH= "log/logsSdk.do";
    public static String ONLINE_NLOG_PATH= "logsSdk.do";

    public static String PULL_POINT_CONFIGS = "dasdk/cfg/api/v1/Android/dacfg.do";

    public static String POINT_CTR_INFO = "api/v1/dedao/Android/debug/ctr";
    /**
     * Every branch of initServerEnv sets this, so it is not null once the class is initialized.
     */
    private static SERVER_ENV sServerEnv;

    /**
     * 调试界面拉取数据的域名
     */
    public static final String DEV_POINT_CTR_INFO_ADDRESS = "http://etm-backend-int.svc-c.example/";
    public static final String POINT_CTR_INFO_ADDRESS = "http://etm-backend-int.svc-b.example/";

    private static final String DEBUG_POINTER_ADDRESS = "http://logs-test-online.svc-b.example/";
    private static final String DEBUG_PULL_CONFIG_ADDRESS = "http://eta-int.svc-b.example/";
    public static final String DEV_POINTER_ADDRESS = "http://logs-test.svc-b.example/";
    public static final String DEV_PULL_CONFIG_ADDRESS = "http://eta-int.svc-c.example/";
    private static final String SIMULATION_POINTER_ADDRESS = "http://log.dev.svc-a.example/";
    private static final String SIMULATION_PULL_CONFIG_ADDRESS = "http://dasdk.dev.svc-a.example/";
    public static final String OPERATE_RULE_URL_DEF = "https://logs.svc-b.example/rule.do";
    private static final String ONLINE_POINTER_ADDRESS = "https://logs.svc-b.example/";
    private static final String ONLINE_PULL_CONFIG_ADDRESS = "https://dasdk.svc-b.example/";

    /**
     * These are column indexes into sDomains. Its rows follow the order TEST, SIMULATION, ONLINE,
     * so sDomains[2][PULL_CONFIG_DOMAIN_INDEX] is the online config host.
     */
    public static final int POINTER_DOMAIN_INDEX = 0;
    public static final int PULL_CONFIG_DOMAIN_INDEX = 1;

    /**
     * 拉取配置的域名和埋点域名
     */
    public static final String[][] sDomains = {{DEBUG_POINTER_ADDRESS, DEBUG_PULL_CONFIG_ADDRESS}, {SIMULATION_POINTER_ADDRESS, SIMULATION_PULL_CONFIG_ADDRESS}, {ONLINE_POINTER_ADDRESS, ONLINE_PULL_CONFIG_ADDRESS}};

    public static  SERVER_ENV getServerEnv() {
        return sServerEnv;
    }

    static {
        // Runs after the static fields above it are assigned, so sServerEnv is ready before
        // getServerEnv can be called.
        initServerEnv();
    }

    public enum SERVER_ENV {
        /**
         * toString returns the description, so printing TEST yields its label rather than the
         * constant name.
         */
        TEST("测试环境"), SIMULATION("仿真环境"), ONLINE("线上环境");
        private String mDes;
        SERVER_ENV(String des) {
            mDes = des;
        }

        @Override
        public String toString() {
            return mDes;
        }

    }

    private static void initServerEnv() {
        // Matches the exact label in SYB_Config.server, and any other label falls back to ONLINE.
        switch (SYB_Config.server) {
            case "测试":
                sServerEnv = SERVER_ENV.TEST;
                break;
            case "线上":
                sServerEnv = SERVER_ENV.ONLINE;
                break;
            case "仿真":
                sServerEnv = SERVER_ENV.SIMULATION;
                break;
            default:
                sServerEnv = SERVER_ENV.ONLINE;
                break;
        }
    }
}
