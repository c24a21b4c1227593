/*
 * Checks one package for an update on the package cache thread. It skips the check if the package
 * is already updating, or if it was checked recently and a local copy exists. Otherwise it stores
 * the check time, marks the package as updating and sends one synchronous request carrying the
 * local version and a full or patch type. SingleUpdateCallback then starts a download when the
 * server reports a new version, and otherwise reports update failure through
 * NewPackageHandleChain. Start it with startCheckSinglePackage, because run blocks on the network
 * call.
 */
package com.luojilab.ddrncore.executor;

import android.content.Context;

import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.api.RNSupportRetrofit;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.downloader.RNPackageFileDownloader;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.entity.SingleUpdateResponseBean;
import com.luojilab.ddrncore.utils.DeviceUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 检查单个RN包的更新
 * 本地无包时全量更新，否则按mFullUpdate决定全量或增量更新
 */

public class CheckSinglePackageUpdateAction implements Runnable {
    /**
     * 版本号
     */
    private String mVersionName;
    private Context mContext;
    /**
     * 包id
     */
    private String mAppId;
    /**
     * 是否进行全量更新
     */
    private boolean mFullUpdate;
    /**
     * Used only in log messages.
     */
    private String mDesc;

    /**
     * 检查包的更新
     *
     * @param context     上下文
     * @param versionName 版本号
     * @param appId       要更新的包id
     * @param fullUpdate  是否进行全量更新
     * @param desc        描述，用于日志
     */
    public CheckSinglePackageUpdateAction(Context context, String versionName, String appId, boolean fullUpdate,
                                          String desc) {
        mContext = context;
        mVersionName = versionName;
        mDesc = desc;
        mAppId = appId;
        mFullUpdate = fullUpdate;
    }

    /**
     * 在包缓存线程中检查单个包的更新
     */
    public void startCheckSinglePackage() {
        // Runs on the same single background handler as the batch action, so the two kinds of
        // check never overlap.
        PackageCacheExecutor.getHandler().post(this);
    }

    /**
     * 是否可以请求更新检查
     *
     * @return 是否需要检查更新
     */
    private boolean canCheckPackageUpdate() {
        // The order of the checks matters. An update already in progress always wins. A check that
        // is due comes next. A missing local package forces a check even when one was done
        // recently.
        if (DDPackageManager.getInstance().isPackageUpdating(mAppId)) {
            // 正在更新过程中，不需要更新了
            RNLogUtil.d("\u5355\u4e2a\u5305\u68c0\u67e5\uff0c\u4e0d\u9700\u8981\u68c0\u67e5\u66f4\u65b0,\u66f4\u65b0\u6b63\u5728\u8fdb\u884c,appId:" + mAppId + ",desc:" + mDesc);
            return false;
        } else if (DDPackageManager.getInstance().canCheckUpdate(mAppId)) {
            // 距上次检查更新已超过5分钟
            RNLogUtil.d("\u5355\u4e2a\u5305\u68c0\u67e5\uff0c\u9700\u8981\u68c0\u67e5\u66f4\u65b0\uff0c\u5305\u7ba1\u7406\u68c0\u67e5\u66f4\u65b0\u65f6\u95f4\u5927\u4e8e5\u5206\u949f,appId:" + mAppId + ",desc:" + mDesc);
            return true;
        } else if (DDPackageManager.getInstance().getAvailablePackageInfo(mContext, mAppId) == null) {
            // 检查时间小于5分钟，但本地无可用包，仍需检查
            RNLogUtil.d("\u5355\u4e2a\u5305\u68c0\u67e5\uff0c\u9700\u8981\u68c0\u67e5\u66f4\u65b0\uff0c\u5305\u7ba1\u7406\u68c0\u67e5\u66f4\u65b0\u65f6\u95f4\u5c0f\u4e8e5\u5206\u949f,\u4f46\u662f\u672c\u5730\u65e0\u53ef\u7528\u5305,appId:" + mAppId + ",desc:" + mDesc);
            return true;
        }
        RNLogUtil.d("\u5355\u4e2a\u5305\u68c0\u67e5\uff0c\u4e0d\u9700\u8981\u68c0\u67e5\u66f4\u65b0\uff0c\u5305\u7ba1\u7406\u68c0\u67e5\u66f4\u65b0\u65f6\u95f4\u5c0f\u4e8e5\u5206\u949f,\u672c\u5730\u6709\u53ef\u7528\u5305,appId:" + mAppId + ",desc:" + mDesc);
        return false;
    }

