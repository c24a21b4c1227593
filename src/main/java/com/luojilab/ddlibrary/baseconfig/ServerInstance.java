package com.luojilab.ddlibrary.baseconfig;

import android.text.TextUtils;

/**
 * Base URLs of the gateways, chosen by SYB_Config.server ("线上", "仿真", "测试"; any other value
 * counts as "线上").
 * <p>
 * The host is a setting: the system property {@value #HOST_PROPERTY} (or {@link #setHost}) points
 * every environment at one base URL, by default {@value #DEFAULT_HOST} on this machine.
 * {@code bschool.host.线上}, {@code bschool.host.仿真} and {@code bschool.host.测试} may give one
 * environment a base of its own.
 */
public class ServerInstance {

    public static final String HOST_PROPERTY = "bschool.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8080/";

    private static final ServerInstance sInstance = new ServerInstance();
    private static volatile String sHost;

    private ServerInstance() {
    }

    public static ServerInstance getInstance() {
        return sInstance;
    }

    /** Overrides the property for this process; null goes back to the property. */
    public static void setHost(String host) {
        sHost = host;
    }

    /** The v3 gateway, e.g. "http://127.0.0.1:8080/v3/". */
    public String getDedaoUrl() {
        return baseUrl() + "v3/";
    }

    /** The new gateway, e.g. "http://127.0.0.1:8080/"; paths are appended without a leading "/". */
    public String getDedaoNewUrl() {
        return baseUrl();
    }

    private static String baseUrl() {
        String env = SYB_Config.server;
        if (!"仿真".equals(env) && !"测试".equals(env)) {
            env = "线上";
        }
        String host = System.getProperty(HOST_PROPERTY + "." + env);
        if (TextUtils.isEmpty(host)) {
            host = sHost;
        }
        if (TextUtils.isEmpty(host)) {
            host = System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
