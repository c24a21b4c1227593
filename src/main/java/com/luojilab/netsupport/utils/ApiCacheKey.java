/*
 * Builds a cache key string for requests whose encoded path is registered in
 * AuthHttpHeaderHelper.list. The key joins the method, content type, path, selected parameter
 * values and app version with commas. AuthHttpHeaderHelper hashes a non-empty key with MD5 into
 * the ddcache query parameter. An unregistered path, or a method other than GET or POST, gives an
 * empty key, which means no ddcache parameter.
 */
package com.luojilab.netsupport.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.utils.VersionUtils;
import com.luojilab.netsupport.bean.ApiCacheBean;
import com.luojilab.netsupport.netcore.utils.NetCoreUtil;
import com.luojilab.utils.url.UrlQueryUtils;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONObject;

public class ApiCacheKey {

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    public static String getCacheKey(final Request request) throws Exception {
        String cacheKey = "";
        // The lookup uses the exact encoded path, including its leading slash, as the map key.
        if(AuthHttpHeaderHelper.list !=null && !AuthHttpHeaderHelper.list.isEmpty()){
            HttpUrl httpUrl = request.url();
            String path = httpUrl.encodedPath();
            if(AuthHttpHeaderHelper.list.containsKey(path)){
                ApiCacheBean apiCacheBean = AuthHttpHeaderHelper.list.get(path);
                String method = request.method();
                // The body is read once here, and the POST branch then picks its parameters from
                // it.
                String bodyString = NetCoreUtil.bodyToString(request);
                if(method.equalsIgnoreCase(METHOD_POST)){
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(METHOD_POST);
                    stringBuffer.append(",");
                    stringBuffer.append(request.body().contentType().toString());
                    stringBuffer.append(",");
                    stringBuffer.append(path);
                    stringBuffer.append(",");
                    // Only names listed in the ApiCacheBean params contribute, in the list's
                    // order; the rest of the body is ignored.
                    if(apiCacheBean.getParams() !=null && !apiCacheBean.getParams().isEmpty()){
                        if(isJSON(bodyString)){
                            JSONObject data =  new JSONObject(bodyString);
                            // For example, params [id], body {"id":5}, content type
                            // application/json, path /a/b and version 1.2.0 give
                            // "POST,application/json,/a/b,id=5,1.2.0".
                            for(String key : apiCacheBean.getParams()){
                                Object obj = data.get(key);
                                stringBuffer.append(key);
                                stringBuffer.append("=");
                                stringBuffer.append(obj);
                                stringBuffer.append(",");
                            }

                        }else{//x-www-form-urlencoded
                            // Form-encoded bodies are split into a map, and listed names absent
                            // from it are skipped.
                            Map<String, Object> postParams = MapUrlParamsUtils.getUrlParams(bodyString);
                            for(String key : apiCacheBean.getParams()){
                                if(postParams.containsKey(key)){
                                    Object obj = postParams.get(key);
                                    stringBuffer.append(key);
                                    stringBuffer.append("=");
                                    stringBuffer.append(obj);
                                    stringBuffer.append(",");
                                }
                            }
                        }
                    }
                    stringBuffer.append(VersionUtils.getVersion(BaseApplication.getAppContext()));
                    stringBuffer.append(",");
                    if(stringBuffer.length()>0){
                        // Drops the trailing comma added after the version.
                        cacheKey = stringBuffer.substring(0,stringBuffer.length() -1);
                        Log.e("CacheKey",cacheKey);
                    }
                }else if(method.equalsIgnoreCase(METHOD_GET)){
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(METHOD_GET);
                    stringBuffer.append(",");
                    // A GET normally has no body, so this segment is usually empty, as in
                    // "GET,,/a/b,id=5,1.2.0".
                    stringBuffer.append(request.body() != null && request.body().contentType() != null
                            ? request.body().contentType().toString() : "");
                    stringBuffer.append(",");
                    stringBuffer.append(path);
                    stringBuffer.append(",");

                    //先取出所有的get请求参数
                    Map<String,String> getParams = UrlQueryUtils.getQuery(httpUrl.url().toString());
                    if(apiCacheBean.getParams() !=null && !apiCacheBean.getParams().isEmpty()){
                        for(String key : apiCacheBean.getParams()){
                            if(getParams.containsKey(key)){
                                Object obj = getParams.get(key);
                                stringBuffer.append(key);
                                stringBuffer.append("=");
                                stringBuffer.append(obj);
                                stringBuffer.append(",");
                            }
                        }
                    }

                    stringBuffer.append(VersionUtils.getVersion(BaseApplication.getAppContext()));
                    stringBuffer.append(",");
                    if(stringBuffer.length()>0){
                        cacheKey = stringBuffer.substring(0,stringBuffer.length() -1);
                        Log.e("CacheKey",cacheKey);
                    }
                }
            }
        }
        return cacheKey;
    }

    /**
     * Returns true whenever fastjson parses the string without throwing, which includes arrays and
     * bare values as well as objects.
     */
    public static boolean isJSON(String str) {
        boolean result = false;
        try {
            JSON.parse(str);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
