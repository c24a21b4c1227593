package com.luojilab.ddlibrary.baseconfig;

import android.content.Context;
import android.os.Build;

import com.meituan.android.walle.WalleChannelReader;

import java.io.File;

/**
 * App-wide settings. ConfigInit fills the flags from BuildConfig and the paths and channel from
 * the app context (initPaths); the rest are fixed here.
 */
public class SYB_Config {

    /** 日志开关 (BuildConfig LOG_ENABLE) */
    public static boolean isDebug;
    /** 是否开启https证书校验 */
    public static boolean isCertificateEnable;
    /** 环境: "线上", "仿真" or "测试"; read by String switches, so never null. */
    public static String server = "线上";
    /** 安装包容器名 (BuildConfig PACKAGE_MANAGE_CONTAINER) */
    public static String businessName = "";

    /** Downloaded APKs; ends with "/". */
    public static String APK_PATH;
    /** Cached web resources; ends with "/". */
    public static String CACHE_FILE_DIR;
    /** Other cached files (PDFs, shared images); ends with "/". */
    public static String CACHE_OTHERS;
    /** Downloaded fonts. */
    public static String FONT_PATH;
    /** Pictures taken, picked or made by the app. */
    public static String PIC_FILEPATH;

    /** 渠道名, sent as "source": the channel written into the APK, "0" when it has none. */
    public static String APP_STORE = "0";
    public static boolean IS_OPEN_PUSHSDK = true;
    /** ABI of this install, sent as header package_arch. */
    public static String appPackageArchitecture = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0
            ? Build.SUPPORTED_ABIS[0] : "";

    public static String ZENBEDEX_PARTNER_CODE = "YOUR_ZENBEDEX_PARTNER_CODE";
    public static String ZENBEDEX_APP_NAME = "YOUR_ZENBEDEX_APP_NAME";
    public static String ZENBEDEX_APP_KEY = "YOUR_ZENBEDEX_APP_KEY";

    private SYB_Config() {
    }

    /**
     * Sets the folders under the app's external files dir (internal files dir when there is no
     * external storage) and the channel name.
     */
    public static void initPaths(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        APK_PATH = new File(root, "apk").getAbsolutePath() + File.separator;
        CACHE_FILE_DIR = new File(root, "webcache").getAbsolutePath() + File.separator;
        CACHE_OTHERS = new File(cache, "others").getAbsolutePath() + File.separator;
        FONT_PATH = new File(root, "font").getAbsolutePath();
        PIC_FILEPATH = new File(root, "pic").getAbsolutePath();
        APP_STORE = WalleChannelReader.getChannel(context, "0");
    }

    /** 手机信息, sent as "system": maker, model and Android version. */
    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
