/*
 * Runs a batch update check on the package cache thread. It keeps only the packages that are due
 * for a check, sets each request's local version and type, and sends one synchronous request to
 * the server. Before sending, it stores one timestamp as the batch check time and as each
 * requested package's check time, and marks those packages as updating. BatchUpdateCallback then
 * either starts a download for each package that has a new version, subject to local-package and
 * priority rules, or reports update failure through NewPackageHandleChain. Use
 * startCheckBatchPackages to get onto that thread, because run blocks on the network call.
 */
package com.luojilab.ddrncore.executor;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.api.RNSupportRetrofit;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.downloader.RNPackageFileDownloader;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.BatchUpdateRequestBean;
import com.luojilab.ddrncore.entity.BatchUpdateResponseBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.entity.RequestBatchUpdateBean;
import com.luojilab.ddrncore.helper.IncrementalUpdateHelper;
import com.luojilab.ddrncore.utils.DeviceUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 检查批量包的更新
 */
public class CheckBatchPackagesUpdateAction implements Runnable {
    /**
     * 版本号
     */
    private String mVersionName;
    private Context mContext;
    private String mDesc;
    /**
     * 要更新的包信息
     */
    private List<BatchUpdateRequestBean> mBeans;
    /**
     * Passed to filterCheckUpdatePackages together with the beans, and used only there to choose
     * which packages are checked.
     */
    private boolean mColdStart;

    /**
     * 检查包的更新
     *
     * @param context      上下文
     * @param versionName  版本号
     * @param packageNames 要更新的包
     * @param coldStart    是否是冷启动
     * @param desc         描述，用于日志
     */
    public CheckBatchPackagesUpdateAction(Context context, String versionName, List<BatchUpdateRequestBean> packageNames,
                                          boolean coldStart, String desc) {
        mContext = context;
        mVersionName = versionName;
        mDesc = desc;
        mBeans = packageNames;
        mColdStart = coldStart;
    }

    /**
     * 检查本地包记录，确定哪些包需要检查更新， 然后请求服务器，对有新版本的包开启下载
     */
    public void startCheckBatchPackages() {
        // Posts this action to the shared background handler, so run executes there in order with
        // the other package tasks, not on the caller's thread.
        PackageCacheExecutor.getHandler().post(this);
    }

