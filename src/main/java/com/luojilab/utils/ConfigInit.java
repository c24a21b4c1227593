package com.luojilab.utils;

import android.content.Context;

import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

public class ConfigInit {

    /**
     * Sets SYB_Config's paths from the context, then reads flags from the app's BuildConfig by
     * reflection. A missing field gives false or an empty string.
     */
    public static void init(Context context) {

        //目录与渠道
        SYB_Config.initPaths(context);

        //日志开关
        SYB_Config.isDebug = DexInstallUtil.getBuildConfigBooleanValue(context,
                "LOG_ENABLE");

        //是否开启https证书校验
        SYB_Config.isCertificateEnable = DexInstallUtil.getBuildConfigBooleanValue(
                context, "CERTIFICATE_ENABLE");

        //安装包
        SYB_Config.businessName = DexInstallUtil
                .getBuildConfigStringValue(context, "PACKAGE_MANAGE_CONTAINER");

        //环境选择
        SYB_Config.server = DexInstallUtil
                .getBuildConfigStringValue(context, "SERVER_ENVIRONMENT");

        // Debug builds whose server is not 线上 take the environment chosen in AccountUtils instead.
        if (SYB_Config.isDebug&& !"线上"
                .equals(SYB_Config.server)){

            SYB_Config.server = AccountUtils.getInstance().getEnvironment();

        }

    }
}
