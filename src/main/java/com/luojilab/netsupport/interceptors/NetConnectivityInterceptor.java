/*
 * Reroutes requests to a host chosen by NetConnectivityManager and reports how each rerouted call
 * went. A host is looked up only when SYB_Config.server equals 线上 and the URL starts with http. If
 * either check fails, or no BestHostBean comes back, the original request proceeds untouched.
 * Otherwise the request gets the bean's URL, its Host header and its HostKey tag, and is timed.
 * The bean is then filled in and posted back as a success or an error.
 */
package com.luojilab.netsupport.interceptors;

import android.text.TextUtils;

import com.iget.netdispatcher.HostKey;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.baseservice.connectivity.BestHostBean;
import com.luojilab.ddlibrary.baseservice.connectivity.NetConnectivityManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        if (!TextUtils.equals("线上", SYB_Config.server)){
            return chain.proceed(req);
        }
        String urlStr = req.url().toString();
        if (TextUtils.isEmpty(urlStr) || !urlStr.startsWith("http")){
            return chain.proceed(req);
        }
        BestHostBean bestHostBean = NetConnectivityManager.getBestHostBean(urlStr);
        if (bestHostBean == null){
            return chain.proceed(req);
        }
        HostKey tag = bestHostBean.getHostKey();
        String new_url = bestHostBean.getNew_url();
        Request request = req.newBuilder()
                .tag(tag)
                .url(new_url)
                .header("Host", bestHostBean.getHeader_host())
                .build();
        long st = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Elapsed wall-clock time around proceed only. For example, start 1000 and end 1250 store
        // 250 ms.
        bestHostBean.setRt(System.currentTimeMillis() - st);
        bestHostBean.setError_msg(response.message());
        bestHostBean.setError_no(response.code());
        if (response.isSuccessful()){
            NetConnectivityManager.netSuccessPost(bestHostBean);
        } else {
            NetConnectivityManager.netErrorPost(bestHostBean);
        }
        return response;
    }
}
