/*
 * A do-nothing implementation of WebService: every void method is empty, and both methods that
 * return a value return null. ServiceNavigator.getWebService falls back to it when no WebService
 * is registered with the Router. Callers that may receive it must therefore handle a null from
 * getWebFragment and getStandardArticleResourceFile.
 */
package com.luojilab.utils.router;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class WebServiceProxy implements WebService {
    @Override
    public IWebFragment getWebFragment() {
        return null;
    }

    @Override
    public void clearCache(Context context) {

    }

    @Override
    public void setX5Inited(boolean isInited) {

    }

    @Override
    public void showPaymentDialog(Activity activity, String productid, PaymentSelectedListener listener) {

    }

    @Override
    public void updateSubscribeServiceStatus(String productId, int state, UpdateSubscribeServiceCallBack callBack) {

    }

    @Override
    public void copyArticleAssetToSdCard(Context context) {

    }

    /**
     * Callers get no resource file from this fallback and must not assume one exists.
     */
    @Override
    public File getStandardArticleResourceFile(Context context) {
        return null;
    }

    @Override
    public void downloadStandardArticleWebRes(Context context,String md5) {

    }

    @Override
    public void setStandardArticleResourceFileMd5(Context context,String md5) {

    }

    @Override
    public void goPermission(Context context, String type, String extraInfo) {

    }
}
