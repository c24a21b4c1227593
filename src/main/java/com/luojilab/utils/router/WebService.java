package com.luojilab.utils.router;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Looked up through the router; when it is absent, ServiceNavigator returns a proxy whose calls do
 * nothing.
 */
public interface WebService {
    IWebFragment getWebFragment();

    void setX5Inited(boolean isInited);



    /**
     * Subscription states passed to updateSubscribeServiceStatus and reported back through
     * updateStatus.
     */
    int STATE_CANCEL = 0;
    int STATE_SUCCESS = 1;
    int STATE_ONTIME_SUBSCRIBE = 2;     //限时折扣退订

    /**
     * 清除流式course页面的图片缓存
     * @param context
     */
    void clearCache(Context context);

    /**
     * payWay is a plain int code chosen in the payment dialog.
     */
    interface PaymentSelectedListener {
        void selected(int payWay);
    }


    /**
     * 显示共同的支付弹窗
     *
     * @param activity
     * @param productid
     * @param listener
     */
    void showPaymentDialog(Activity activity, String productid, PaymentSelectedListener listener);

    //更新服务状态
    void updateSubscribeServiceStatus(String productId, int state, UpdateSubscribeServiceCallBack callBack);

    interface UpdateSubscribeServiceCallBack {
        void updateStatus(String productId, int state);

        void failed();
    }
    /*********************************************标准化文章处理方法************************************************************/
    /**
     * 把标准化模板资源copy到sd卡了(下载一个大zip包，即下载静态js文件)
     */
    void copyArticleAssetToSdCard(Context context);
    /**
     * 获取标准化模板资源文件zip包
     * @param context
     * @return
     */
    File getStandardArticleResourceFile(Context context);
    /**
     * 下载zip文件
     * @param context
     * @param md5
     */
    void downloadStandardArticleWebRes(Context context, String md5);

    /**
     * 设置zip文件的md5
     * @param context
     * @param md5
     */
    void setStandardArticleResourceFileMd5(Context context, String md5);

    /**
     * 检测后台运行权限跳转
     * @param context
     * @param type
     * @param extraInfo
     */
    void goPermission(Context context, String type, String extraInfo);
}
