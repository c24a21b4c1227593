/*
 * Stores the JSON of the last batch-update response in shared preferences and replays it to
 * register each package's routes. initIncrementalUpdateBean replays the stored copy.
 * saveIncrementalUpdatejson stores a new copy and, when isInitSystem is set, replays it at once.
 * Both paths parse into BatchUpdateResponseBean and send every package that has meta to
 * DynamicRegistration. DynamicRegistration branches on the meta type and writes into the router
 * and appId managers held by the RNSupportInitializer singleton, then notifies the router-update
 * listener.
 */
package com.luojilab.ddrncore.helper;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.entity.BatchUpdateResponseBean;
import com.luojilab.ddrncore.entity.DDUrlManangeBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNSPUtil;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.util.List;

public class IncrementalUpdateHelper {
    /**
     * The single preference key that both the read path and the write path use.
     */
    private static final String SP_INCREMENTAL_UPDATE_JSON = "sp_incremental_update_json";// 增量更新的json

    /**
     * 增量更新动态包内容: 从sp中获取上次请求的json,从而获取动态包的信息并动态注册
     */
    public static void initIncrementalUpdateBean() {

        String incrementalJson = RNSPUtil.getInstance().getSharedString(SP_INCREMENTAL_UPDATE_JSON);
        // With nothing stored, no package is registered.
        if (TextUtils.isEmpty(incrementalJson)) {
            return;
        }

        RNLogUtil.d("检测动态包是否下载成功并动态注册时 拿到上次请求的bean" + incrementalJson);
        BatchUpdateResponseBean responseBean = RNSupportUtils.json2Bean(incrementalJson, BatchUpdateResponseBean.class);
        // A null parse result is skipped silently, so a bad stored value causes no registration.
        if (responseBean != null) {
            checkIncrementalUpdateBean(responseBean);
        }
    }

    private static void checkIncrementalUpdateBean(BatchUpdateResponseBean responseBean) {
        List<PackageDataBean> availablePackages;
        availablePackages = responseBean.getData();
        if (availablePackages != null) {
            for (PackageDataBean dataBean : availablePackages) {
                // Packages without meta carry no type, so they are skipped rather than failing the
                // type check in DynamicRegistration.
                if (dataBean.getMeta() != null) {
                    DynamicRegistration(dataBean.getAppId(), dataBean.getMeta());
                }
            }
        }
    }

    /**
     * 将上一次的batch请求的json存到sp中（作为动态包更新的参考）
     */
    public static void saveIncrementalUpdatejson(String incrementalUpdate, boolean isInitSystem) {
        // The JSON is written before the flag is checked, so later calls to
        // initIncrementalUpdateBean see it whatever isInitSystem was.
        RNSPUtil.getInstance().setSharedString(SP_INCREMENTAL_UPDATE_JSON, incrementalUpdate);

        if (isInitSystem && !TextUtils.isEmpty(incrementalUpdate)) {
            RNLogUtil.d("检测动态包是否下载成功并动态注册时 拿到上次请求的bean" + incrementalUpdate);
            BatchUpdateResponseBean responseBean = RNSupportUtils.json2Bean(incrementalUpdate, BatchUpdateResponseBean.class);
            if (responseBean != null) {
                checkIncrementalUpdateBean(responseBean);
            }
        }
    }


    /**
     * 检测动态包是否下载成功并动态注册
     */
    public static void DynamicRegistration(String appId, PackageDataBean.MetaBean meta) {

        // Meta is read before the precondition checks. A null appId or type throws
        // NullPointerException and stops registration for that package.
        String metaType = meta.getType();
        String metaContent = meta.getContent();

        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(metaType);

        // A "config" meta whose content is not "ddurl" falls through to the last branch, where
        // only type "web" acts, so it registers nothing.
        if ("config".equals(metaType) && "ddurl".equals(metaContent)) {
            /**
             * 1获取本地文件中的ddurlConfig.json数据
             */
            DDUrlManangeBean config = RNPackageAnalyser.getDDUrlManangeBean(RNSupportInitializer.getInstance().getApp(), appId);
            if (config != null && config.getConfig() != null) {
                for (DDUrlManangeBean.ConfigBean configBean : config.getConfig()) {
                    // Entries without an Android ddurl are skipped. The others map their route
                    // straight to that url.
                    if (configBean.getConfig() != null && configBean.getConfig().getAndroidDDurl() != null) {
                        String ddurl = configBean.getConfig().getAndroidDDurl().getUrl();
                        String route = configBean.getRoute();
                        //1 存储ddurl配置信息
                        RNSupportInitializer.getInstance().getPackageManagerRouterImpl().addRouterMapping(route, ddurl);
                        //2 通知路由更新
                        RNSupportInitializer.getInstance().getUpdataRouterListener().onUpdatarouterListener(route, ddurl);
                    }
                }
            }
        } else if ("resource".equals(metaType)) {
            List<String> mappingTypes = meta.getMappingType();
            if (mappingTypes != null && mappingTypes.size() > 0) {
                for (String mappingType : mappingTypes) {
                    // Only the "web" mapping type registers anything. Each repeated "web" entry
                    // calls addWebResourceAppId again.
                    if ("web".equals(mappingType)) {
                        RNSupportInitializer.getInstance().getPackageManagerAppidImpl().addWebResourceAppId(appId);
                    }
                }
            }
        } else {
            List<String> routes = meta.getRoutes();
            if (routes != null) {
                if ("web".equals(metaType)) {
                    String webCommonRouter = null;
                    // Preloaded packages use the second common web router, and all others use the
                    // first. Every route of this package is mapped to the chosen router.
                    if (meta.isPreload()) {
                        webCommonRouter = RNSupportInitializer.getInstance().getWebCommonRouter2();
                    } else {
                        webCommonRouter = RNSupportInitializer.getInstance().getWebCommonRouter();
                    }

                    // An empty router skips the whole package, including adding its appId.
                    if (!TextUtils.isEmpty(webCommonRouter)) {
                        // The contains check keeps the appId list free of duplicates, while the
                        // routes below are refreshed every time.
                        if (!RNSupportInitializer.getInstance().getPackageManagerAppidImpl().getPackageAppIdList().contains(appId)) {
                            //将appid放入集合中
                            RNSupportInitializer.getInstance().getPackageManagerAppidImpl().addPackageAppId(appId);
                            RNLogUtil.d("本地存在当前appid对应的文件并加入到appids中，appid=" + appId);
                        } else {
                            RNLogUtil.d("当前的appid已经加入过appids中，appid" + appId);
                        }
                        //不管之前有没有加入到appIds集合中，都需要动态更新appid对应路由集合
                        for (String route : routes) {
                            route = "bschool://" + route;
                            //1 存储路由配置信息
                            RNSupportInitializer.getInstance().getPackageManagerRouterImpl().addRouterMapping(route, webCommonRouter);
                            // Records the reverse mapping, so the full route can later be traced
                            // back to the appId that serves it.
                            RNSupportInitializer.getInstance().getPackageManagerAppidImpl().putPackageAppIdRouterMap(route, appId);
                            //2 通知路由更新
                            RNSupportInitializer.getInstance().getUpdataRouterListener().onUpdatarouterListener(route, webCommonRouter);
                        }
                    }
                }
            }
        }
    }
}
