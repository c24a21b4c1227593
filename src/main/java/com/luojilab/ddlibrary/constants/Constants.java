/*
 * Holds library-wide values: mutable screen width, height and density fields, a shared-preferences
 * file name and a preference key.
 */
package com.luojilab.ddlibrary.constants;

/**
 * ddlibrary公共常量类
 */
public class Constants {


    // SCREEN_WIDTH为当前屏幕的宽度
    public static int SCREEN_WIDTH;
    // SCREEN_HEIGHT为当前屏幕的高度
    public static int SCREEN_HEIGHT;
    public static float SCREEN_DENSITY;

    public static final String SHARED_PREFERENCE_NAME = "YOU1KE_SHARE_PREFERENCE";

    // 新的默认显示按钮的key
    public static String DEFAULT_MEDIA_POP = "kUserDefault_MediaPlayerPopView";
}
