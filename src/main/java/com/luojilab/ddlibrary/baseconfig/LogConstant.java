/*
 * Collects device, app and network attributes into public static strings, which init or fakeInit
 * fills and other code reads as shared values. Each obtain helper returns its field's current
 * value when that value is non-empty, and fetches a new one only otherwise. So a second init keeps
 * earlier values, such as the network type, instead of refreshing them. fakeInit fills the same
 * fields but sets d and seid to empty.
 */
package com.luojilab.ddlibrary.baseconfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.drm.TokenAdapterUtil;
import com.luojilab.utils.MMKVUtil;

public class LogConstant {
    public static String adv;
    public static String av;
    public static String scale;
    public static String scr;
    public static String chil;
    public static String memory;
    public static String dv;
    public static String dt;
    public static String ov;
    public static String os;
    public static String t;
    public static String net;
    public static String d;
    public static String seid;
    public static String thumb;
    public static String v;
    public static String ssid;
    public static String undertake;
    public static String oaid;
    /**
     * 版本号
     **/
    public static String drmVersion;

    /**
     * Kept for the obtain helpers, which need it to look up device id, network type and channel.
     * Both init methods set it first, before any helper runs.
     */
    private static Context context;
    /***
     * 无效的小米设备ID
     */
    public static  String INVALID_MI_DEVICE_ID="0000000000000000";

    public static void init(Context context) {
        LogConstant.context = context;
        // If a helper returns null, string concatenation stores the text "null". That text is
        // non-empty, so it is never fetched again.
        thumb = "" + obtainThumb();
        // A Huawei pad, Android pad or Onyx match marks the device as pad. Only when all three
        // checks are false is it phone.
        if (!DeviceUtils.isHwPad(context) && !DeviceUtils.isAndroidPad(context)
                && !DeviceUtils.isOnyx()) {
            dt = "phone";
        } else {
            dt = "pad";
        }
        Log.e("dedao-dt", dt + "");
        ov = "" + obtainOv();
        net = "" + obtainNet();
        os = "ANDROID";
        d = "" + obtainDeviceId();
        // The second call returns the d just cached, so seid always equals d here.
        seid = "" + obtainDeviceId();
        dv = "" + obtainDv();

        t = "json";
        chil = "" + obtainChil();
        // Width and height in pixels joined by *, for example 1080*2340.
        scr = context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels;
        // Density as text, for example "3.0".
        scale = context.getResources().getDisplayMetrics().density + "";
        v = "2";
        av = DeviceUtils.getAppVersionName(BaseApplication.getApp());
        adv = "1";
        // Read from storage on every init, unlike the cached fields above.
        ssid = MMKVUtil.getString("huoshanssid", "");
        drmVersion = TokenAdapterUtil.getDefaultVersion();

    }

    public static void fakeInit(Context context) {
        LogConstant.context = context;
        thumb = "" + obtainThumb();
        if (!DeviceUtils.isHwPad(context) && !DeviceUtils.isAndroidPad(context)
                && !DeviceUtils.isOnyx()) {
            dt = "phone";
        } else {
            dt = "pad";
        }
        Log.e("dedao-dt", dt + "");
        ov = "" + obtainOv();
        net = "" + obtainNet();
        os = "ANDROID";
        // Clearing d here means a later init fetches the device id again, because obtainDeviceId
        // sees it empty.
        d = "";
        seid = "";
        dv = "" + obtainDv();

        t = "json";
        chil = "" + obtainChil();
        scr = context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels;
        scale = context.getResources().getDisplayMetrics().density + "";
        v = "2";
        av = DeviceUtils.getAppVersionName(BaseApplication.getApp());
        adv = "1";
        ssid = MMKVUtil.getString("huoshanssid", "");
        drmVersion = TokenAdapterUtil.getDefaultVersion();
    }


    private static String obtainDeviceId() {
        if (TextUtils.isEmpty(d)) {
            d = DeviceUtils.getDeviceId(context);
        }
        return d;
    }

    private static String obtainThumb() {
        if (TextUtils.isEmpty(thumb)) {
            thumb = Thumb.getThumb();
        }
        return thumb;
    }

    private static String obtainOv() {
        if (TextUtils.isEmpty(ov)) {
            ov = getSystemVersion();
        }
        return ov;
    }

    private static String obtainNet() {
        if (TextUtils.isEmpty(net)) {
            net = DDNetworkUtils.getNetworkType(context);
        }
        return net;
    }

    private static String obtainChil() {
        if (TextUtils.isEmpty(chil)) {
            // The channel number from VersionUtils is turned into text, and is cached like the
            // other fields.
            chil = Integer.toString(VersionUtils.getChannel(context));
        }
        return chil;
    }

    private static String obtainDv() {
        if (TextUtils.isEmpty(dv)) {
            dv = getDeviceType();
        }
        return dv;
    }

    /***
     * 获取设备型号
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /***
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

}
