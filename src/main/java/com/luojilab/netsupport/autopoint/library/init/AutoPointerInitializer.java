/*
 * Process-wide configuration holder for the tracking library. One lazily created instance collects
 * URLs, identifiers, callbacks, flags, the HTTP client and the log engine through chained setters,
 * and other classes read them back through getters. Setters for identifiers, URLs, context, client
 * and generators reject null at once; callbacks, flags, the log engine, request_s and the AB
 * strategy accept null. Nothing checks that setup is complete, so each getter returns null or
 * false for a value never set. Refresh methods update user id, session id and real IMEI after
 * setup.
 */
package com.luojilab.netsupport.autopoint.library.init;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.baselibrary.callback.DDNetResponseStructureAdapter;
import com.luojilab.baselibrary.callback.DDRequestBodyGenerator;
import com.luojilab.netsupport.autopoint.library.callback.OnPostNLogCallback;
import com.luojilab.netsupport.autopoint.library.fun.LogEngine;
import com.luojilab.netsupport.autopoint.library.fun.RealTimeCallback;

import java.util.Map;

import okhttp3.OkHttpClient;

public class AutoPointerInitializer {

    /**
     * volatile is needed for the double-checked locking below, so no thread can see a partially
     * constructed instance.
     */
    private static volatile AutoPointerInitializer mInstance ;
    private DDNetResponseStructureAdapter mAdapter;
    private RealTimeCallback mRealTimeCallback;
    private OnPostNLogCallback mNLogCallback;
    private DDRequestBodyGenerator mRequestBodyGenerator;
    private LogEngine mLogEngine ;
    private Context mContext ;
    private OkHttpClient mOkHttpClient;
    private String mUserId ;
    private String mSeid ;
    private String mRealIMEI ;
    private String mAppVersionName ;
    private String mAppChannel ;
    private String mDeviceId ;
    /**
     * The only field with a non-null default; request_s accepts any value, including null.
     */
    private String mRequest_s ="";
    private String mPointPostRuleUrl ;
    private String mPullConfigUrl ;
    private String mDebugPointUrl ;
    private String mPostNLogUrl ;
    private boolean mLogReporterEnable ;
    private boolean mLogEnable ;
    /**
     * Debug mode and both log flags stay false until their setters are called.
     */
    private boolean isDebug = false ;
    private Map<String, Object> mABStrategy;

