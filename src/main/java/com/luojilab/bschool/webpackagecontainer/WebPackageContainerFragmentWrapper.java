/*
 * Wraps a WebFragment for an H5 package page. The private constructor creates the fragment with an
 * optional preloaded WebView and installs lifecycle and refresh listeners; when the web service is
 * unavailable it stops early, and the proxy and fragment stay null. The factory methods then fill
 * the context, URL, appid, ddurl and autoLoad fields that the listener reads later. When the view
 * is created, the listener passes appid and ddurl to the proxy, enqueues cached prefetch requests
 * taken from the package route config, and loads webUrl unless a preloaded WebView is in use.
 */
package com.luojilab.bschool.webpackagecontainer;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.utils.AppLogUtils;
import com.luojilab.bschool.utils.router.NetworkLoadHelper;
import com.luojilab.bschool.webpackagecontainer.webpreload.SimpleFragmentLifeListener;
import com.luojilab.bschool.webview.WebFragment;
import com.luojilab.ddrncore.entity.PackageInfoBean;
import com.luojilab.ddrncore.entity.PrefetchingBean;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.dedao.component.utils.UriUtils;
import com.luojilab.netsupport.netcore.builder.ObjectRequest;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.utils.data.CollectionUtil;
import com.luojilab.utils.router.IWebFragment;
import com.luojilab.utils.router.ServiceNavigator;
import com.luojilab.utils.router.interf.IFragmentLifeListener;
import com.luojilab.utils.router.interf.IRefreshListener;
import com.luojilab.web.internal.wrapper.WrapperWebView;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * ddurl封装的h5的fragemnt
 */
public class WebPackageContainerFragmentWrapper implements View.OnClickListener {
    private static final String TAG = "WebPackageContainerFragmentWrapper";
    private AppCompatActivity context;
    private String webUrl;
    private String appid;
    private String ddurl;
    private boolean autoLoad;//是否自动触发一次load
    /**
     * Set in the constructor when a WebView is given; it stops onViewCreated from loading the url
     * a second time.
     */
    private boolean usePreloadWebView;

