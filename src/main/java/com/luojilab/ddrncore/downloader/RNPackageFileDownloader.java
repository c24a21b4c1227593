/*
 * Downloads React Native package files, full or patch, through xUtils HTTP, and hands each
 * finished file to PackageFileCheckAction on the package cache executor. A single process-wide
 * instance maps each appId to its running request, so a second download for the same appId is
 * ignored while the first is pending. Requests share a PriorityExecutor created with a pool size
 * of 3. Outcome callbacks in DownloadCallback clear the map entry. Failures such as a network
 * error, a cancel, a null result or a patch with no local base package are reported through
 * NewPackageHandleChain.handleNewPackageUpdateFail.
 */
package com.luojilab.ddrncore.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddrncore.callback.SimpleXutilsCallback;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.executor.PackageCacheExecutor;
import com.luojilab.ddrncore.executor.PackageFileCheckAction;
import com.luojilab.ddsopatchlib.utils.FileUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RNPackageFileDownloader {

    private static volatile RNPackageFileDownloader sFileDownloader;

    /**
     * Keyed by appId. It holds a no-op placeholder while the request is being issued and the real
     * Cancelable afterwards. The callbacks remove the entry when the download ends.
     */
    private ConcurrentHashMap<String, Callback.Cancelable> mDownloadTasks = new ConcurrentHashMap<>();

    private PriorityExecutor mPriorityExecutor;

    public static RNPackageFileDownloader getInstance() {
        if (sFileDownloader == null) {
            synchronized (RNPackageFileDownloader.class) {
                if (sFileDownloader == null) {
                    sFileDownloader = new RNPackageFileDownloader();
                }
            }
        }
        return sFileDownloader;
    }

    private RNPackageFileDownloader() {
        // The pool size of 3 bounds how many package downloads run at once across all appIds.
        mPriorityExecutor = new PriorityExecutor(3, false);
    }

    /**
     * 下载安装包文件
     *
     * @param context            上下文
     * @param packageDataBean    服务器下发的数据
     * @param availablePackageInfo 差分包对应base包对象，如果是全量包则为null
     */
    public void downloadPackageFile(Context context,
                                    PackageDataBean packageDataBean,
                                    AvailablePackageInfoBean availablePackageInfo) {

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(packageDataBean);

        final Context appContext = context.getApplicationContext();

        boolean patch = RNSupportUtils.isPatchMode(packageDataBean);
        //如果是差分包但是本地没有差分包信息,进行错误上报，并且在开启日志时抛出异常
        if (patch && availablePackageInfo == null) {
            // The failure is reported before the optional throw. That way the updating flag is
            // cleared and the handles are told even when logging is enabled and the exception
            // follows.
            NewPackageHandleChain.handleNewPackageUpdateFail(packageDataBean.getAppId(),false);
            RNSupportUtils.reportInternalError(new Throwable(), "状态非法,appId:" + packageDataBean.getAppId() + ",无available package info,但是服务器返回patch 模式的文件");
            RNLogUtil.d("状态非法,appId:" + packageDataBean.getAppId() + ",无available package info,但是服务器返回patch 模式的文件");
            if (RNSupportInitializer.getInstance().isLogEnable()) {
                throw new RuntimeException("状态非法,appId:" + packageDataBean.getAppId() + ",无available package info,但是服务器返回patch 模式的文件");
            } else {
                return;
            }
        }

        String downloadCacheDir;
        // A patch uses the per-appId patch cache directory. A full package asks for a new
        // directory keyed by a random UUID.
        if(patch){
            downloadCacheDir = RNPackageCacheHelper.getOrCreatePatchPackageCacheDir(appContext, packageDataBean.getAppId());
        }else {
            downloadCacheDir = RNPackageCacheHelper.makeNewFullPackageCacheDir(appContext, packageDataBean.getAppId(), UUID.randomUUID().toString());
        }
        final String appid = packageDataBean.getAppId();

        final String originalUrl = packageDataBean.getUrl();

        // Unlike the patch check above, this check throws whatever the log setting is and does not
        // notify the handle chain.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(originalUrl)) {
            throw new RuntimeException("下载参数异常appId和url都不可为null");
        }

        // The file name is the last path segment, so for .../pkg/app_1.zip it is app_1.zip. With
        // no slash, lastIndexOf returns -1 and substring starts at 0, so the whole URL is used.
        String fileName = originalUrl.substring(originalUrl.lastIndexOf("/") + 1);

        RNLogUtil.d("计算下载类型，路径,type:" + packageDataBean.getType() + ",cacheDir:" + downloadCacheDir
            + ",file name:" + fileName);

        // A placeholder that reserves the appId slot before the real request exists. Its cancel
        // does nothing and it never reports being cancelled.
        final Callback.Cancelable pending = new Callback.Cancelable() {
            @Override
            public void cancel() {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        // putIfAbsent checks and inserts in one atomic step, so two concurrent calls for the same
        // appId start only one download.
        if (mDownloadTasks.putIfAbsent(appid, pending) != null) {
            RNLogUtil.d("全量更新正在下载，不重新下载,appId:" + packageDataBean.getAppId());
        } else {

            //下载中的临时文件
            File downloadFile = new File(downloadCacheDir, fileName + ".tmp");
            // Any leftover .tmp file from an earlier attempt is deleted first, matching autoResume
            // being off, so no partial data is reused.
            if (downloadFile.exists()) {
                FileUtil.delete(downloadFile);
                RNLogUtil.d("开始下载前，删除本地的临时文件");
            }

            //处理 Domain
            String downloadUrl = RNSupportInitializer.getInstance().getDomainSwapper().swapDomain(originalUrl);

            // The swapped URL is what gets requested. The callback keeps it only for log messages,
            // while PackageFileCheckAction gets the original data bean.
            RequestParams params = new RequestParams(downloadUrl);
            params.setExecutor(mPriorityExecutor);
            // xUtils writes the download to the .tmp path. saveFile below is the final name, and
            // the check action receives both files.
            params.setSaveFilePath(downloadFile.getAbsolutePath());
            params.setCancelFast(false); // 是否可以被立即停止
            params.setAutoResume(false);

            //下载成功的名字
            File saveFile = new File(downloadCacheDir, fileName);

            DownloadCallback callback = new DownloadCallback(appContext, packageDataBean, availablePackageInfo, saveFile, downloadUrl);

            Callback.Cancelable cancelable = x.http().request(HttpMethod.GET, params, callback);

            // A placeholder is recorded before request() and replaced by the task after it
            // returns, unless the callbacks already removed it by appId.
            mDownloadTasks.replace(appid, pending, cancelable);
            RNLogUtil.d("开始下载rn包文件,appId:" + packageDataBean.getAppId() + ",原url:" + packageDataBean.getUrl() + "\n"
                + ",下载url:" + downloadUrl);
        }
    }


    /**
     * An inner class so that it can clear entries in the enclosing downloader's task map. It
     * forwards each outcome either to PackageFileCheckAction or to the handle chain.
     */
    class DownloadCallback extends SimpleXutilsCallback {

        private Context mContext;
        private PackageDataBean mDataBean;
        private AvailablePackageInfoBean mAvailablePackageInfo;
        private File mFile;
        private String mDownloadUrl;

        public DownloadCallback(Context context,
                                PackageDataBean dataBean,
                                AvailablePackageInfoBean availablePackageInfoBean,
                                File saveFile,
                                String downloadUrl) {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(dataBean);
            Preconditions.checkNotNull(saveFile);
            mContext = context;
            mDataBean = dataBean;
            mAvailablePackageInfo = availablePackageInfoBean;
            mFile = saveFile;
            mDownloadUrl = downloadUrl;
        }

        @Override
        public void onSuccess(File downloadFile) {

            // A null result counts as a failed update with notNewPackage false, so the handles see
            // it the same way as a download error.
            if (null == downloadFile) {
                RNLogUtil.d("下载结束，但下载文件为null");
                NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
            } else {
                // Checking the file is posted to the PackageCacheExecutor handler rather than done
                // inside this callback.
                PackageCacheExecutor.getHandler()
                    .post(new PackageFileCheckAction(mContext, downloadFile, mDataBean, mAvailablePackageInfo, mFile));
                RNLogUtil.d("下载成功，appid：" + mDataBean.getAppId() + ",下载url:" + mDownloadUrl);
            }
            // The slot is freed once the download itself ends, even while the posted check is
            // still queued.
            mDownloadTasks.remove(mDataBean.getAppId());
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            RNLogUtil.d("包文件下载异常:" + ex.getLocalizedMessage() + ",下载url:" + mDownloadUrl);
            // The entry is removed before the failure is reported, so a new download for this
            // appId is not stopped by the putIfAbsent guard.
            mDownloadTasks.remove(mDataBean.getAppId());
            NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            super.onCancelled(cex);
            RNLogUtil.d("包文件下载异常,被取消");
            mDownloadTasks.remove(mDataBean.getAppId());
            NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
        }

        @Override
        public void onFinished() {
            // onFinished runs after the outcome callbacks, so this remove by appId usually finds
            // the entry already gone. ConcurrentHashMap.remove on a missing key does nothing.
            super.onFinished();
            RNLogUtil.d("包文件下载已结束,下载url:" + mDownloadUrl);
            mDownloadTasks.remove(mDataBean.getAppId());
        }
    }
}
