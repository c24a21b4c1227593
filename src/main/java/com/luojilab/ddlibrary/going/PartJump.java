/*
 * Launches other apps and external pages from this app. jump and oauth first ask isAvilible
 * whether the target package is installed. If it is, they start an explicit launcher intent for
 * the given activity; if not, they fall back to openApplicationMarket, which opens a market: store
 * page and, when nothing handles that, a fallback link through openLinkBySystem. jumpMiniProgram
 * instead builds a WeChat mini-program launch request from a URL string. Launch failures are
 * caught and printed, except in openLinkBySystem, which lets them reach its caller.
 */
package com.luojilab.ddlibrary.going;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.share.core.ShareConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @title: 部分直接跳转
 */
public class PartJump {


    /**
     * 直接跳转：根据   packagename 和 activity  直接跳转
     *
     * @param context
     * @param packagename
     * @param activity
     */
    public static boolean jump(Context context, String packagename, String activity, String uri, String fallbackUrl, boolean useScheme) {
        // The result reports whether a launch or store fallback was attempted, not whether the
        // user reached the target.
        boolean isJump = false;
        if (!isAvilible(context, packagename)) {
            // With useScheme set, a missing package returns false at once and neither a store page
            // nor the fallback link is opened.
            if (useScheme) {
                return false;
            } else {

                // Counted as a jump even if both the store and the fallback link fail, because
                // openApplicationMarket catches its own errors.
                PartJump.openApplicationMarket(context, packagename, fallbackUrl);
                isJump = true;

            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The uri is attached as intent data so the target can read it with getData; the
                // explicit component set next decides which activity starts.
                intent.setData(Uri.parse(uri));
                ComponentName cn = new ComponentName(packagename, activity);
                intent.setComponent(cn);
                // Throws, for example, ActivityNotFoundException when the activity is missing or
                // not exported; the catch turns that into a false result.
                context.startActivity(intent);
                isJump = true;
            } catch (Exception e) {
                e.printStackTrace();
                isJump = false;
            }
        }

        return isJump;
    }


    /**
     * 授权跳转：携带 bundle 启动指定应用
     *
     * @param context
     * @param packagename
     * @param activity
     */
    public static void oauth(Context context, String packagename, String activity, Bundle bundle) {
        // No fallback link is passed here, so when no store app is available nothing is opened.
        if (!isAvilible(context, packagename)) {
            PartJump.openApplicationMarket(context, packagename, "");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Unlike jump, no data URI is set; the bundle's extras are the only payload the
                // target activity receives.
                intent.putExtras(bundle);
                ComponentName cn = new ComponentName(packagename, activity);
                intent.setComponent(cn);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the store page for packageName; if no app handles market: links, fallbackUrl is opened in
     * the browser instead.
     */
    public static void openApplicationMarket(Context context, String packageName, String fallbackUrl) {
        try {
            String marketUrl = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            // Throws ActivityNotFoundException when no installed app handles market: links, which
            // triggers the fallback below.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Wrapped in its own try because openLinkBySystem does not catch, and a missing
                // browser or bad link would otherwise escape this method.
                PartJump.openLinkBySystem(context, fallbackUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 调用系统浏览器打开
     *
     * @param context
     * @param link
     */
    public static void openLinkBySystem(Context context, String link) {
        // No try here: any failure from startActivity reaches the caller, so callers outside this
        // class need their own handling.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        context.startActivity(intent);
    }

    /**
     * 判断应用是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch maps to false.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }
    /**
     * 跳转小程序
     * @param context
     * @param url
     * @param miniProgramTypeInt 0为正式版，1为测试版，2为体验版
     */
    public static void jumpMiniProgram(Context context, String url, int miniProgramTypeInt){
        try{
            IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.KEY_WEIXIN_APPID);
            String userName = url.split(":")[0];
            // Only the text between the first and second double slash is kept. A url with no
            // double slash throws ArrayIndexOutOfBoundsException, and a null url throws
            // NullPointerException; both are logged, so no request is sent.
            String path = url.split("//")[1];
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = miniProgramTypeInt;
            // The boolean returned by sendReq is not checked; this method returns nothing either
            // way.
            api.sendReq(req);
        }catch (Exception e){
            DDLogger.e("PartJump", e.toString());
        }
    }
}
