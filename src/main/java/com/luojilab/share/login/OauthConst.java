/*
 * Integer constants for third-party login versus bind mode and bind status, plus a settable login
 * type.
 */
package com.luojilab.share.login;

/**
 * description : 三方授权相关常量
 */
public class OauthConst {

    public static final int LOGIN =0;
    public static final int BIND =1;

    /** 是否和三方绑定了，1是 */
    public static final int IS_BIND=1;
    /** 还未和三方绑定 */
    public static final int DO_UNBIND=0;


    public static int LOGIN_TYPE;
}
