/*
 * Holds one process-wide set of app keys and host callbacks for the share module. getInstance
 * creates the object on its first call and returns that same object afterward. The host calls the
 * register methods to store its image loader, listeners and UI adapter, and other share code reads
 * them back through the getters. Each register call overwrites the previous value, and each getter
 * returns null until its register method has run. The nested interfaces are the contracts the host
 * implements for these callbacks.
 */
package com.luojilab.share.core;

import android.os.Bundle;
import android.view.View;

import com.luojilab.share.bean.ShareKnowledgeEntity;
import com.luojilab.share.channel.ShareType;

public class ShareConfig {
    /**
     * Keys are public, static and not final, so the host can assign its own values before sharing;
     * until then they hold these initial strings.
     */
    public static String KEY_YOUDAO = "YOUR_YOUDAO_APP_KEY";
    public static String KEY = "dedao";
    public static String KEY_QQ = "YOUR_QQ_APP_ID";
    public static String KEY_WEIXIN_APPID = "YOUR_WEIXIN_APP_ID";
    public static String KEY_SINA = "YOUR_SINA_APP_KEY";
    public static String KEY_EVERNOTE = "YOUR_EVERNOTE_KEY";
    public static String KEY_WW_APPID = "YOUR_WW_APP_ID";
    public static String KEY_WW_SCHEMA = "YOUR_WW_SCHEMA";
    public static String KEY_WW_AGENTID = "YOUR_WW_AGENT_ID";
    /**
     * Static, so every caller of getInstance gets this one object and the values stored in it.
     */
    private static ShareConfig instance;
    private ShareType.ShareListener shareListener;
    private WxShareListener wxShareListener;
    private BaseImageLoader imageLoader;
    private OpenUriListener mOpenUriListener;
    private FileUploadListener mFileUploadListener;
    private isUserLoginedListener mIsUserLoginedListener;
    private BindPhoneCheckerListener mBindPhoneCheckerListener;
    private ShareItemClickListener shareItemClickListener;
    private UIAdapter mUIAdapter;

    private ShareConfig() {
    }

    /**
     * The private constructor makes this the only way to obtain the object: it is created on the
     * first call and returned unchanged afterward.
     */
    public static ShareConfig getInstance() {
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }


    /**
     * Stores a single listener; a later call replaces it, and passing null clears it.
     */
    public void registerShareClickListener(ShareItemClickListener shareClickListener) {
        this.shareItemClickListener = shareClickListener;
    }

    public ShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    /**
     * 注册ImageLoader
     */
    public void registerImageLoader(BaseImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }


    /**
     * 注册回调
     */
    public void registerShareListener(ShareType.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 允许注入WxEntry页面的回调数据
     */
    public void registerWxShareListener(WxShareListener wxShareListener) {
        this.wxShareListener = wxShareListener;
    }


    /**
     * 允许宿主层处理uri跳转
     */
    public void registerOpenUriListener(OpenUriListener openUriListener) {
        this.mOpenUriListener = openUriListener;
    }

    /**
     * 宿主处理文件上传
     */
    public void registerFileUploadListener(FileUploadListener fileUploadListener) {
        this.mFileUploadListener = fileUploadListener;
    }

    /**
     * 宿主检验用户是否登录
     */
    public void registerIsUserLoginedListener(isUserLoginedListener isUserLoginedListener) {
        this.mIsUserLoginedListener = isUserLoginedListener;
    }

    /**
     * 宿主检验用户是否绑定手机号
     */
    public void registerBindPhoneCheckerListener(BindPhoneCheckerListener bindPhoneCheckerListener) {
        this.mBindPhoneCheckerListener = bindPhoneCheckerListener;
    }

    /**
     * 注册UI层适配接口
     */
    public void registerUIAdapter(UIAdapter UIAdapter) {
        this.mUIAdapter = UIAdapter;
    }

    /**
     * Returns null if registerWxShareListener was never called, so callers must handle null; the
     * other getters behave the same way.
     */
    public WxShareListener getWxShareListener() {
        return wxShareListener;
    }

    public ShareType.ShareListener getShareListener() {
        return shareListener;
    }

    public OpenUriListener getOpenUriListener() {
        return mOpenUriListener;
    }

    public FileUploadListener getFileUploadListener() {
        return mFileUploadListener;
    }

    public isUserLoginedListener getUserLoginedListener() {
        return mIsUserLoginedListener;
    }

    public BindPhoneCheckerListener getBindPhoneCheckerListener() {
        return mBindPhoneCheckerListener;
    }

    public BaseImageLoader getImageLoader() {
        return imageLoader;
    }

    public UIAdapter getUIAdapter() {
        return mUIAdapter;
    }

    /**
     * 微信分享回调接口
     */
    public interface WxShareListener {
        /**
         * 进入WxEntry 页面 通知宿主解析bundle
         */
        void toWxEntryActivity(Bundle bundle);
    }

    /**
     * 分享item 监听
     */
    public interface ShareItemClickListener {
        /**
         * Receives the clicked view, the ShareType behind it and that channel's name.
         */
        void onClick(View view, ShareType shareType, String channelName);
    }
    /**
     * 打开uri回调接口
     */
    public interface OpenUriListener {
        /**
         * 允许宿主层处理uri跳转
         *
         * @param uri      要跳转的uri
         * @param bundle 附加的信息
         */
        void Open(String uri, Bundle bundle);
    }

    /**
     * 文件上传回调
     */
    public interface FileUploadListener {
        /**
         * Gets the file path together with the knowledge entity passed along with it.
         */
        void FileUpload(String filePath, ShareKnowledgeEntity shareKnowledgeEntity);
    }

    /**
     * 判断用户登录回调
     */
    public interface isUserLoginedListener {
        /**
         * Answers synchronously through its return value, unlike the phone-binding check below,
         * which answers through a callback.
         */
        boolean isUserLogined();
    }

    /**
     * 检查用户的绑定情况
     */
    public interface BindPhoneCheckerListener {
        /**
         * The host reports the result through the given callback rather than a return value, so
         * the check may finish later.
         */
        void checkBind(BindPhoneCheckerCallBack bindPhoneCheckerCallBack);
    }

    /**
     * Gives the host two outcomes to report back after checkBind: binding done or binding failed.
     */
    public interface BindPhoneCheckerCallBack{
        void onBindDone();

        void onBindFail();
    }
}
