package com.luojilab.hotfix.apply.listener;

/**
 * Callback contract for fetching patch info and the patch file over the network, fired by
 * PatchDownLoader's handler.
 */
interface PatchLoaderLinstener {
    void onLoadPatchInfoStart();
    void onLoadPatchFileStart();
    void onNoNewPatch(String id);
    void onNoPatchFound(String id);
    void onLoaderPatchSuccess(String filePath);
    void onLoaderPatchFailed(Throwable e);
    void onLoaderPatchInfoSuccess(String patchMd5,String patchUrl);
    void onLoaderPatchInfoFailed(Throwable e);
}
