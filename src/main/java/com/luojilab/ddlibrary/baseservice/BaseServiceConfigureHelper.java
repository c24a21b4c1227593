/*
 * Configures two networking components at app startup and routes selected analytics events to a
 * second reporting channel. configureNetCore sets up the shared HTTP layer: base URL, data parser,
 * client, a global responder and a request-body generator that passes bodies through unchanged.
 * configureAutoPointer sets up the event-point library with device, channel and user identity and
 * with its reporting URLs. It then pulls the point config. Its NLog callback reads the static tab
 * fields on every event to decide whether the event is also sent through HSApplogUtil.
 * refreshComponentUserId and getPostNLogUrl reuse the same initializer and URL logic after setup.
 */
package com.luojilab.ddlibrary.baseservice;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iget.baselib.BaseApi;
import com.luojilab.baselibrary.callback.DDNetResponseStructureAdapter;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.baseservice.autopoint.AutoPointerApi;
import com.luojilab.ddlibrary.baseservice.autopoint.AutoPointerUrlResolver;
import com.luojilab.ddlibrary.baseservice.logreporter.UserLogManager;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.HSApplogUtil;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.netsupport.autopoint.library.callback.OnPostNLogCallback;
import com.luojilab.netsupport.autopoint.library.fun.RealTimeCallback;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;
import com.luojilab.netsupport.netcore.init.RequestBodyGenerator;
import com.luojilab.netsupport.parser.DDBusinessDataParser;
import com.luojilab.netsupport.parser.GlobalRequestResponder;
import com.luojilab.netsupport.utils.AuthHttpHeaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class BaseServiceConfigureHelper {

    /**
     * Event names that, while the home tab condition in postNLog holds, are re-sent as
     * "s_huoshan_home_item_click" with a fresh map holding only their own name; checked with a
     * linear contains on every unmatched event.
     */
    private static ArrayList<String> huoshanClickMap = new ArrayList<String>();
    /**
     * Exposure counterpart of huoshanClickMap: matching names are re-sent as
     * "s_huoshan_home_expo_module", again with only a "name" entry. A name in both lists would
     * only ever go the click route, because that list is checked first.
     */
    private static ArrayList<String> huoshanExpoMap = new ArrayList<String>();
    static{
        huoshanClickMap.add("s_home_banner_click");
        huoshanClickMap.add("s_home_free_column_more");
        huoshanClickMap.add("s_home_free_column_play_all");
        huoshanClickMap.add("s_home_free_column_click");
        huoshanClickMap.add("s_home_category_carousel_click");
        huoshanClickMap.add("s_home_storytell_all");
        huoshanClickMap.add("s_home_storytell_bookshelf");
        huoshanClickMap.add("s_home_storytell_play");
        huoshanClickMap.add("s_home_class_click");
        huoshanClickMap.add("s_home_class_all");
        huoshanClickMap.add("s_home_ebook_all");
        huoshanClickMap.add("s_home_ebook_click");
        huoshanClickMap.add("s_home_ebook_read");
        huoshanClickMap.add("s_home_ebook_one");
        huoshanClickMap.add("s_home_operation_click");
        huoshanClickMap.add("s_home_recommend_click");


        huoshanExpoMap.add("s_expo_home_banner");
        huoshanExpoMap.add("s_expo_home_free_column");
        huoshanExpoMap.add("s_expo_home_category_carousel");
        huoshanExpoMap.add("s_expo_home_storytell");
        huoshanExpoMap.add("s_expo_home_class");
        huoshanExpoMap.add("s_expo_home_ebook");
        huoshanExpoMap.add("s_expo_home_operation");
        huoshanExpoMap.add("s_expo_personalized_home");
    }

    /**
     * Must be 0 for any event to be forwarded by the NLog callback. It is volatile because the
     * callback reads it on whichever thread delivers the event, so a write from another thread is
     * seen there.
     */
    public static volatile int mTabindex = 0;
    /**
     * Forwarding also requires this to be 1, 266 or 3. It starts at 0, so nothing is forwarded
     * until it is set to one of those.
     */
    public static volatile long mHomeFoundTabID;


    /**
     * Pushes a new user id into the already built point library; the int becomes a decimal string,
     * e.g. 42 becomes "42".
     */
    public static void refreshComponentUserId(int userId) {
        AutoPointerInitializer.getInstance().refreshUserId("" + userId);
    }


    /**
     * Must run before any request goes through NetCoreInitializer. The base URL is read from
     * ServerInstance at this moment, so a later server switch does not reach it unless this is
     * called again.
     */
    public static void configureNetCore(Context ctx) {

        // Fails fast with a NullPointerException on a null context, before the auth helper or the
        // net core are touched.
        Preconditions.checkNotNull(ctx);
        AuthHttpHeaderHelper.init("YOUR_AUTH_KEY");

        // Chained builder calls on the singleton initializer; log output follows
        // SYB_Config.isDebug here, while the point library below uses isDebug() instead.
        NetCoreInitializer.getInstance()
                .appContext(ctx)
                .enableLog(SYB_Config.isDebug)
                .defaultBaseUrl(ServerInstance.getInstance().getDedaoUrl())
                .defaultDataParser(DDBusinessDataParser.sDataParser)
                .defaultOKHttpClient(OKHttpClientEnum.V3)
                .globalRequestResponder(new GlobalRequestResponder())
                .defaultRequestBodyGenerator(new RequestBodyGenerator() {
                    @Override
                    public JsonObject generateRequestBody(int method, String url, JsonObject original) {
                        // Rejects a null body, so every request must supply a JsonObject. A
                        // non-null body is returned as-is, with no fields added.
                        Preconditions.checkNotNull(original);
                        return original;
                    }
                });
    }


    /**
     * Builds the point library's configuration and then triggers the config pull. The user id and
     * the URLs are captured once at this call; user changes afterwards go through
     * refreshComponentUserId.
     */
    public static void configureAutoPointer(Context ctx) {
        Preconditions.checkNotNull(ctx);

        // 点位库，搜集上报
        AutoPointerInitializer.getInstance()
                .appContext(ctx)
                // 以下参数来源于app
                .isDebug(isDebug())
                .enableLog(isDebug())
                .deviceId(LogConstant.d)
                .realIMEI(DeviceUtils.getIMEI(ctx))
                .appVersionName(DeviceUtils.getAppVersionName(ctx))
                .appChannel(VersionUtils.getChannel(ctx))
                .seid(LogConstant.seid)
                .pointPostRuleUrl(AutoPointerUrlResolver.getPointRuleUrl())
                .postNLogUrl(getPostNLogUrl(false))
                .pullConfigUrl(AutoPointerUrlResolver.getPullConfigUrl(AutoPointerApi.PULL_POINT_CONFIGS, false))
                .debugPointUrl(AutoPointerUrlResolver.getPointCtrApiUrl(false))
                .okHttpClient(OKHttpClientEnum.V3)
                .userId(AccountUtils.getInstance().getUserIdAsString())
                .logReporterEnable(true)
                .logEngine(UserLogManager.getInstance())
                .setNLogCallback(new OnPostNLogCallback() {
                    @Override
                    public void postNLog(String eventName, @Nullable Map<String, Object> params) {
                        // Forwarding needs two things at once: the home condition (mTabindex 0 and
                        // tab id 1, 266 or 3) and the event name. Module exposure and module click
                        // events keep their original params; other events need list membership and
                        // get a new one-entry map.
                        switch (eventName){
                            case "s_expo_module":
                                // Example: mTabindex 0 with mHomeFoundTabID 266 forwards, but
                                // mTabindex 1 or tab id 2 drops the event from this channel. The
                                // primary NLog upload is unaffected either way.
                                if(mTabindex == 0 && (mHomeFoundTabID == 1 || mHomeFoundTabID == 266 || mHomeFoundTabID == 3)) {
                                    HSApplogUtil.postHuoShanPoint("s_huoshan_home_expo_module",params);
                                }

                                break;
                            // Content clicks and "more" clicks share one branch and are both
                            // reported as a home item click.
                            case "s_module_content_click":
                            case "s_module_more_click":
                                if(mTabindex == 0 && (mHomeFoundTabID == 1 || mHomeFoundTabID == 266 || mHomeFoundTabID == 3)) {
                                    HSApplogUtil.postHuoShanPoint("s_huoshan_home_item_click",params);
                                }

                                break;
                            default:
                                if(mTabindex == 0 && (mHomeFoundTabID == 1 || mHomeFoundTabID == 266 || mHomeFoundTabID == 3)){
                                    if(huoshanClickMap.contains(eventName)){
                                        // A new map is built here rather than reusing params, so
                                        // the forwarded point carries only the event name.
                                        Map<String, Object> par = new HashMap<>();
                                        par.put("name", eventName);
                                        HSApplogUtil.postHuoShanPoint("s_huoshan_home_item_click",par);
                                    }else if(huoshanExpoMap.contains(eventName)){
                                        Map<String, Object> par = new HashMap<>();
                                        par.put("name", eventName);
                                        HSApplogUtil.postHuoShanPoint("s_huoshan_home_expo_module",par);
                                    }

                                }
                                break;
                        }

                    }
                })
                .realTimeCallback(new RealTimeCallback() {
                    @Override
                    public long getRealMilliseconds() {
                        // Divides the nanosecond value by a million to get milliseconds, e.g.
                        // 2,500,000,000 becomes 2,500.
                        return BaseApi.getNanoTime() / 1000 / 1000;
                    }
                })
                .netResponseStructureAdapter(new DDNetResponseStructureAdapter() {
                    // 取出响应体中的 "c" 节点
                    @Override
                    @Nullable
                    public JsonElement adapt(@Nullable JsonElement element) {
                        // Unwraps the "c" member of object responses; Gson yields null when "c" is
                        // absent, and non-object elements, null included, pass through unchanged.
                        return element instanceof JsonObject ? ((JsonObject) element).getAsJsonObject("c") : element;
                    }
                });

        // The debug-point flag comes from a stored boolean that defaults to false. It is set
        // before the config pull below, so the pull already sees the chosen mode.
        AutoPointer.enableDebugPoint(new SPUtilFav(ctx, "SHARE_PREFERENCES_KEY").getSharedBoolean("AUTO_POINT_DEBUG_KEY", false));
        // Refreshes the point configs (page exposure, click) from the config URL set above.
        AutoPointer.pullPointConfig();
    }


    /**
     * True only when SYB_Config.server equals the fixed label compared here; this picks the online
     * NLog path in getPostNLogUrl.
     */
    private static boolean isOnline() {
        return "线上".equals(SYB_Config.server);
    }

    /**
     * True only for the other fixed label; every other server value, including null, gives false
     * for both checks.
     */
    private static boolean isDebug() {
        return "测试".equals(SYB_Config.server);
    }


    /**
     * Picks the NLog path by server and lets the resolver apply the test flag;
     * configureAutoPointer passes false.
     */
    public static String getPostNLogUrl(boolean test) {
        return AutoPointerUrlResolver.getPointerApiUrl(isOnline() ? AutoPointerApi.ONLINE_NLOG_PATH : AutoPointerApi.OFFLINE_NLOG_PATH, test);
    }


}
