/*
 * Single entry point for logging. User logs go to a delayed-report strategy and network logs go to
 * a net-report strategy, each with its own DataReporter and cache. Upload rules (send interval,
 * storage expiry, batch size) are stored in shared preferences and applied to both strategies at
 * construction. When a rule response arrives, the new values are saved again and pushed to both
 * strategies. Because both strategies check the thread in their constructors, the first
 * getInstance call must be made on the main thread. release clears the singleton, so the next
 * getInstance builds a fresh manager.
 */
package com.luojilab.ddlibrary.baseservice.logreporter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.iget.baselib.BaseApi;
import com.luojilab.baselibrary.utils.Gsonner;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseservice.autopoint.LastActionUtil;
import com.luojilab.ddlibrary.baseservice.logreporter.netlog.NetReportStrategy;
import com.luojilab.ddlibrary.baseservice.logreporter.userlog.DelayReportStrategy;
import com.luojilab.ddlibrary.utils.SPUtilFav;
import com.luojilab.netsupport.autopoint.ddlog.DDLogReporter;
import com.luojilab.netsupport.autopoint.library.fun.LogEngine;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志收集入口类
 */
public class UserLogManager implements LogEngine, NetworkControlListener {
    private static final String TAG = "UserLogManager";

    private static final String KEY_LOG_SEND_INTERVAL = "sendInterval";
    private static final String KEY_LOG_STORAGE_EXPIRES = "storageExpires";
    private static final String KEY_LOG_BATCH_SIZE = "batchSize";
    private static final String REQUEST_FETCH_UPLOAD_RULE = "request_fetch_upload_rule";

    private NetworkControl mNetworkControl;

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * manager.
     */
    private static volatile UserLogManager mInstance;

    private ReportStrategy mDelayReport;
    private ReportStrategy mNetReport;
    private SPUtilFav spUtilFav;
    private Request mRequest;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static UserLogManager getInstance() {
        if (mInstance == null) {
            synchronized (UserLogManager.class) {
                if (mInstance == null) {
                    mInstance = new UserLogManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The rules are applied before start, so the first send cycle uses the saved values. If
     * nothing was ever saved, both strategies get -1 for all three rules.
     */
    private UserLogManager() {
        mNetworkControl = NetworkControl.create();

        mNetworkControl.registerControlListener(this);

        mDelayReport = new DelayReportStrategy(BaseApplication.getAppContext(), mMainHandler);
        mNetReport = new NetReportStrategy(BaseApplication.getAppContext(), mMainHandler);

        spUtilFav = new SPUtilFav(BaseApplication.getAppContext(), "user_log_shared_preference");
        long appSendInterval = spUtilFav.getSharedLong(KEY_LOG_SEND_INTERVAL, -1);
        long appStorageExpires = spUtilFav.getSharedLong(KEY_LOG_STORAGE_EXPIRES, -1);
        int appBatchSize = spUtilFav.getSharedInt(KEY_LOG_BATCH_SIZE, -1);
        mDelayReport.setBatchSize(appBatchSize);
        mDelayReport.setTimeEngine(appSendInterval, appStorageExpires);
        mDelayReport.start();

        mNetReport.setBatchSize(appBatchSize);
        mNetReport.setTimeEngine(appSendInterval, appStorageExpires);
        mNetReport.start();
    }

    @Override
    public void saveLog(String log) {
        mDelayReport.saveLog(log);
    }

    @Override
    public void saveInstantLog(String log) {
        mDelayReport.saveLog(log);
        // Same as saveLog, then wakes the reporter so this log is uploaded without waiting for the
        // send interval.
        mDelayReport.reawaken();
    }

    @Override
    public void interceptPointData(String ddUrl, Map<String, Object> data) {
        LastActionUtil.getInstance().recordAction(LastActionUtil.currentDDUrl, ddUrl, data);
    }

    public void sendNetLog(String ddUrl, Map<String, Object> data) {
        Preconditions.checkNotNull(ddUrl);
        // A null data map is replaced with an empty map before the common fields are added.
        String logContent = makeLogData(ddUrl, data);
        mNetReport.saveLog(logContent);
    }

    public void sendInstantNetLog(String ddUrl, Map<String, Object> data) {
        Preconditions.checkNotNull(ddUrl);
        String logContent = makeLogData(ddUrl, data);
        mNetReport.saveLog(logContent);
        mNetReport.reawaken();
    }

    private String makeLogData(String ddUrl, Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        Map<String, Object> params = DDLogReporter.fillCommonData(ddUrl, data);
        return DDLogReporter.buildPost(params);
    }

    @Override
    public String getCurrentTime() {
        // The value is BaseApi.getNanoTime() written as a decimal string.
        return String.valueOf(BaseApi.getNanoTime());
    }

    public void reportCachedLogs() {
        mDelayReport.reportCachedLogs();
        mNetReport.reportCachedLogs();
    }

    /**
     * Both release calls only post to the main handler, so the reporters are freed after already
     * queued work. The singleton reference is cleared at once.
     */
    public void release() {
        mDelayReport.release();
        mNetReport.release();
        mNetworkControl.cancelRequest();
        mInstance = null;
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        Log.d(TAG, response.mDataFrom.name());
        Request request = response.mRequest;
        // 获取requestId，根据requestId来判断是哪个Request的返回结果
        String requestId = request.getRequestId();
        // Responses are told apart by request id. Only the upload-rule response is handled; any
        // other id is ignored.
        switch (requestId) {
            // 上报规则请求的返回结果
            case REQUEST_FETCH_UPLOAD_RULE:
                handleFetchUploadRuleResponse(request);
                break;
            default:
                break;
        }
    }

    private void handleFetchUploadRuleResponse(Request request) {
        JsonObject uploadRuleJsonObject = (JsonObject) request.getResult();
        if (uploadRuleJsonObject == null) {
            return;
        }
        Gsonner uploadRuleGson = Gsonner.createGsonner(uploadRuleJsonObject);
        long sendInterval = uploadRuleGson.getAsLong(KEY_LOG_SEND_INTERVAL, -1);
        // Storage expiry arrives in milliseconds and is stored in seconds, so 86400000 becomes
        // 86400. A missing value gives -1 / 1000, which is 0 in long division.
        long storageExpires = uploadRuleGson.getAsLong(KEY_LOG_STORAGE_EXPIRES, -1) / 1000;
        // Here a missing batch size defaults to 0, while the startup read defaults to -1.
        int batchSize = uploadRuleGson.getAsInt(KEY_LOG_BATCH_SIZE, 0);
        // Persisted so the next constructor run applies the same rules before the first send.
        spUtilFav.setSharedLong(KEY_LOG_SEND_INTERVAL, sendInterval);
        spUtilFav.setSharedLong(KEY_LOG_STORAGE_EXPIRES, storageExpires);
        spUtilFav.setSharedInt(KEY_LOG_BATCH_SIZE, batchSize);
        mDelayReport.setBatchSize(batchSize);
        mDelayReport.setTimeEngine(sendInterval, storageExpires);
        mNetReport.setBatchSize(batchSize);
        mNetReport.setTimeEngine(sendInterval, storageExpires);
        Log.d(TAG, "sendInterval:" + sendInterval + ",storageExpires:" + storageExpires);
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {

    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    public void clearLogCache() {
        mDelayReport.clearLogCache();
        mNetReport.clearLogCache();
    }

}
