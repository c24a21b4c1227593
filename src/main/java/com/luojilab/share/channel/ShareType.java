/*
 * Abstract base class for share channels. It holds one ShareData record, and every title, link and
 * image getter and setter reads and writes that record. It also keeps the result listener and an
 * optional image loader. A caller fills the data and then calls share(), which each subclass
 * implements. Subclasses report progress through callListener, which maps an int flag to the
 * matching ShareListener method. getImg feeds getLocalBitmap, so a subclass that overrides getImg
 * changes which file gets decoded.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.core.ShareData;

public abstract class ShareType {
    /**
     * CALL_LOADING = 0;
     * CALL_LOADING_SUCCESS = 1;
     * CALL_SUCCESS = 2;
     * CALL_FAIL = 3;
     * {@link ShareListener}对应分享结果中的方法回调
     */
    public static final int CALL_LOADING = 0;
    public static final int CALL_LOADING_SUCCESS = 1;
    public static final int CALL_SUCCESS = 2;
    public static final int CALL_FAIL = 3;

    public static final int RESULT_CODE = 111000;
    public static final int REQUEST_TENCENT_OAUTH = 0x01;//qq授权登录requestCode
    public static final int REQUEST_SINA_OAUTH = 0x02;//新浪授权登录requestCode
    public static final int REQUEST_SINA_SSO = 0x03;//新浪SSO requestCode

    protected ShareListener listener;

    /**
     * Every accessor below works on this single instance, and every listener callback receives it.
     */
    public ShareData shareData = new ShareData();

    protected BaseImageLoader imageLoader;


    public ShareType() {
    }

    public ShareType(BaseImageLoader loader) {
        this.imageLoader = loader;
    }

    public String getTitle() {
        // Only the title is normalised: a null title becomes "". The other getters return the
        // stored value as it is, null included.
        return shareData.title == null ? "" : shareData.title;
    }

    public void setTitle(String mTitle) {
        this.shareData.title = mTitle;
    }

    public String getImg() {
        return shareData.imageUrl;
    }

    public void setImg(String imageUrl) {
        this.shareData.imageUrl = imageUrl;
    }

    public String getFile() {
        return shareData.fileUrl;
    }

    public void setFile(String fileUrl) {
        this.shareData.fileUrl = fileUrl;
    }

    public byte[] getShareBitmapBytes() {
        return shareData.shareBitmapBytes;
    }

    public String getContent() {
        return shareData.content;
    }

    public void setContent(String content) {
        this.shareData.content = content;
    }

    public String getLink() {
        return shareData.link;
    }

    public void setLink(String link) {
        this.shareData.link = link;
    }

    public String getDesc() {
        return shareData.desc;
    }

    public void setDesc(String desc) {
        this.shareData.desc = desc;
    }

    public void setShareType(int shareType) {
        this.shareData.shareType = shareType;
    }

    public int getShareType() {
        return shareData.shareType;
    }

    public int shareQQStyle = 0;//QQ分享样式

    protected String cid = "";

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public ShareListener getShareListener() {
        return listener;
    }

    /**
     * Returns this so the call can be chained with other setup on the same channel.
     */
    public ShareType setCid(String cid) {
        this.cid = cid;
        return this;
    }

    /**
     * Posts the toast to the UI thread through the listener returned by ShareConfig. With a null
     * activity nothing is posted and the message is dropped.
     */
    public static void showToast(Activity act, final String toast) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ShareConfig.getInstance().getShareListener().toast(toast);
                }
            });
        }
    }


    /**
     * 根据本地地址获取Bitmap
     *
     * @return
     */
    protected Bitmap getLocalBitmap() {
        try {
            // decodeFile returns null when the path cannot be decoded, and any exception here is
            // swallowed, so callers must handle a null result either way.
            return BitmapFactory.decodeFile(getImg());
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 分享方法
     *
     * @param context  context
     * @param listener 分享结果回调
     */
    public abstract void share(Activity context, ShareListener listener);

    /**
     * 回调
     *
     * @param listener 回调对象
     * @param flag     回调类型
     */
    protected void callListener(ShareListener listener, int flag, String msg) {
        // A null listener makes this call do nothing. msg is used only for CALL_FAIL. An unknown
        // flag such as 4 matches no case and triggers no callback. shareResponseSuccess,
        // shareCancel and toast have no flag, so they must be called directly.
        if (listener != null) {
            switch (flag) {
                case CALL_LOADING:
                    listener.shareLoading(shareData);
                    break;
                case CALL_LOADING_SUCCESS:
                    listener.shareLoadingSuccess(shareData);
                    break;
                case CALL_FAIL:
                    listener.shareFail(shareData, msg);
                    break;
                case CALL_SUCCESS:
                    listener.shareSuccess(shareData);
                    break;
            }
        }
    }

    /**
     * 获取分享icon
     *
     * @return
     */
    public abstract int getShareIcon();

    /**
     * 获取分享描述
     *
     * @return
     */
    public abstract int getShareDes();


    /**
     * Each callback receives the shareData of the channel that reports it. toast is also invoked
     * on the listener from ShareConfig for user messages that do not belong to one share.
     */
    public interface ShareListener {

        /**
         * 分享请求加载
         */
        void shareLoading(ShareData shareData);

        /**
         * 分享请求加载成功
         */
        void shareLoadingSuccess(ShareData shareData);

        /**
         * 分享请求返回成功，但并未确定分享结果
         */
        void shareResponseSuccess(ShareData shareData);

        /**
         * 分享成功
         */
        void shareSuccess(ShareData shareData);

        /**
         * 分享失败
         *
         * @param msg 失败原因
         */
        void shareFail(ShareData shareData, String msg);

        /**
         * 取消分享
         */
        void shareCancel(ShareData shareData);

        void toast(String msg);
    }
}
