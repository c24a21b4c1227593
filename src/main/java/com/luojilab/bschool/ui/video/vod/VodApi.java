/*
 * Public entry point that passes all seven SDK settings unchanged to VodSDK.init.
 */
package com.luojilab.bschool.ui.video.vod;

import android.content.Context;

/**
 * @Description 视频播放器-对外提供SDK基础配置API
 */
public class VodApi {

    public static void initVodSDK(Context context, String appId, String appName, String appChannel, String appVersion, String appRegion, String licenseUri) {
        VodSDK.init(context, appId, appName, appChannel, appVersion, appRegion, licenseUri);
    }

}