    private AutoPointerInitializer() {
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check, under the class
     * lock, stops two racing threads from both constructing one.
     */
    public static AutoPointerInitializer getInstance(){
        if(mInstance==null){
            synchronized (AutoPointerInitializer.class){
                if(mInstance==null){
                    mInstance =  new AutoPointerInitializer();
                }
            }
        }
        return mInstance ;
    }

    /**
     * Stores the caller's map reference itself, so later changes to that map show through
     * getABStrategy.
     */
    public AutoPointerInitializer abStrategy(Map<String, Object> abStrategy) {
        this.mABStrategy = abStrategy;
        return this;
    }

    public AutoPointerInitializer enableLog(boolean enable) {
        this.mLogEnable = enable;
        return this;
    }

    public AutoPointerInitializer setNLogCallback(OnPostNLogCallback callback){
        this.mNLogCallback = callback ;
        return this ;
    }

    public AutoPointerInitializer isDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public AutoPointerInitializer realTimeCallback(RealTimeCallback callback) {
        this.mRealTimeCallback =  callback ;
        return this ;
    }

    public AutoPointerInitializer logReporterEnable(boolean enable) {
        mLogReporterEnable = enable ;
        return this ;
    }

    /**
     * Without a log engine, the DDLogReporter send methods return without doing anything, so this
     * must be set before any log is sent.
     */
    public AutoPointerInitializer logEngine(LogEngine logEngine){
        mLogEngine = logEngine ;
        return this ;
    }

    /**
     * Each URL setter stores the string exactly as given, without appending paths; null throws
     * NullPointerException.
     */
    public AutoPointerInitializer pullConfigUrl(String pullConfigUrl){
        Preconditions.checkNotNull(pullConfigUrl);
        mPullConfigUrl =  pullConfigUrl ;
        return this ;
    }

    public AutoPointerInitializer netResponseStructureAdapter(DDNetResponseStructureAdapter responseStructureAdapter){
        Preconditions.checkNotNull(responseStructureAdapter);
        mAdapter =  responseStructureAdapter ;
        return this ;
    }

    public AutoPointerInitializer debugPointUrl(String debugPointUrl){
        Preconditions.checkNotNull(debugPointUrl);
        mDebugPointUrl =  debugPointUrl ;
        return this ;
    }

    public AutoPointerInitializer postNLogUrl(String postNLogUrl){
        Preconditions.checkNotNull(postNLogUrl);
        mPostNLogUrl =  postNLogUrl ;
        return this ;
    }

    public AutoPointerInitializer pointPostRuleUrl(String pointPostRuleUrl){
        Preconditions.checkNotNull(pointPostRuleUrl);
        mPointPostRuleUrl =  pointPostRuleUrl ;
        return this ;
    }

    /**
     * This context is used for the network and screen lookups when common log fields are built.
     */
    public AutoPointerInitializer appContext(Context context) {
        Preconditions.checkNotNull(context);
        mContext = context;
        return this ;
    }

    public AutoPointerInitializer deviceId(String deviceId) {
        Preconditions.checkNotNull(deviceId);
        mDeviceId = deviceId;
        return this ;
    }

    public AutoPointerInitializer realIMEI(String realIMEI) {
        Preconditions.checkNotNull(realIMEI);
        mRealIMEI = realIMEI;
        return this ;
    }

    public AutoPointerInitializer appVersionName(String appVersionName) {
        Preconditions.checkNotNull(appVersionName);
        mAppVersionName = appVersionName;
        return this ;
    }

    /**
     * A numeric channel is stored as its decimal string; for example, 12 becomes "12".
     */
    public AutoPointerInitializer appChannel(int channelNum) {
        mAppChannel = ""+ channelNum;
        return this ;
    }

    public AutoPointerInitializer appChannel(String channelNum) {
        Preconditions.checkNotNull(channelNum);
        mAppChannel = channelNum;
        return this ;
    }

    public AutoPointerInitializer seid(String seid) {
        Preconditions.checkNotNull(seid);
        mSeid = seid;
        return this ;
    }

    public AutoPointerInitializer userId(String userId) {
        Preconditions.checkNotNull(userId);
        mUserId = userId;
        return this ;
    }

    public AutoPointerInitializer okHttpClient(OkHttpClient client) {
        Preconditions.checkNotNull(client);
        mOkHttpClient = client;
        return this ;
    }
    public AutoPointerInitializer requestBodyGenerator(DDRequestBodyGenerator requestBodyGenerator) {
        Preconditions.checkNotNull(requestBodyGenerator);
        mRequestBodyGenerator = requestBodyGenerator;
        return this ;
    }
    /**
     * Unlike most setters here, this one accepts null.
     */
    public AutoPointerInitializer request_s(String request_s) {
        mRequest_s = request_s;
        return this ;
    }
    /**
     * Refresh methods change identity values after setup and do not return the instance for
     * chaining; later getUserId and getSeid calls, and so later common log fields, read the new
     * values.
     */
    public void refreshUserId(String userId) {
        Preconditions.checkNotNull(userId);
        mUserId = userId;
    }

    public void refreshSeid(String seid) {
        Preconditions.checkNotNull(seid);
        mSeid = seid;
    }

    /**
     * Same rule as the other refresh methods: null throws NullPointerException, and the value
     * replaces the one set at setup.
     */
    public void refreshRealIMEI(String realIMEI) {
        Preconditions.checkNotNull(realIMEI);
        mRealIMEI = realIMEI;
    }

    /**
     * Each getter returns the stored value as is, or null when its setter was never called.
     */
    public String getPullConfigUrl() {
        return mPullConfigUrl;
    }

    public String getDebugPointUrl() {
        return mDebugPointUrl;
    }

    public String getPostNLogUrl() {
        return mPostNLogUrl;
    }

    public String getPointPostRuleUrl() {
        return mPointPostRuleUrl;
    }

    public OnPostNLogCallback getNLogCallback() {
        return mNLogCallback;
    }

    public String getSeid() {
        return mSeid;
    }

    public String getUserId() {
        return mUserId;
    }

    public DDNetResponseStructureAdapter getNetResponseStructureAdapter() {
        return mAdapter;
    }

    public String getAppChannel() {
        return mAppChannel;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getRealIMEI() {
        return mRealIMEI;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Context getAppContext(){
        return mContext ;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public DDRequestBodyGenerator getRequestBodyGenerator() {
        return mRequestBodyGenerator;
    }

    /**
     * isLogEnable and isLogReporterEnable are independent flags, set by enableLog and
     * logReporterEnable respectively.
     */
    public boolean isLogEnable() {
        return mLogEnable;
    }

    public String getRequest_s() {
        return mRequest_s;
    }

    public LogEngine getLogEngine() {
        return mLogEngine;
    }

    public boolean isLogReporterEnable() {
        return mLogReporterEnable;
    }

    public Map<String, Object> getABStrategy() {
        return mABStrategy;
    }

    public RealTimeCallback getRealTimeCallback() {
        return mRealTimeCallback;
    }
}
