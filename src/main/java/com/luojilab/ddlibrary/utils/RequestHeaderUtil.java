/*
 * Builds the device and app metadata attached to outgoing requests in two forms: an OkHttp header
 * builder for gateway calls and a plain string map for log reporting. Both read the static fields
 * of LogConstant at call time, so they carry whatever those fields hold at that moment, and both
 * take the app version from VersionUtils. The map also pulls in the channel number, the screen
 * size and the login state. Nothing is cached, so each call rebuilds its result from scratch.
 */
package com.luojilab.ddlibrary.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.luojilab.baselibrary.utils.ScreenMetrics;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class RequestHeaderUtil {

    //新网关公用的请求头
    public static Headers.Builder makeNewgateWayCommonHeaderBuilder(Context context, long uid, String parent_id,
                                                                    String trance_id, boolean needTraceId) {
        // Falls back to "0.0.0" when the package lookup fails, which gives "android-0.0.0" as the
        // app key.
        String appv = VersionUtils.getVersion(context);


        // The chain below ends with set on Xi-Seid, which drops the value added just before it and
        // stores it once, so that header is not duplicated.
        Headers.Builder builder = new Headers.Builder();

        // 公用request header

        builder
                .add("Xi-App-Key", "android-" + appv)
                .add("Xi-Uid", String.valueOf(uid))
                .add("Xi-Thumb", LogConstant.thumb)
                .add("Xi-Dt", LogConstant.dt)
                .add("Xi-Ov", LogConstant.ov)
                .add("Xi-Net", LogConstant.net)
                .add("Xi-Os", LogConstant.os)
                .add("Xi-D", LogConstant.d)
                .add("Xi-Dv", LogConstant.dv)
                .add("Xi-T", LogConstant.t)
                .add("Xi-Chil", LogConstant.chil)
                .add("Xi-V", LogConstant.v)
                .add("Xi-Av", LogConstant.av)
                .add("Xi-Scr", LogConstant.scr)
                .add("Xi-Scale", LogConstant.scale)
                .add("Xi-Adv", LogConstant.adv)
                .add("Xi-Seid", LogConstant.seid)
                .add("Xi-SSID", LogConstant.ssid)
                .add("Xi-ddd-version", LogConstant.drmVersion)
                .set("Xi-Seid", LogConstant.seid);

        // The span id is always "0". trance_id and parent_id pass through unchanged and must be
        // non-null here, because Headers.Builder.add rejects null values.
        if (needTraceId) {
            builder.add("Xi-Span-Id", "0")
                    .add("Xi-Trace-Id", trance_id)
                    .add("Xi-Parent-Id", parent_id);
        }

        // undertake is sent only when it is non-empty; every other header in this method is always
        // present.
        if (!TextUtils.isEmpty(LogConstant.undertake)) {
            builder.add("undertake", LogConstant.undertake);
        }

        // The Po- headers never carry an empty value: empty or null sources become "0", and the
        // IDFA is always "0".
        builder.add("Po-Idfa", "0");
        builder.add("Po-Oaid", TextUtils.isEmpty(LogConstant.oaid) ? "0" : LogConstant.oaid);
        builder.add("Po-Android-Id", TextUtils.isEmpty(LogConstant.d) ? "0" : LogConstant.d);
        builder.add("Po-Ov", TextUtils.isEmpty(LogConstant.ov) ? "0" : LogConstant.ov);
        builder.add("Po-Dv", TextUtils.isEmpty(LogConstant.dv) ? "0" : LogConstant.dv);

        // The builder is returned unbuilt so callers can add request-specific headers before
        // calling build().
        builder.add("package_arch", SYB_Config.appPackageArchitecture);
        return builder;
    }

    /**
     * DDlog 接口
     */
    public static Map<String, String> makeDDLogCommonHeaders(Context context) {
        String scr, op, sscr = "";
        // Width and height in pixels joined by "*", for example 1080*1920.
        scr = Integer.toString(ScreenMetrics.getScreenWidth(context)) + "*" + Integer.toString(ScreenMetrics
                .getScreenHeight(context));

        // The channel number comes from VersionUtils.getChannel, giving for example "Android_7";
        // that call may also write the channel preference file.
        sscr = "Android_" + VersionUtils.getChannel(context);

        // Any failure while getting the operator, including a missing telephony service, leaves op
        // as "0", the same as an empty operator string.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorStr = telephonyManager.getNetworkOperator();
            if (operatorStr == null || "".equals(operatorStr)) {
                op = "0";
            } else {
                op = operatorStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            op = "0";
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", "bschool");
        params.put("extend_version", "");
        params.put("op", op);
        params.put("scr", scr);
        params.put("os", "Android");
        params.put("ov", Build.VERSION.RELEASE);
        params.put("real_imei", DeviceUtils.getIMEI(context));

        // mac, imei and did all carry the same LogConstant.d value; real_imei is the only key
        // filled from DeviceUtils.
        params.put("mac", LogConstant.d);

        params.put("chid", sscr);
        params.put("dv", Build.MODEL);
        params.put("appv", VersionUtils.getVersion(context));
        params.put("imei", LogConstant.d);
        params.put("did", LogConstant.d);
        params.put("oaid", LogConstant.oaid);
        // Login state is encoded as "1" or "0".
        params.put("is_login", String.valueOf((AccountUtils.getInstance().isUserLogined() ? 1 : 0)));

        return params;
    }
}
