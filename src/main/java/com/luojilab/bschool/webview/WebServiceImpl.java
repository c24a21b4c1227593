/*
 * Implements WebService by passing cache and standard-article resource calls to WebCacheHelper's
 * static methods and handing out a new web fragment wrapper on request. The X5, payment,
 * permission and subscription methods have empty bodies, and the asset copy only writes a debug
 * log, so none of them changes any state.
 */
package com.luojilab.bschool.webview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.luojilab.utils.router.IWebFragment;
import com.luojilab.utils.router.WebService;
import com.luojilab.utils.router.cache.WebCacheHelper;

import java.io.File;

public class WebServiceImpl implements WebService{
    @Override
    public void clearCache(Context context) {
        WebCacheHelper.clearCache(context);
    }

    @Override
    public File getStandardArticleResourceFile(Context context) {
        return WebCacheHelper.getStandardArticleResourceFile(context);
    }

    @Override
    public void downloadStandardArticleWebRes(Context context, String webRes) {
        WebCacheHelper.downloadStandardArticleWebRes(context, webRes);
    }

    @Override
    public void setStandardArticleResourceFileMd5(Context context, String md5) {
        // Stored through WebCacheHelper.putWebResourceFileMd5.
        WebCacheHelper.putWebResourceFileMd5(context, md5);
    }

    @Override
    public IWebFragment getWebFragment() {
        // Each call builds a new WebFragment and returns its wrapper, so separate calls get
        // separate fragments.
        return new WebFragment().getWebFragment();
    }

    @Override
    public void copyArticleAssetToSdCard(Context context) {
        // Writes a debug log line only; no files are copied.
        Log.d("WebServiceImpl","invoke copy");
    }

    @Override
    public void setX5Inited(boolean x5Inited) {
    }

    @Override
    public void showPaymentDialog(Activity activity, String productIds, PaymentSelectedListener mPaymentSelectedListener) {

    }


    @Override
    public void goPermission(Context mContext, String title, String message) {

    }

    @Override
    public void updateSubscribeServiceStatus(String serviceId, int followStatus, UpdateSubscribeServiceCallBack listener) {

    }


}