    private WebFragment webFragment;
    private IWebFragment webFragmentProxy;
    private Logger log4j = LogManager.getLogger(WebPackageContainerFragmentWrapper.class);
    /**
     * The wrapper registers itself on EventBus when the fragment is created, and leaves it when
     * the fragment is destroyed.
     */
    private IFragmentLifeListener fragmentLifeListener = new SimpleFragmentLifeListener() {
        @Override
        public void onCreate() {
            // EventBus registration follows the fragment lifecycle, not the wrapper's creation.
            EventBus.getDefault().register(WebPackageContainerFragmentWrapper.this);
        }

        @Override
        public void onDestory() {
            EventBus.getDefault().unregister(WebPackageContainerFragmentWrapper.this);
        }

        @Override
        public void onResume() {
            // The page gets an agent.show JS call on every resume of the fragment.
            webFragmentProxy.loadUrl(JsHandler.genJsCall("agent.show", null));
        }

        @Override
        public void onViewCreated() {

            if (!TextUtils.isEmpty(appid)) {
                webFragmentProxy.setAppid(appid);
            }
            if (!TextUtils.isEmpty(ddurl)) {
                webFragmentProxy.setDDurl(ddurl);//处理一些页面接口的特殊性
            }

            handlePrefetching();//处理接口预加载

            // When autoLoad is false nothing is loaded here, and load runs only through the
            // refresh listener.
            if (autoLoad && !usePreloadWebView) {//如果有预加载webview已经会执行一次了
                load();
            }
        }

        @Override
        public void jsInited(JSONObject jsonObject) {
            if (TextUtils.equals(appid, "5f0306fdf1989e00630a5ce9")) {
                JsonObject params = new JsonObject();
                try {
                    params.addProperty("pageId", webFragmentProxy.getFragment().hashCode() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public static WebPackageContainerFragmentWrapper newInstance(AppCompatActivity activity, String webUrl, String appid, String ddurl, boolean autoLoad) {
        // The constructor runs before these fields are set, which works because the listeners it
        // installs read them only when the fragment lifecycle fires later.
        WebPackageContainerFragmentWrapper instance = new WebPackageContainerFragmentWrapper(null);
        instance.context = activity;
        instance.webUrl = webUrl;
        instance.appid = appid;
        instance.ddurl = ddurl;
        instance.autoLoad = autoLoad;
        return instance;
    }

    public static WebPackageContainerFragmentWrapper newInstanceWithPreloadWebView(AppCompatActivity activity, String webUrl, String appid, String ddurl, boolean autoLoad, WrapperWebView wv) {
        WebPackageContainerFragmentWrapper instance = new WebPackageContainerFragmentWrapper(wv);
        instance.context = activity;
        instance.webUrl = webUrl;
        instance.appid = appid;
        instance.ddurl = ddurl;
        instance.autoLoad = autoLoad;
        return instance;
    }

    private WebPackageContainerFragmentWrapper(WrapperWebView wrapperWebView) {
        // With no web service, webFragment and webFragmentProxy stay null, so getFragment returns
        // null and callers must cope with that.
        if (ServiceNavigator.getWebService() == null) {
            return;
        }

        //init fragment
        usePreloadWebView = wrapperWebView != null;
        webFragment = new WebFragment();
        webFragmentProxy = webFragment.getWebFragment();
        // This is null when the wrapper comes from newInstance.
        webFragmentProxy.setPreloadWebView(wrapperWebView);
        webFragmentProxy.setFragmentLifeListener(fragmentLifeListener);
        // A refresh click on the fragment reloads the original webUrl.
        webFragmentProxy.setRefreshListener(new IRefreshListener() {
            @Override
            public void onRefreshClick() {
                load();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    public IWebFragment getWebFragmentProxy() {
        return webFragmentProxy;
    }

    public Fragment getFragment() {
        if (webFragmentProxy == null) {
            return null;
        } else {
            return webFragmentProxy.getFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginCallBackEvent event) {
    }

    /**
     * 处理接口预加载相关逻辑
     */
    final String INNER_PREFETCHING_DOMAIN = "$_ENTREE_DOMAIN_$";

    private void handlePrefetching() {
        List<PackageInfoBean.RoutesConfig> list = PackageManagerWrapper.getH5PackageManageInfoIsAppid(context, appid);//通过包管理精准匹配
        if (CollectionUtil.isEmpty(list)) {
            Log.i("prefetch_", "包管理路由列表为空");
            return;
        }
        List<PrefetchingBean> prefetchList = null;
        for (PackageInfoBean.RoutesConfig bean : list) {
            String routeUri = bean.getRoute();
            if (ddurl != null && ddurl.contains(routeUri)) {
                prefetchList = bean.getConfig().getPrefetching();//找到配置参数
                handleInnerPrefetching(prefetchList);
                break;
            }
        }
    }

    private void handleInnerPrefetching(List<PrefetchingBean> prefetchList) {
        if (CollectionUtil.isEmpty(prefetchList)) {
            Log.i("prefetch_", "预加载列表为空");
            return;
        }
        Log.i("prefetch_", "appid=" + appid + " 解析需要预请求的接口列表...数量=" + prefetchList.size());
        // The query parameters of ddurl are the source for placeholder substitution in the
        // prefetch params.
        Map<String, String> ddUrlParams = UriUtils.parseParams(Uri.parse(ddurl));
        HashSet<String> preFetchRequestCacheIdSet = new HashSet<>();
        // The lookbehind and lookahead capture only the text between "{{{" and "}}}". Because the
        // group is lazy, a value with two placeholders yields two separate matches.
        Pattern pattern = Pattern.compile("(?<=\\{\\{\\{)(.*?)(?=\\}\\}\\})");
        try {
            for (PrefetchingBean prefetchBean : prefetchList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("method", prefetchBean.getMethod());
                // Each url gets the domain placeholder token in front, and each request is sent
                // with proxyType gateway.
                jsonObject.put("url", INNER_PREFETCHING_DOMAIN + prefetchBean.getUrl());
                jsonObject.put("contentType", prefetchBean.getContentType());
                jsonObject.put("proxyType", "gateway");

                JsonObject prefetchParamsJe = prefetchBean.getParams(); //需要请求的参数如下
                JSONObject preFetchObject = new JSONObject();
                // The params object is attached only when ddurl's query could be parsed; otherwise
                // the request goes without params.
                if (ddUrlParams != null) {
                    for (String key : prefetchParamsJe.keySet()) {
                        JsonElement jsonElementT13578 = prefetchParamsJe.get(key);
                        String realValue = jsonElementT13578.getAsString();//原始值带待正则替换 {{{__QUERY__.t13578}}}
                        Matcher matcher = pattern.matcher(realValue);
                        while (matcher.find()) {
                            // For example, with the value "{{{__QUERY__.id}}}" and the ddurl query
                            // id=42, the group is "__QUERY__.id", the key is "id" and the value
                            // becomes "42". A missing or empty query value is replaced by "". The
                            // matcher keeps scanning the original string while realValue is
                            // rewritten.
                            String strLabel = matcher.group();//去除前后{{}}字符串
                            String paramKey = matcher.group().replace("__QUERY__.", "");
                            String paramValue = ddUrlParams.get(paramKey);
                            realValue = realValue.replace("{{{" + strLabel + "}}}", TextUtils.isEmpty(paramValue) ? "" : paramValue);
                        }
                        preFetchObject.put(key, realValue);
                    }
                    jsonObject.putOpt("params", preFetchObject);
                }
                ObjectRequest request = NetworkLoadHelper.getRequest(jsonObject, "");
                request.setCache(true);
                request.setRespExpire(15 * 1000);//缓存15s
                NetworkControl.create().enqueueRequest(request);//发起接口请求
                // The cache id of each enqueued request is collected for the fragment's network
                // adapter.
                String cacheId = request.getCacheId();
                preFetchRequestCacheIdSet.add(cacheId);
                Log.i("prefetch_", "开始请求 url=" + prefetchBean.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("prefetch_", "解析异常 " + e.getMessage());
        }
        // The set is handed over even when it is empty because the first entry failed.
        webFragment.getNetworkAdapter().setPreFetchRequestCacheIdSet(preFetchRequestCacheIdSet);
    }

    private void load() {
        // The H5 load info is written to log4j only while the app log switch is on.
        if (AppLogUtils.INSTANCE.getLogSwitch()) {
            log4j.info(AppLogUtils.INSTANCE.getH5Info(getClass().getName(),webUrl,appid));
        }
        webFragmentProxy.loadUrl(webUrl);
    }
}
