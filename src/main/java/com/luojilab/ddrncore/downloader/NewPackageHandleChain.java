/*
 * Routes the outcome of a package update to PackageUpdateHandle objects kept in static state
 * shared across the process. Normal handles are kept in registration order and scanned from last
 * to first, so the most recently registered matching handle is asked first; a single global handle
 * covers what they leave. The success and failure entry points first clear the updating flag in
 * DDPackageManager on the calling thread. Every handle callback is then posted to the main looper,
 * so handles run on the main thread. A handle's updateCurrentNewPackage calls back into
 * notifyOtherNewPackageHandleToReload to pass a reload on to its peers.
 */
package com.luojilab.ddrncore.downloader;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;
import com.luojilab.ddrncore.utils.RNLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理下载完成的新包回调，执行对应的 handle<br/>
 */
public class NewPackageHandleChain {

    /**
     * There is a single slot, so registering again replaces the earlier handle. Null is rejected,
     * so the handle can be replaced but not cleared.
     */
    private static PackageUpdateHandle sGlobalHandle;

    /**
     * Duplicates are allowed, and List.remove drops only the first equal entry, so a handle
     * registered twice must be unregistered twice.
     */
    private static List<PackageUpdateHandle> sNormalHandles = new ArrayList<>();

    /**
     * 检查更新相关的统一处理业务handle
     */
    public static void registerGlobalNewPackageHandle(PackageUpdateHandle packageHandle) {
        Preconditions.checkNotNull(packageHandle);
        sGlobalHandle = packageHandle;
    }

    /**
     * 注册特定包更新的handle<br/>
     * tip:必须实现{@link PackageUpdateHandle#canHandleAvailableNewPackage(NewPackageInfoBean)}
     */
    public static void registerNewPackageHandle(PackageUpdateHandle packageHandle) {
        Preconditions.checkNotNull(packageHandle);
        sNormalHandles.add(packageHandle);
    }

    /**
     * 注销特定包更新的handle
     */
    public static void unregisterNewPackageHandle(PackageUpdateHandle packageHandle) {
        Preconditions.checkNotNull(packageHandle);
        sNormalHandles.remove(packageHandle);
    }

    /**
     * 通知其它的更新有新包了而且可以被处理，需要重新加载，
     * 在{@link PackageUpdateHandle#updateCurrentNewPackage(NewPackageInfoBean)}中被调用
     *
     * @param infoBean 需要调用新包的包信息
     */
    public static void notifyOtherNewPackageHandleToReload(final PackageUpdateHandle currentPackageHandle,
                                                           final NewPackageInfoBean infoBean) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Walks backwards so the newest registrations come first. The sender is skipped because
        // updateCurrentNewPackage already reloads it directly. Each reload is queued separately,
        // so this method returns before any reload runs.
        for (int i = sNormalHandles.size() - 1; i >= 0; i--) {
            final PackageUpdateHandle handle = sNormalHandles.get(i);
            if (handle.canHandlePackageReload(infoBean)) {
                if (handle != currentPackageHandle) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handle.reloadNewPackage(infoBean);
                            RNLogUtil.d("通知重新加载包管理资源,appId:" + infoBean.mAppId);
                        }
                    });
                }
            }
        }
    }


    /**
     * 处理新包下载成功回调（traverse chain）
     */
    public static void handleNewPackageAvailable(final NewPackageInfoBean infoBean) {
        // The updating flag is cleared at once on the caller's thread, before any handle is run on
        // the main thread.
        DDPackageManager.getInstance().setPackageUpdating(infoBean.mAppId, false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The first match wins. With handles A then B registered and both matching, only B
                // is called and the global handle is skipped. The global handle runs only when no
                // normal handle claims the package.
                for (int i = sNormalHandles.size() - 1; i >= 0; i--) {
                    PackageUpdateHandle handle = sNormalHandles.get(i);
                    if (handle.canHandleAvailableNewPackage(infoBean)) {
                        handle.onNewPackageAvailable(infoBean);
                        return;
                    }
                }
                if (sGlobalHandle != null) {
                    sGlobalHandle.onNewPackageAvailable(infoBean);
                }
            }
        });
    }

    /**
     * 处理处理包更新失败事件<br/>
     * @param appId  产生更新失败事件的appId
     * @param notNewPackage 为true表示无需更新
     */
    public static void handleNewPackageUpdateFail(final String appId, final boolean notNewPackage) {
        DDPackageManager.getInstance().setPackageUpdating(appId, false);
        if (!notNewPackage) {
            // On a real failure the saved check time for this appId is set to 0L. When the server
            // simply had nothing newer, the time is kept.
            DDPackageManager.getInstance().saveSingleCheckTime(appId, 0L);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Unlike the success path, every matching handle is notified. The global handle is
                // also filtered by its own canHandlePackageUpdateFail instead of acting as an
                // unconditional fallback.
                for (int i = sNormalHandles.size() - 1; i >= 0; i--) {
                    PackageUpdateHandle handle = sNormalHandles.get(i);
                    if (handle.canHandlePackageUpdateFail(appId)){
                        handle.onNewPackageUpdateFail(appId, notNewPackage);
                    }
                }

                if (null != sGlobalHandle) {
                    if (sGlobalHandle.canHandlePackageUpdateFail(appId)) {
                        sGlobalHandle.onNewPackageUpdateFail(appId, notNewPackage);
                    }
                }
            }
        });
    }
}