    @Override
    public void run() {
        // Returning here leaves the check time and the updating flag as they were.
        if (!canCheckPackageUpdate()) {
            return;
        }
        RNLogUtil.d("\u5f00\u59cb\u68c0\u67e5\u5355\u4e2a\u5305\u66f4\u65b0,appId:" + mAppId + ",desc:" + mDesc);
        // Saved before the request, so a later action for the same appId stops at
        // isPackageUpdating while the flag stays set.
        DDPackageManager.getInstance().saveSingleCheckTime(mAppId, System.currentTimeMillis());
        DDPackageManager.getInstance().setPackageUpdating(mAppId, true);
        // 包可用的版本，如果为null说明本地没有包
        AvailablePackageInfoBean availablePackageInfoBean = DDPackageManager.getInstance().getAvailablePackageInfo(mContext, mAppId);
        if (availablePackageInfoBean == null) {
            // Changes the field itself, so this action stays a full update if it is run again.
            mFullUpdate = true;
        }
        String containerVersion = mVersionName;
        String type = mFullUpdate ? "full" : "patch";
        // Example: with fullUpdate false and no local package, the request carries type "full" and
        // version "0.0.0". With fullUpdate false and a local copy at 2.1.0, it carries "patch" and
        // "2.1.0".
        String lastVersion = availablePackageInfoBean == null ? "0.0.0" : availablePackageInfoBean.getPackageInfo().getVersion();
        RNLogUtil.d("using package version:" + lastVersion);

        // 获取最新的包信息
        RNSupportInitializer supportInitializer = RNSupportInitializer.getInstance();
        String url = supportInitializer.getBaseUrl() + supportInitializer.getCheckSinglePackageUpdatePath();
        // Sends the appId, container name, device id, local version, container version and type as
        // separate arguments, in that order.
        Call<SingleUpdateResponseBean> singleUpdateRequestCall = RNSupportRetrofit.getInstance().getApiService().checkPackageUpdate(
                url,
                mAppId,
                RNSupportInitializer.getInstance().getContainerName(),
                DeviceUtil.getDeviceId(mContext),
                lastVersion,
                containerVersion,
                type);

        if (singleUpdateRequestCall != null) {
            SingleUpdateCallback callback = new SingleUpdateCallback();
            try {
                Response<SingleUpdateResponseBean> execute = singleUpdateRequestCall.execute();
                if (execute.isSuccessful()) {
                    // Returning here skips the log below, so that log is written only after a
                    // failed request.
                    callback.onResponse(singleUpdateRequestCall, execute, availablePackageInfoBean);
                    return;
                } else {
                    callback.onFailure(singleUpdateRequestCall, new Throwable());
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(singleUpdateRequestCall, e);
            }
            RNLogUtil.d("\u53d1\u8d77\u8bf7\u6c42\uff0c\u67e5\u8be2\u66f4\u65b0,appId:" + mAppId + ",packageType:" + type + ",package ver:" + lastVersion);
        } else {
            RNLogUtil.d("singleUpdateRequestCall is null");
            // Unlike the batch action, a missing call is reported as a failure with false for this
            // appId.
            NewPackageHandleChain.handleNewPackageUpdateFail(mAppId, false);
        }
    }

    /**
     * Not a Retrofit Callback. run calls its methods directly on the package cache thread, and
     * they use the enclosing action's mAppId and mContext.
     */
    class SingleUpdateCallback {
        public void onResponse(Call<SingleUpdateResponseBean> call, Response<SingleUpdateResponseBean> response,
                                AvailablePackageInfoBean availablePackageInfoBean) {
            SingleUpdateResponseBean body = response.body();
            // A null body or null data is reported as a failure with false for mAppId, the same as
            // a failed request.
            if (body != null && body.getData() != null) {
                handleSingleUpdateResponse(body, availablePackageInfoBean);
            } else {
                RNLogUtil.d("\u66f4\u65b0\u8bf7\u6c42\u88ab\u53d6\u6d88,\u4f46\u7ed3\u679c\u5df2\u7ecf\u8fd4\u56de\u6216\u65e0\u54cd\u5e94body");
                NewPackageHandleChain.handleNewPackageUpdateFail(mAppId, false);
            }
        }

        /**
         * The throwable is not logged or rethrown. Every failure produces the same fixed log line
         * and notification.
         */
        public void onFailure(Call<SingleUpdateResponseBean> call, Throwable throwable) {
            RNLogUtil.d("\u66f4\u65b0\u8bf7\u6c42\u5931\u8d25");
            NewPackageHandleChain.handleNewPackageUpdateFail(mAppId, false);
        }

        /**
         * 处理单包资源更新
         */
        private void handleSingleUpdateResponse(SingleUpdateResponseBean body, AvailablePackageInfoBean availablePackageInfoBean) {
            PackageDataBean data = body.getData();
            if (data.isHasNewVersion()) {
                RNLogUtil.d("\u5355\u4e2a\u5305\u68c0\u67e5\u66f4\u65b0\u8fd4\u56de\uff0c\u5f00\u59cb\u4e0b\u8f7d\u66f4\u65b0\u5305");
                // The local package info is passed through, and may be null when no local copy
                // exists.
                RNPackageFileDownloader.getInstance().downloadPackageFile(mContext, data, availablePackageInfoBean);
            } else {
                RNLogUtil.d("\u5355\u4e2a\u5305\u68c0\u67e5\u66f4\u65b0\u8fd4\u56de\uff0c\u65e0\u66f4\u65b0\u6587\u4ef6:" + data.getAppId());
                // Passes true, which sets this "no new version" case apart from the failure paths,
                // which pass false.
                NewPackageHandleChain.handleNewPackageUpdateFail(mAppId, true);
            }
        }

    }
}
