/*
 * Holds the push configuration as an eagerly created singleton. The app fills it through chained
 * setters, each storing one value and returning this, and other code reads the values back through
 * the getters. Validation is limited to null checks in some object setters, so any field left
 * unset stays 0, false or null and is returned as such. Context and push channel address must be
 * set before InAppPusher.getInstance is first called, because its constructor reads them.
 */
package com.luojilab.inapp.push;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.channel.PushChannelAddress;
import com.luojilab.inapp.push.log.XLogReport;
import com.luojilab.inapp.push.message.MessageSchemaAdapter;
import com.luojilab.inapp.push.message.MessageSchemaAdapterFactory;

import okhttp3.OkHttpClient;

/**
 * 初始化
 */
public class InAppPusherInitializer {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static InAppPusherInitializer sInstance = new InAppPusherInitializer();
    private int mRetryInterval;
    private int mMaxRetryDelay;
    private int mPingInterval;
    private int mPollInterval;
    private OkHttpClient mOkHttpClient;
    private PushChannelAddress mPushChannelAddress;
    private MessageSchemaAdapterFactory mMessageSchemaAdapterFactory;
    private SystemTime mSystemTime;
    private Context mContext;
    private boolean isDebug;
    private XLogReport mXLogReport;
    private String mPutAllMessageUrl;
    private String mGetAllMessageUrl;

    public static InAppPusherInitializer getInstance() {
        return sInstance;
    }

    /**
     * 设置重连时间间距
     */
    public InAppPusherInitializer retryInterval(int retryTime) {
        // Stored as given with no range check, so a zero or negative value reaches whatever reads
        // getRetryInterval.
        mRetryInterval = retryTime;
        return this;
    }

    /**
     * 设置最大重连时间间距
     */
    public InAppPusherInitializer maxRetryDelay(int retryDelay) {
        // Not compared against the retry interval here; any int is kept.
        mMaxRetryDelay = retryDelay;
        return this;
    }


    /**
     * 设置连接心跳间距
     */
    public InAppPusherInitializer pingInterval(int pingTime) {
        mPingInterval = pingTime;
        return this;
    }

    /**
     * 设置轮询时间间距
     */
    public InAppPusherInitializer pollInterval(int pollInterval) {
        mPollInterval = pollInterval;
        return this;
    }


    /**
     * 设置xlog上报实现
     */
    public InAppPusherInitializer XlogReport(XLogReport xLogReport) {
        // Accepts null, unlike the setters that call checkNotNull.
        mXLogReport = xLogReport;
        return this;
    }

    /**
     * 设置okhttp实例
     */
    public InAppPusherInitializer okHttpClient(OkHttpClient client) {
        // A null client throws NullPointerException right away, so a bad setup call fails here
        // rather than later at first use.
        Preconditions.checkNotNull(client);
        mOkHttpClient = client;
        return this;
    }

    /**
     * 设置push channel通道地址
     */
    public InAppPusherInitializer pushChannelAddress(PushChannelAddress pushChannelAddress) {
        Preconditions.checkNotNull(pushChannelAddress);
        mPushChannelAddress = pushChannelAddress;
        return this;
    }


    /**
     * 注册消息schema适配器
     */
    public InAppPusherInitializer messageSchemaAdapter(MessageSchemaAdapterFactory factory) {
        Preconditions.checkNotNull(factory);
        mMessageSchemaAdapterFactory = factory;
        return this;
    }

    /**
     * 系统时间接口
     */
    public InAppPusherInitializer systemTime(SystemTime systemTime) {
        Preconditions.checkNotNull(systemTime);
        mSystemTime = systemTime;
        return this;
    }

    /**
     * 全局上下文
     */
    public InAppPusherInitializer context(Context context) {
        Preconditions.checkNotNull(context);
        mContext = context;
        return this;
    }


    /**
     * 是否开启debug
     */
    public InAppPusherInitializer isDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    /**
     * 保存离线消息的地址
     */
    public InAppPusherInitializer putAllMessageUrl(String putAllMessageUrl) {
        // Stored without any null or format check.
        mPutAllMessageUrl = putAllMessageUrl;
        return this;
    }

    /**
     * Stores the URL that getGetAllMessageUrl returns and returns this for chaining, like the
     * other setters.
     */
    public InAppPusherInitializer getAllMessageUrl(String getAllMessageUrl) {
        mGetAllMessageUrl = getAllMessageUrl;
        return this;
    }


    public SystemTime getSystemTime() {
        return mSystemTime;
    }

    public String getGetAllMessageUrl() {
        return mGetAllMessageUrl;
    }

    public String getPutAllMessageUrl() {
        return mPutAllMessageUrl;
    }

    public int getRetryInterval() {
        return mRetryInterval;
    }

    public int getMaxRetryDelay() {
        return mMaxRetryDelay;
    }

    public int getPingInterval() {
        return mPingInterval;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public PushChannelAddress getPushChannelAddress() {
        return mPushChannelAddress;
    }

    public Context getContext() {
        return mContext;
    }

    public XLogReport getXLogReport() {
        return mXLogReport;
    }


    /**
     * Each call asks the registered factory for an adapter. A null type is rejected first. If
     * messageSchemaAdapter was never called, the factory is null and this throws
     * NullPointerException.
     */
    public MessageSchemaAdapter makeMessageSchemaAdapter(String type) {
        Preconditions.checkNotNull(type);
        return mMessageSchemaAdapterFactory.create(type);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public int getPollInterval() {
        return mPollInterval;
    }

}
