/*
 * Holds the push module's configuration in one process-wide instance, filled through chained
 * setters and read back through getters by the platform code, such as GetuiIntentService reading
 * the push topic. The object setters reject null arguments and every setter returns the same
 * instance, so the whole configuration can be written as one call chain. Values not yet set read
 * back as null, or as 0 for the user id and the push type. The MiPush and Flyme id and key setters
 * store nothing here and write into ConstantsKeyID's static state instead. The user id can be
 * replaced later through refreshUserId, which takes effect only while SYB_Config.IS_OPEN_PUSHSDK
 * is true.
 */
package com.luojilab.netsupport.push.init;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.callback.DDRequestBodyGenerator;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.netsupport.push.ConstantsKeyID;

import okhttp3.OkHttpClient;

public class PushInitializers {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static PushInitializers sPushInitializers;
    private String mPushTopic;
    private DDRequestBodyGenerator mRequestBodyGenerator;
    //保存Token的地址
    private String mRecordTokenPath;
    private OkHttpClient mOkHttpClient;
    private Context mAppContext;
    private int mUserId;
    private int mPushType; //推送的类型
    private String mBaseUrl;
    private String mSetPushSwitchPath;

    /**
     * Checks for an instance first without the lock and again inside it, so concurrent first calls
     * construct one instance and later calls skip synchronization.
     */
    public static PushInitializers getInstance() {
        if (sPushInitializers == null) {
            synchronized (PushInitializers.class) {
                if (null == sPushInitializers) {
                    sPushInitializers = new PushInitializers();
                }
            }
        }
        return sPushInitializers;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private PushInitializers() {
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 推送接口服务器地址
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * 推送UserToken接口地址
     */
    public String getRecordTokenPath() {
        return mRecordTokenPath;
    }

    /**
     * 设置推送开关接口地址
     */
    public String getSetPushSwitchPath() {
        return mSetPushSwitchPath;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getPushType() {
        return mPushType;
    }

    public DDRequestBodyGenerator getRequestBodyGenerator() {
        return mRequestBodyGenerator;
    }

    public String getPushTopic() {
        return mPushTopic;
    }

    public PushInitializers requestBodyGenerator(DDRequestBodyGenerator requestBodyGenerator) {
        Preconditions.checkNotNull(requestBodyGenerator);
        mRequestBodyGenerator = requestBodyGenerator;
        return this;
    }


    public PushInitializers baseUrl(String baseUrl) {
        Preconditions.checkNotNull(baseUrl);
        mBaseUrl = baseUrl;
        return this;
    }

    public PushInitializers recordTokenPath(String recordTokenPath) {
        Preconditions.checkNotNull(recordTokenPath);
        mRecordTokenPath = recordTokenPath;
        return this;
    }

    public PushInitializers setPushType(int pushType) {
        Preconditions.checkNotNull(pushType);
        mPushType = pushType;
        return this;
    }

    /**
     * Kept in ConstantsKeyID rather than in this instance, so the value is read from there and not
     * through a getter here.
     */
    public PushInitializers setMiPushAppId(String appId) {
        ConstantsKeyID.setMiPushAppId(appId);
        return this;
    }

    public PushInitializers setMiPushAppKey(String appKey) {
        ConstantsKeyID.setMiPushAppKey(appKey);
        return this;
    }

    public PushInitializers setFlymepPushAppId(String appId) {
        ConstantsKeyID.setFlymepPushAppId(appId);
        return this;
    }

    public PushInitializers setFlymePushAppKey(String appKey) {
        ConstantsKeyID.setFlymePushAppKey(appKey);
        return this;
    }

    public PushInitializers setPushSwitchPath(String setPushSwitchPath) {
        Preconditions.checkNotNull(setPushSwitchPath);
        mSetPushSwitchPath = setPushSwitchPath;
        return this;
    }

    public PushInitializers okHttpClient(OkHttpClient okhttpClient) {
        Preconditions.checkNotNull(okhttpClient);
        mOkHttpClient = okhttpClient;
        return this;
    }

    public PushInitializers appContext(Context appContext) {
        Preconditions.checkNotNull(appContext);
        mAppContext = appContext;
        return this;
    }

    public PushInitializers pushTopic(String pushTopic) {
        Preconditions.checkNotNull(pushTopic);
        mPushTopic = pushTopic;
        return this;
    }

    /**
     * Has no null check and accepts any int, including 0.
     */
    public PushInitializers userId(int userId) {
        mUserId = userId;
        return this;
    }

    /**
     * Does nothing when the push SDK switch in SYB_Config is off, so the stored user id keeps its
     * previous value.
     */
    public void refreshUserId(int currentUserId) {
        if (!SYB_Config.IS_OPEN_PUSHSDK)
            return;
        userId(currentUserId);
    }

    /**
     * Makes the same SDK switch check as the overload above before storing the id.
     */
    public void refreshUserId(int currentUserId,boolean isForce) {
        if (!SYB_Config.IS_OPEN_PUSHSDK)
            return;
        userId(currentUserId);
    }
}