    @Override
    public void run() {
        // Everything below works only on the filtered list, so packages filtered out get no
        // request, no new check time and no updating flag.
        List<BatchUpdateRequestBean> requestBeans = DDPackageManager.getInstance().filterCheckUpdatePackages(mBeans, mColdStart);
        // An empty list ends the action after one log line, with no network call and no failure
        // notification.
        if (requestBeans.size() > 0) {
            RNLogUtil.d("\u5f00\u59cb\u8bf7\u6c42\u6279\u91cf\u5305\u66f4\u65b0,desc:" + mDesc);
            // Holds every requested appId, including null values for packages with no local copy.
            // onFailure later notifies each key, and the response handler looks up local info
            // here.
            Map<String, AvailablePackageInfoBean> availableInfoBeanHashMap = new HashMap<>();
            for (BatchUpdateRequestBean requestBean : requestBeans) {
                // 包可用的版本，如果为null说明本地没有包
                AvailablePackageInfoBean availablePackageInfo = DDPackageManager.getInstance().getAvailablePackageInfo(mContext, requestBean.getAppId());
                availableInfoBeanHashMap.put(requestBean.getAppId(), availablePackageInfo);
                // Example: with no local package, the request carries "0.0.0" and "full". With a
                // local package at 1.2.0, it carries "1.2.0" and keeps the bean's own package
                // type.
                String lastVersion = "0.0.0"; // 本地无包时以0.0.0请求全量包
                String type = "full";
                if (availablePackageInfo != null) {
                    lastVersion = availablePackageInfo.getPackageInfo().getVersion();
                    type = requestBean.getPackageType();
                }
                // Writes the version and type back into the request beans themselves. Those same
                // objects form the packages list sent to the server.
                requestBean.setPackageType(type);
                requestBean.setPackageVersion(lastVersion);
            }

            RNSupportInitializer supportInitializer = RNSupportInitializer.getInstance();
            // The endpoint is the base URL concatenated with the batch path, with no separator
            // added.
            String url = supportInitializer.getBaseUrl() + supportInitializer.getCheckBatchPackageUpdatePath();

            RequestBatchUpdateBean requestBatchUpdateBean = new RequestBatchUpdateBean();
            requestBatchUpdateBean.setContainerName(RNSupportInitializer.getInstance().getContainerName());
            requestBatchUpdateBean.setIdentifier(DeviceUtil.getDeviceId(mContext));
            requestBatchUpdateBean.setContainerVersion(mVersionName);
            requestBatchUpdateBean.setPackages(requestBeans);
            Call<BatchUpdateResponseBean> batchUpdateRequestCall = RNSupportRetrofit.getInstance().getApiService().checkBatchPackagesUpdate(url, requestBatchUpdateBean);

            // When no call is created, only a log line is written. No check time is saved, no
            // package is marked updating, and no failure is reported.
            if (batchUpdateRequestCall != null) {
                BatchUpdateCallback callback = new BatchUpdateCallback();
                long time = System.currentTimeMillis();
                // One timestamp is shared by the batch time, each package's single time, and the
                // refresh done in handleBatchUpdateResponse. Packages are marked updating before
                // the request is sent.
                DDPackageManager.getInstance().saveBatchCheckTime(time);
                for (BatchUpdateRequestBean requestBean : requestBeans) {
                    // 保存这个时间防止频繁请求
                    DDPackageManager.getInstance().saveSingleCheckTime(requestBean.getAppId(), time);
                    DDPackageManager.getInstance().setPackageUpdating(requestBean.getAppId(), true);
                }
                try {
                    // Retrofit's execute is synchronous, so the package cache thread stays blocked
                    // until the response arrives or an exception is thrown.
                    Response<BatchUpdateResponseBean> execute = batchUpdateRequestCall.execute();
                    if (execute.isSuccessful()) {
                        callback.onResponse(batchUpdateRequestCall, execute, availableInfoBeanHashMap, time);
                    } else {
                        // Only the batch time is reset to 0. The per-package check times saved
                        // above stay in place after a non-2xx response.
                        DDPackageManager.getInstance().saveBatchCheckTime(0);
                        callback.onFailure(batchUpdateRequestCall, new Throwable(), availableInfoBeanHashMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as an I/O failure, is handled the same way as an
                    // unsuccessful response: the batch time is reset and every requested package
                    // is reported as failed.
                    DDPackageManager.getInstance().saveBatchCheckTime(0);
                    callback.onFailure(batchUpdateRequestCall, e, availableInfoBeanHashMap);
                }
            } else {
                RNLogUtil.d("batchUpdateRequestCall is null");
            }
        } else {
            RNLogUtil.d("\u6240\u6709RN\u5305\u521a\u521a\u8bf7\u6c42\u66f4\u65b0(5min)\uff0c\u4e0d\u91cd\u590d\u8bf7\u6c42,desc:" + mDesc);
        }
    }

    /**
     * Not a Retrofit Callback. run calls its methods directly on the same thread. It is a
     * non-static inner class so that it can reach mContext of the enclosing action.
     */
    class BatchUpdateCallback {
        public void onResponse(Call<BatchUpdateResponseBean> call, Response<BatchUpdateResponseBean> response,
                               Map<String, AvailablePackageInfoBean> requestLocalPackageMap, long time) {
            Preconditions.checkNotNull(call);
            Preconditions.checkNotNull(response);
            Preconditions.checkNotNull(requestLocalPackageMap);
            BatchUpdateResponseBean body = response.body();

            // A null body or a null data list counts as a failure, so every requested package is
            // reported through onFailure. The batch check time is not reset on this path.
            if (body != null && body.getData() != null) {
                RNLogUtil.d("\u6279\u91cf\u66f4\u65b0\u63a5\u53e3\u8fd4\u56de\uff0cbody\u4e3a ==" + RNSupportUtils.bean2Json(body).toString());
                handleBatchUpdateResponse(body, requestLocalPackageMap, time);
            } else {
                RNLogUtil.d("\u6279\u91cf\u66f4\u65b0\u63a5\u53e3\u8fd4\u56de\uff0c\u4f46\u662f\u88ab\u53d6\u6d88\u6216\u65e0\u8fd4\u56debody");
                this.onFailure(call, new Throwable(), requestLocalPackageMap);
            }
        }

        public void onFailure(Call<BatchUpdateResponseBean> call, Throwable throwable,
                              Map<String, AvailablePackageInfoBean> requestLocalPackageMap) {
            RNLogUtil.d("\u6279\u91cf\u66f4\u65b0\u63a5\u53e3\u5931\u8d25" + throwable.toString());
            // 通知所有请求的包更新失败
            Set<String> strings = requestLocalPackageMap.keySet();
            for (String appId : strings) {
                NewPackageHandleChain.handleNewPackageUpdateFail(appId, false);
            }
        }

        /**
         * 处理批量包更新返回结果,如果需要更新直接通知下载
         */
        private void handleBatchUpdateResponse(BatchUpdateResponseBean body, Map<String, AvailablePackageInfoBean> requestLocalPackageMap, long requestTime) {
            List<PackageDataBean> listData = body.getData();
            for (PackageDataBean data : listData) {
                // Each returned package gets its check time refreshed with the request time and is
                // marked updating again, whether or not it has a new version.
                DDPackageManager.getInstance().saveSingleCheckTime(data.getAppId(), requestTime);
                DDPackageManager.getInstance().setPackageUpdating(data.getAppId(), true);
                if (data.isHasNewVersion()) {
                    // 本地可用包信息，本地没有包时为null
                    AvailablePackageInfoBean availablePackageInfoBean = requestLocalPackageMap.get(data.getAppId());
                    if (availablePackageInfoBean == null) {
                        if (data.isDynamic())
                            RNLogUtil.d("\u8fd4\u56de\u7684\u52a8\u6001\u81ea\u52a8\u66f4\u65b0\u7684\u5305,appId:" + data.getAppId() + ",type:" + data.getType());
                    }
                    performDownloadPackageFile(data, availablePackageInfoBean);
                } else {
                    RNLogUtil.d("\u65e0\u66f4\u65b0\u8d44\u6e90\u5305,appId:" + data.getAppId());
                    // The flag passed is true here, unlike every failure path, which passes false.
                    NewPackageHandleChain.handleNewPackageUpdateFail(data.getAppId(), true);
                }
            }
            // The whole response body is saved as JSON after the loop, once the download or
            // failure handling has been started for each package.
            JsonElement jsonElement = RNSupportUtils.bean2Json(body);
            if (jsonElement != null) {
                IncrementalUpdateHelper.saveIncrementalUpdatejson(jsonElement.toString(), true);
            }
        }

        private void performDownloadPackageFile(PackageDataBean data, AvailablePackageInfoBean availablePackageInfoBean) {
            // Download is gated per package. A package that is refused is reported as failed with
            // false.
            if (canDownloadPackageFile(data, availablePackageInfoBean)) {
                RNLogUtil.d("\u4e0b\u8f7d\u66f4\u65b0\u5305\u8d44\u6e90,appId:" + data.getAppId() + ",url:" + data.getUrl());
                RNPackageFileDownloader.getInstance().downloadPackageFile(mContext, data, availablePackageInfoBean);
            } else {
                RNLogUtil.d("\u4e0d\u80fd\u4e0b\u8f7d\u66f4\u65b0\u5305\u8d44\u6e90,appId:" + data.getAppId() + ",url:" + data.getUrl());
                // 不能下载，通知更新失败
                NewPackageHandleChain.handleNewPackageUpdateFail(data.getAppId(), false);
            }
        }

        /**
         * 本地有非assets包时可以下载；否则优先级为0时可以下载，优先级为1时仅在WiFi下下载
         */
        private boolean canDownloadPackageFile(PackageDataBean data, AvailablePackageInfoBean availablePackageInfoBean) {
            // Example: a package with a local non-assets copy is downloaded at any priority and on
            // any network. Packages with no local copy or only an assets copy go through the
            // priority rules below.
            if (availablePackageInfoBean != null && !availablePackageInfoBean.isAssetsPackage()) {
                RNLogUtil.d("\u8d44\u6e90\u5305\u672c\u5730\u5b58\u5728,appId:" + data.getAppId() + ",url:" + data.getUrl());
                // 本地已经有包了，可以随时下载
                return true;
            } else {
                // Example: priority 0 downloads on any network. Priority 1 downloads only when
                // DeviceUtil reports Wi-Fi. Any other value, such as 2, falls through to false.
                int appPriority = data.getAppPriority();
                RNLogUtil.d("\u8d44\u6e90\u5305\u672c\u5730\u4e0d\u5b58\u5728\uff0c\u4f18\u5148\u7ea7\u4e3a:" + appPriority + ",appId:" + data.getAppId() + ",url:" + data.getUrl());
                if (appPriority == 0) {
                    return true;
                }
                // 优先级为1时仅在WiFi下下载
                if (DeviceUtil.isWifiAvailable(mContext) && appPriority == 1) {
                    return true;
                }
            }
            return false;
        }

    }
}
