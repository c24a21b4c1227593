/*
 * Asks an injected IGetSoPatch to fetch the patch archive for a SoFixInfo into the download
 * directory, then reports the archive name and the info to the callback. The report is submitted
 * to the executor from DDSoPathInfo, so the callback runs there instead of on the thread that
 * delivered success. If no patch source is supplied, run does nothing.
 */
package com.luojilab.ddsopatchlib.runner;

import com.luojilab.ddsopatchlib.DDSoPathInfo;
import com.luojilab.ddsopatchlib.callback.IGetActionCallback;
import com.luojilab.ddsopatchlib.callback.IGetSoPatch;
import com.luojilab.ddsopatchlib.callback.IGetSoPatchCallback;
import com.luojilab.ddsopatchlib.entity.SoFixInfo;
import com.luojilab.ddsopatchlib.utils.FileUtil;

public class GetUpdateAction implements Runnable {

    private DDSoPathInfo ddSoPathInfo;
    private SoFixInfo soPathInfo;
    private IGetActionCallback actionCallback;
    private IGetSoPatch getSoPatchImp;

    public GetUpdateAction(DDSoPathInfo ddSoPathInfo, SoFixInfo soPathInfo, IGetSoPatch getSoPatchImp, IGetActionCallback callback) {
        this.ddSoPathInfo = ddSoPathInfo;
        this.actionCallback = callback;
        this.getSoPatchImp = getSoPatchImp;
        this.soPathInfo = soPathInfo;
    }


    @Override
    public void run() {
        if (getSoPatchImp == null) return;
        // The download directory passed here is where CheckTgzFileAction later looks for the
        // archive.
        getSoPatchImp.get(soPathInfo, FileUtil.getDownloadSoZipPath(ddSoPathInfo.getContext()), new IGetSoPatchCallback() {
            @Override
            public void success(final String gZipName, final SoFixInfo soFixInfo) {
                ddSoPathInfo.getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        if (actionCallback != null) {
                            actionCallback.finish(soFixInfo, gZipName);
                        }
                    }
                });
            }

            @Override
            public void failed(String errorInfo) {
            }
        });


    }


}
