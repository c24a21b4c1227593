/*
 * Asks an injected IGetUpdateInfo whether newer patch info exists for the given SoFixInfo. A
 * successful answer goes to the action callback, and failures are only logged. If no update source
 * was supplied, run does nothing.
 */
package com.luojilab.ddsopatchlib.runner;

import com.luojilab.ddsopatchlib.DDSoPathInfo;
import com.luojilab.ddsopatchlib.callback.IActionCallback;
import com.luojilab.ddsopatchlib.callback.IGetUpdateInfo;
import com.luojilab.ddsopatchlib.callback.IGetUpdateInfoCallback;
import com.luojilab.ddsopatchlib.entity.SoFixInfo;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;

/**
 * 检查版本是否有升级
 */

public class CheckUpdateSoAction implements Runnable {

    private DDSoPathInfo ddSoPathInfo;
    private IActionCallback actionCallback;
    private IGetUpdateInfo getUpdateInfoImp;
    private SoFixInfo soFixInfo;

    public CheckUpdateSoAction(DDSoPathInfo ddSoPathInfo, IGetUpdateInfo getUpdateInfoImp, SoFixInfo soFixInfo, IActionCallback callback) {
        this.ddSoPathInfo = ddSoPathInfo;
        this.actionCallback = callback;
        this.getUpdateInfoImp = getUpdateInfoImp;
        this.soFixInfo = soFixInfo;
    }

    @Override
    public void run() {
        if (getUpdateInfoImp == null) return;
        // actionCallback.finish runs on whichever thread calls success, which depends on the
        // IGetUpdateInfo implementation.
        getUpdateInfoImp.get(soFixInfo, new IGetUpdateInfoCallback() {
            @Override
            public void success(SoFixInfo soPathInfo) {
                if (actionCallback != null)
                    actionCallback.finish(soPathInfo);
            }

            @Override
            public void failed(String errorInfo) {
                DDLogUtil.i(errorInfo);
            }
        });
    }
}
