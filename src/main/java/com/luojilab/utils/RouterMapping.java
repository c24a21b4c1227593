package com.luojilab.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseservice.inapppush.DDInPushSender;
import com.luojilab.ddlibrary.event.LiveFinishEvent;
import com.luojilab.ddlibrary.event.TabSelectorEvent;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddlibrary.utils.JsonHelper;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.packageinterface.PackageManagerRouter;
import com.luojilab.dedao.component.router.ui.UIRouter;
import com.luojilab.dedao.component.utils.UriUtils;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.utils.router.CheckRouter;
import com.luojilab.utils.router.ServiceNavigator;
import com.luojilab.utils.router.WebPackageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class RouterMapping extends PackageManagerRouter {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile RouterMapping instance = null;

    /**
     * Double-checked locking: the class lock is taken only while instance is still null, and the
     * second check stops two racing threads from each creating an instance.
     */
    public static RouterMapping getInstance() {
        if (instance == null) {
            synchronized (RouterMapping.class) {
                if (instance == null) {
                    instance = new RouterMapping();
                }
            }
        }
        return instance;
    }
    /**
     * Plain lookup in the inherited routerMapping table keyed by the exact ddurl string, query
     * included; an unmapped key gives null.
     */
    public static String getOriginalUrlFromDDUrl(String DDUrl) {
        return routerMapping.get(DDUrl);

    }

    public static final String DD_H5_BSCHOOL_COURSE_DETAIL = "bschool://course/detail";
    public static final String DD_H5_BSCHOOL_LIVE_DETAIL = "bschool://live/detail";
    public static final String DD_H5_CHECKOUT_PAYMENT = "checkout/payment";
    /**
     * Prefix used by the core open to rebuild the lookup key for the RN appid map, whatever scheme
     * the incoming url had.
     */
    public static final String DD_PROTOCOL = "bschool://";
    public static final String DD_H5_COURSE_DETAIL = "course/detail";
    public static final String DD_H5_LIVE_DETAIL = "live/detail";
    public static final String DD_H5_SEARCH_INDEX = "search/index";
    /**
     * Target opened for RN package routes that are not course detail, live detail or bottom sheet
     * links; the real ddurl travels in the bundle under "ddurl".
     */
    public static final String DD_H5_URL = "bschool://base/ddurlPackageWeb";
    private static final String DD_H5_URL_2 = "bschool://base/ddurlWebView";
    //RN
    private static final String[] RNRouter = new String[]{};
    /**
     * Built lazily from RNRouter the first time replaceRnDDUrl runs, and read only there.
     */
    private static List<String> mRNRouterList;
    public static final String PUSH_BOTTOM = "pushBottom"; // 从底部弹出分享框
    public static final String SHARE_SHEET = "share/sheet";
    @Override
    public void initAddLocalRouter() {

    }
    static HashMap<String, String> rnRouterMap = new HashMap<>();

    private static String getUrl(String url, HashMap<String, String> params) {
        if (url != null) {
            try {
                String urlRight = url;
                Uri uri = Uri.parse(url);
                HashMap<String, String> result = UriUtils.parseParams(uri);
                StringBuilder sb = new StringBuilder(urlRight);
                addParam(sb, params, result.size());
                url = sb.toString();
            } catch (Exception e) {
                DDLogger.e("invokeUrl error: " + e);
            }
        } else {
            url = "";
        }

        return url;
    }

    /**
     *
     * @param urlRight
     * @param params
     * @param i 本来url上的参数 例如 ? 后的参数
     * @return 含有包含url 和 参数的，url上的参数+ 这次添加的参数 数量
     */
    private static int addParam(StringBuilder urlRight, HashMap<String, String> params, int i) {
        // i is the count of parameters already on the url, so only the first appended pair gets
        // "?" when i is 0. Pairs with null values are skipped without counting. The order of pairs
        // follows HashMap iteration, which is unspecified.
        if (params == null) return i;

        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            if (i == 0) {
                urlRight.append("?");
                urlRight.append(key);
                urlRight.append("=");
                urlRight.append(value);
            } else {
                urlRight.append("&");
                urlRight.append(key);
                urlRight.append("=");
                urlRight.append(value);
            }
            i++;
        }
        return i;
    }

    /**
     * Turns the query into a flat JSON object string after renaming "navId" to "navigationId"
     * anywhere in the query text. Example: "navId=3&sort=1" becomes
     * {"navigationId":"3","sort":"1"}. java.net.URI.getQuery returns the decoded query. A url
     * without a query makes replaceAll run on null; that throws into the catch and also yields
     * "{}".
     */
    private static String parseCategoryQueryToJsonString(String url) {
        try {
            URI uri = new URI(url);
            String query = uri.getQuery();
            query = query.replaceAll("navId", "navigationId");
            if (TextUtils.isEmpty(query)) {
                return "{}";
            }
            return "{\"" + query.replaceAll("=", "\":\"").replaceAll("&", "\",\"") + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Same text substitution without the rename: "type=1&page=2" becomes {"type":"1","page":"2"}.
     * A missing or empty query, or an unparsable url, gives "{}".
     */
    private static String parseQueryToJsonString(String url) {
        try {
            URI uri = new URI(url);
            String query = uri.getQuery();
            if (TextUtils.isEmpty(query)) {
                return "{}";
            }
            return "{\"" + query.replaceAll("=", "\":\"").replaceAll("&", "\",\"") + "\"}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    // 需要登录才能打开的 ddurl
    private static boolean isNeedLogin(String url) {
        // Substring tests on the whole url, so a listed route or "needLogin=1" appearing anywhere,
        // even inside another parameter's value, requires login.
        if (url.contains("bschool://shop/detail") || url.contains("bschool://promise/detail") ||
                url.contains("bschool://reader/openbook") || url.contains("bschool://deal/coupon") ||
                url.contains("needLogin=1") || url.contains("bschool://deal/settle") ||
                url.contains("bschool://question/new")) {
            return true;
        }
        return false;

    }

    private static boolean notShowMiniBar(String url) {
        // Substring match as in isNeedLogin; a true result only adds the notShowMiniBar flag to
        // the bundle on the generic RN route.
        if (url.contains("bschool://message/detail")
                || url.contains("bschool://homePage/edit")
                || url.contains("bschool://talk/detail")
                || url.contains("bschool://home/ranking")
                || url.contains("bschool://mogao/activity/city")
                || url.contains("bschool://mogao/activity/detail")
        ) {
            return true;
        }
        return false;

    }

    public static void open(Context context, String ddurl) {
        // Taps that SystemUtils.isFastClick flags are dropped silently; the rest go through the
        // three-argument overload, which has no such guard.
        if (!SystemUtils.isFastClick()) {
            open(context, ddurl, false);
        }

    }
    @Deprecated
    public static void open(Context context, String key, Bundle paramBundle) {
        // paramBundle must be non-null. Each non-null value is appended as text via its toString,
        // starting with "?", so key is expected to carry no query yet. The bundle itself is not
        // handed on.
        Set<String> keys = paramBundle.keySet();
        Iterator<String> it = keys.iterator();
        StringBuilder urlRight = new StringBuilder(key);

        int i = 0;
        while (it.hasNext()) {
            String bundleKey = it.next();
            Object bundleV = paramBundle.get(bundleKey);
            if (bundleV == null) {
                continue;
            }
            if (i == 0) {
                urlRight.append("?");
                urlRight.append(bundleKey);
                urlRight.append("=");
                urlRight.append(bundleV);
            } else {
                urlRight.append("&");
                urlRight.append(bundleKey);
                urlRight.append("=");
                urlRight.append(bundleV);
            }
            i++;
        }

        String mKey = urlRight.toString();
        // Calls the unguarded overload, so this path skips the fast-click check.
        open(context, mKey, false);
    }

    private static boolean isInRouterMapping(String url) {
        return routerMapping.containsKey(url);
    }

    private static void open(Context context, String ddurl, Bundle paramBundle, boolean finish) {
        // Null or empty links are ignored without any fallback or error reporting.
        if (TextUtils.isEmpty(ddurl)) {
            return;
        }
        String urls = invokeSecondaryPage(ddurl);
        urls = replaceRnDDUrl(urls);
        urls = replaceSettlementDDUrl(urls, paramBundle);

        Uri uri = Uri.parse(urls);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        // Header and open options are read from the rewritten url and forwarded only on the RN
        // package route.
        String openType = uri.getQueryParameter("openType");
        //需要处理下rn header的显示信息
        String navShow = uri.getQueryParameter("navShow");
        String navRightBtn = uri.getQueryParameter("navRightBtn");
        String titleS = uri.getQueryParameter("titleS");
        String navBgColor = uri.getQueryParameter("navBgColor");
        //需要登录检测
        if (isNeedLogin(urls) && !AccountUtils.getInstance().isUserLogined()) {
            // Only the guest login screen is opened here; the requested link is not opened or
            // retried afterwards by this code.
            ServiceNavigator.getAccountService().guestLogin(context);
        } else {
            // Until the RN support layer is initialised, every link goes straight to startOpenUrl.
            if (RNSupportInitializer.isInit()) {
                String router = "";
                List<String> pathSegments = uri.getPathSegments();//访问路径的列表
                //如果路径大于二级 拼入三级以上地址
                if (pathSegments != null && pathSegments.size() != 0) {
                    if (TextUtils.isEmpty(uri.getHost())) {
                        router = DD_PROTOCOL + TextUtils.join("/", uri.getPathSegments());
                    } else {
                        router = DD_PROTOCOL + uri.getHost() + "/" + TextUtils.join("/", uri.getPathSegments());
                    }
                } else { //二级路由
                    router = DD_PROTOCOL + uri.getHost();
                }
                HashMap<String, String> packageAppIdRouterMap = RNSupportInitializer.getInstance().getPackageManagerAppidImpl()
                        .getPackageAppIdRouterMap();
                // Routes missing from the appid map fall out of this block to startOpenUrl below.
                if (packageAppIdRouterMap.containsKey(router)) {
                    String appid = packageAppIdRouterMap.get(router);
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", appid);
                    bundle.putString("ddurl", urls);
                    bundle.putString("openType", openType);
                    // Header fields are forwarded only when navShow is exactly "1"; otherwise the
                    // RN page gets none of them.
                    if (!TextUtils.isEmpty(navShow) && "1".equals(navShow)) {
                        bundle.putString("navShow", navShow);
                        bundle.putString("navRightBtn", navRightBtn);
                        bundle.putString("titleS", titleS);
                        bundle.putString("navBgColor", navBgColor);
                    }
                    // Posts LiveFinishEvent before opening the course container; lesson_id and
                    // class_id are added only when present and non-empty.
                    if (urls.contains(DD_H5_BSCHOOL_COURSE_DETAIL)) {
                        EventBus.getDefault().post(new LiveFinishEvent());
                        String lesson_id = uri.getQueryParameter("lesson_id");
                        String class_id = uri.getQueryParameter("class_id");
                        if (!TextUtils.isEmpty(lesson_id)) {
                            bundle.putString("lesson_id", lesson_id);
                        }
                        if (!TextUtils.isEmpty(class_id)) {
                            bundle.putString("class_id", class_id);
                        }
                        UIRouter.getInstance().openUri(context, "bschool://course/detailContainer", bundle);
                        return;
                    } else if (urls.contains(DD_H5_BSCHOOL_LIVE_DETAIL)) {
                        EventBus.getDefault().post(new LiveFinishEvent());
                        bundle.putString("ddurl", urls);
                        UIRouter.getInstance().openUri(context, "bschool://course/live", bundle);
                        return;
                    } else if (urls.contains(PUSH_BOTTOM)) {// 从底部弹出框
                        jumpHomeMemberTip(context.getApplicationContext(), urls);
                        return;
                    } else {
                        if(notShowMiniBar(urls)){ //需要隐藏minibar
                            bundle.putBoolean("notShowMiniBar",true);
                        }
                        boolean isOpen = UIRouter.getInstance().openUri(context,DD_H5_URL, bundle);
                        // A false result from UIRouter starts the version check and reporting in
                        // isOpenUrl.
                        isOpenUrl(isOpen,urls,context);
                        return;
                    }


                }

            }
            // Reached when RN is not initialised or the route has no appid; paramBundle is
            // forwarded only on this path.
            boolean isOpen = startOpenUrl(context,urls,paramBundle);
            isOpenUrl(isOpen,urls,context);
        }

    }

    private static String replaceRnDDUrl(String urls) {
        // Key is the url without its query; getScheme and getHost are concatenated as-is, so a
        // missing part becomes the text "null".
        Uri uri = Uri.parse(urls);
        //获取ddurl的没有参数的访问路由
        String router =
                uri.getScheme() + "://" + uri.getHost() + uri.getPath();

        //找到在rn中需要转化处理的ddurl
        if (mRNRouterList == null) {
            //转换成列表
            mRNRouterList = Arrays.asList(RNRouter);
        }

        if (mRNRouterList.contains(router) && routerMapping.containsKey(router)) {
            //找到需要对应的rn头
            String RnRouter = routerMapping.get(router);
            //需要把ddurl的节点和参数拼到后面
            urls = RnRouter + urls.replace(router, "");
        }
        return urls;
    }

    /**
     * 跳转是如果检测到结算页面并且不在拦截名单中 那么直接进入新的结算页面
     */
    public static String replaceSettlementDDUrl(String ddurl, Bundle bundle) {
        String productJson =null;
        if (ddurl.startsWith("bschool://settlement/courseSettlementBuy")
            ||ddurl.startsWith("bschool://deal/give")
            ||ddurl.startsWith("bschool://settlement/settlementBuy")
            ||ddurl.startsWith("bschool://deal/settle")) {
            //查询所有的Query参数
            Map<String, List<String>> queryParams = getQueryParams(ddurl);
            //找对应的参数
            List<String> productJSONArray = queryParams.get("productJsonArr");
            // The fallback keys are consulted only when productJsonArr is absent entirely; a
            // present but empty productJsonArr leaves productJson empty and the link unchanged.
            if (productJSONArray ==null){
                List<String> products = queryParams.get("productlistjsonarray");
                if (products!=null&&products.size()>0){
                    productJson = products.get(0);
                }else{
                    productJson = "";
                }

                if (TextUtils.isEmpty(productJson)){
                    List<String> productListJSONArray = queryParams.get("productListJSONArray");
                    if (productListJSONArray!=null&&productListJSONArray.size()>0){
                        productJson = productListJSONArray.get(0);
                    }
                }
            }else{
                productJson = productJSONArray.get(0);
            }

            if (!TextUtils.isEmpty(productJson )) {
                if (convertDataIsIntercept(productJson)){
                    // 匹配路由地址
                    Uri tempUri = Uri.parse(ddurl);
                    // Removes scheme, host and path, leaving "?query" (or "") to graft onto the
                    // new route.
                    String splicId = ddurl.replace(tempUri.getScheme() + "://" + tempUri.getHost() + tempUri.getPath(), "");
                    StringBuilder sb = new StringBuilder("bschool://deal/settle/new");
                    sb.append(splicId);
                    HashMap<String, String> params = new HashMap<>();
                    //判断是否为赠送
                    if (ddurl.startsWith("bschool://settlement/courseSettlementBuy")
                            ||ddurl.startsWith("bschool://deal/give")){
                        params.put("scene","present");
                        ddurl = appendUrl(sb.toString(),params);
                    }else{
                        params.put("scene","normal");
                        ddurl =  appendUrl(sb.toString(),params);
                    }
                }
            }
        }
        return ddurl;
    }

    /**
     * header must hold at least one entry: with none, newParams is "" and substring gets end -1,
     * which throws. Values are not URL-encoded.
     */
    private static String appendUrl(String connection, Map<String, String> header) {
        StringBuffer buf = new StringBuffer();
        for (String  key : header.keySet()){
            buf.append(key).append("=").append(header.get(key))
                    .append("&");
        }
        String newParams = buf.toString();
        newParams =   newParams.substring(0,newParams.length() - 1);

        if (connection.contains("?")){
            connection+="&"+newParams;
        }else{
            connection+="?"+newParams;
        }
        return connection;

    }

    private static void isOpenUrl(boolean isOpen ,final String finalUrls,final Context context) {
        // Nothing happens when the link opened; otherwise CheckRouter is queried asynchronously
        // and the listener runs later with the captured context and url.
        if (!isOpen) {
            CheckRouter checkRouter = new CheckRouter();
            checkRouter.request(new CheckRouter.CheckRouterListener() {
                @Override
                public void requestSuccess(String response) {
                    try {
                        org.json.JSONObject json = new JSONObject(response);
                        String maxVersion = json.getString("latest_iteration");
                        String version = VersionUtils.getVersion(context);
                        int nowInteger = VersionUtils.parseVersion(version);
                        int maxInteger = VersionUtils.parseVersion(maxVersion);
                        // Versions are compared as integers from VersionUtils.parseVersion. Only a
                        // strictly lower current version leads to the router_error page carrying
                        // the server's need_update text. Equal or newer versions are logged as an
                        // unopenable ddurl instead.
                        if (nowInteger < maxInteger) {
                            //版本号低，提示跳转至升级
                            String reason = json.getString("need_update");
                            Bundle bundle = new Bundle();
                            bundle.putString("reason", "" + reason);
                            UIRouter.getInstance().openUri(context, "bschool://common/router_error", bundle);
                        } else {
                            Map<String,Object> params = new HashMap<>();
                            params.put("url",finalUrls+"");
                            AutoPointer.postNLog("s_dev_ddurl_open_error",params); //上报无法打开的ddurl
                        }
                    } catch (Exception e) {
                        // A response missing latest_iteration or need_update, or one that is not
                        // JSON, is swallowed here, so the user sees nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void open(Context context, String ddurl, boolean finish) {
        // Passes a null bundle, so startOpenUrl uses the bundle-less openUri.
        open(context, ddurl, null, finish);
    }

    /**
     * 根据路由判断进入二级页面
     *
     * @param ddurl 二级页面的router
     */
    public static String invokeSecondaryPage(String ddurl) {
        String url = ddurl;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
//        特殊map，因为是二级页面
        String urlTemp = scheme + "://" + host + path;
        if ("bschool://class/home".equals(urlTemp)) {
            url = "bschool://home/tab" + "?open=explore&id=2";
        } else if ("bschool://ebook/home".equals(urlTemp)) {
            url = "bschool://home/tab" + "?open=explore&id=4";
        } else if ("bschool://question/home".equals(urlTemp)) {
            url = "bschool://home/tab" + "?open=explore&id=5";
        } else if ("bschool://odob/home".equals(urlTemp)) {
            // Only odob/home carries a parameter across, appending showToast when present.
            String showToast = uri.getQueryParameter("showToast");
            if (!TextUtils.isEmpty(showToast)) {
                url = "bschool://home/tab" + "?open=explore&id=3&showToast=" + showToast;
            } else {
                url = "bschool://home/tab" + "?open=explore&id=3";
            }
        } else if ("bschool://class/detail/curricular".equals(urlTemp)) {
            // The three class/detail sub-routes need a non-empty classId; without it the link
            // stays as given.
            String classId = uri.getQueryParameter("classId");
            if (!TextUtils.isEmpty(classId)) {
                url = "bschool://class/detail" + "/?classId=" + classId + "&page=课程表";
            }
        } else if ("bschool://class/detail/evaluate".equals(urlTemp)) {
            String classId = uri.getQueryParameter("classId");
            if (!TextUtils.isEmpty(classId)) {
                url = "bschool://class/detail" + "/?classId=" + classId + "&page=评价&forceDetail=true";
            }
        } else if ("bschool://class/detail/relevant".equals(urlTemp)) {
            String classId = uri.getQueryParameter("classId");
            if (!TextUtils.isEmpty(classId)) {
                url = "bschool://class/detail" + "/?classId=" + classId + "&page=相关推荐&forceDetail=true";
            }
        }else if ("bschool://learning/lesson/video/detail".equals(urlTemp)) {
            // The variable holds the lessonId query value. The JSON is always built, but the link
            // is replaced only when that value is non-empty; sourceData is appended as raw JSON
            // text.
            String classId = uri.getQueryParameter("lessonId");
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("lessonId", classId);
            jsonObject.addProperty("lessonType",0);
            jsonObject.addProperty("pid",0);
            jsonObject.addProperty("ptype",0);
            jsonObject.addProperty("pageType","video");


            if (!TextUtils.isEmpty(classId)) {
                url = "bschool://common/videoPage?appId=5d8b514da66b0400524ccf2c&sourceData="+ jsonObject.toString();
            }
        }

        return url;
    }

    public static void jumpHomeMemberTip(Context context, String urls) {
        // The full ddurl is passed under the SHARE_SHEET key for the sheet page to read.
        Bundle bundle = new Bundle();
        bundle.putString(SHARE_SHEET, urls);
        UIRouter.getInstance().openUri(context, "bschool://sheet/share", bundle);
    }

    private static boolean startOpenUrl(Context context, String ddurl, Bundle paramBundle) {
        // Home-tab links are handled by an event, not UIRouter, so this path always reports
        // success and never triggers isOpenUrl.
        if (ddurl.startsWith("bschool://home/tab")) {
            openHomeActivity(ddurl, false);
            return true;
        }
        // invokeUrl may replace the link entirely, for example with a web-package or RN address,
        // before UIRouter sees it.
        final String url = invokeUrl(ddurl);
        boolean isOpen;
        if (paramBundle == null) {
            isOpen = UIRouter.getInstance().openUri(context, url);
        } else {
            isOpen = UIRouter.getInstance().openUri(context, url, paramBundle);
        }
        return isOpen;
    }


    private static void switchSearchTab(String ddurl) {
        // A missing, empty or non-numeric tab_index is ignored; a number is posted as the selected
        // index with an empty extra.
        if (ddurl.contains("tab_index")) {
            Uri uri = Uri.parse(ddurl);
            String index = uri.getQueryParameter("tab_index");//index从0开始
            if (TextUtils.isEmpty(index)) return;
            try {
                int indexInt = Integer.parseInt(index);
                EventBus.getDefault().post(new TabSelectorEvent(RouterMapping.class, indexInt, "", true, ddurl));
            } catch (Exception e) {

            }

        }
    }

    private static void openHomeActivity(final String ddurl, boolean isAlert) {
        int index = 0;
        String stringExtra = "";
        if (ddurl.contains("explore")) {
            index = 0;
            Uri uri = Uri.parse(ddurl);
            stringExtra = uri.getQueryParameter("id");
        } else if (ddurl.contains("plan")) {
            index = 1;

        } else if (ddurl.contains("note")) {
            index = 2;
            Uri uri = Uri.parse(ddurl);
            stringExtra = uri.getQueryParameter("noteTab");
        } else if (ddurl.contains("bought")) {
            index = 3;
            Uri uri = Uri.parse(ddurl);
            stringExtra = uri.getQueryParameter("category");
        } else if (ddurl.contains("user")) {
            index = 4;

        } else if (ddurl.contains("train")) {
            index = 5;

        }
        //push统计
        final String finalStringExtra = stringExtra;
        final int finalIndex = index;
        // The tab switch is reported before the event is posted, on both branches.
        DDInPushSender.reportTabSwitch(ddurl);
        //如果是alert页面跳转的，延时1秒
        if (isAlert) {
            // The Handler binds to the calling thread's Looper, so a delayed post needs a thread
            // that has one; the only caller here passes isAlert false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new TabSelectorEvent(RouterMapping.class, finalIndex, finalStringExtra, true, ddurl));
                }
            }, 1000);
        }else{
            EventBus.getDefault().post(new TabSelectorEvent(RouterMapping.class, index, stringExtra, true, ddurl));
        }

    }


    /**
     * 把 ddurl 转换成实际打开的地址，并补充所需参数
     */
    @Deprecated
    public static String invokeUrl(String url) {
        if (url != null) {
            String tempUrl = url;
            String pageUrl = "";

            HashMap<String, String> params = new HashMap<>();
            String ddurl = WebPackageUtil.mappingDDUrl(tempUrl);
            if(!TextUtils.isEmpty(ddurl)){
                return ddurl;
            }


            // Checks are substring tests tried in order, so the first listed route contained in
            // the url decides the parameters.
            if (tempUrl.contains("bschool://odob/theme/themeArticle")) {
                params.put("articleType", String.valueOf(61));
            } else if (tempUrl.contains("bschool://ebook/home")) {
                params.put("page", "ebook/book_home");

            } else if (tempUrl.contains("bschool://home/labelList")) {
                params.put("page", "home/home_tag_list");

            } else if (tempUrl.contains("bschool://home/category")) {  //get rn路由
                pageUrl = routerMapping.get("bschool://home/category");
                // With no mapped RN address the url falls through to getUrl with empty params and
                // is returned unchanged.
                if (!TextUtils.isEmpty(pageUrl)) {
                    return String.format(pageUrl + "?page=%s&params=%s", "home/home_category",
                            parseCategoryQueryToJsonString(tempUrl));
                }
            } else if (tempUrl.contains("bschool://home/rankList")) {  //get rn路由
                pageUrl = routerMapping.get("bschool://home/rankList");
                if (!TextUtils.isEmpty(pageUrl)) {

                    return String.format(pageUrl + "?page=%s&params=%s", "home/home_rank_list", parseQueryToJsonString(tempUrl));
                }

            } else if (tempUrl.contains("bschool://promise/detail")) {
                params.put("from", "promise");

            } else if (tempUrl.contains("bschool://shop/detail")) {
                params.put("from", "shzf");

            }else if(tempUrl.contains("bschool://search/result/themeList")){
                params.put("type", "61");
            }



            return getUrl(tempUrl, params);
        }
        return "";
    }//end of MethodInvokeUrl

    public static Map<String, List<String>> getQueryParams(String url) {
        // Repeated keys collect all their values in order. Only the text after the first "?" and
        // before any second "?" is read, and only the text between the first and second "="
        // becomes the value. A key with no "=" maps to "". Pairs that fail to decode are skipped.
        Map<String, List<String>> params = new HashMap<>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            for (String param : query.split("&")) {
                String[] pair = param.split("=");
                String key = null;
                String value = "";
                try {
                    key = URLDecoder.decode(pair[0], "UTF-8");
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    continue;
                }
                List<String> values = params.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                    params.put(key, values);
                }
                values.add(value);
            }
        }

        return params;
    }
    // 含有特定商品类型时返回 false，不转到新的结算页面
    public static boolean convertDataIsIntercept(String productJSONArray) {
        try {
            JSONArray goodsJsonAry = new JSONArray(productJSONArray);
            for (int i = 0; i < goodsJsonAry.length(); i++) {
                JSONObject json = goodsJsonAry.getJSONObject(i);
                int productType = 0;
                // product_type is preferred over type, and a product_type of 0 falls back to type
                // below.
                if (json.has("product_type")) {
                    productType = JsonHelper.JSON_int(json, "product_type");
                } else {
                    productType = JsonHelper.JSON_int(json, "type");
                }
                if (productType == 0) {
                    productType = JsonHelper.JSON_int(json, "type");
                }
                if (productType == 81
                        || productType == 411
                         || productType == 132
                        || productType == 41
                        || productType == 131){

                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


}
