/*
 * Handles the download callbacks. Most of them only log, but two also act through PatchManager: a
 * server answer with no patch for this version cleans the local patch, and a finished download
 * cleans and then loads.
 */
package com.luojilab.hotfix.apply.listener;

import com.luojilab.hotfix.apply.PatchManager;
import com.luojilab.hotfix.apply.log.PatchLog;

public class DefaultPatchLoaderListener implements PatchLoaderLinstener {
    @Override
    public void onLoadPatchInfoStart() {
        PatchLog.i("start load patch info from net ");
    }

    @Override
    public void onLoadPatchFileStart() {
        PatchLog.i("start load patch file  ");
    }

    @Override
    public void onNoNewPatch(String id) {
        PatchLog.i("there is no new patch ");
    }

    @Override
    public void onNoPatchFound(String id) {
        PatchLog.i("get patchinfo sucess,but there is no patch with version " + id);
        PatchLog.i("clean local patch for that the local patch is Expired");
        // Passes null because there is no new file in this case, unlike onLoaderPatchSuccess,
        // which passes the downloaded path.
        PatchManager.getInstance().cleanPatch(null);
    }

    @Override
    public void onLoaderPatchSuccess(String filePath) {
        PatchLog.i("get patch file success : " + filePath);
        // cleanPatch gets the new file's path and returns before performLoadPatch is called, since
        // both run in order on the handler's thread.
        PatchManager.getInstance().cleanPatch(filePath);
        PatchManager.getInstance().performLoadPatch();
    }

    @Override
    public void onLoaderPatchFailed(Throwable e) {
        PatchLog.i("get patch file failed : ", e);
    }

    @Override
    public void onLoaderPatchInfoSuccess(String patchMd5, String patchUrl) {
        PatchLog.i("get patch info success ,  patchMd5 is " + patchMd5 + " ,  patchUrl is " + patchUrl);
    }

    @Override
    public void onLoaderPatchInfoFailed(Throwable e) {
        PatchLog.i("get patch info failed : ", e);
    }
}
